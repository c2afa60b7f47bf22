/*
 * Bottom-aligned end-of-game overlay made of a dimmed backdrop that swallows touches, a sized
 * dialog image, and a red "game over" label above a single OK button. Clicking OK leaves for a
 * LoadingScreen whose byte argument depends on the game mode stored in GameSettings.
 */
package com.rennorio.crazybricks.screens.dialog;

import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.screens.LoadingScreen;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.ui.game.OverlayPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class GameOverScreen extends OverlayPanel
{
    private CrazyBricksGame game;

    public GameOverScreen(CrazyBricksGame game, Stage stage)
    {
        super(Alignment.BOTTOM, stage);
        this.game = game;
    }

    @Override
    public void buildContent()
    {
        // The dialog image is 256 by 184 before ScreenScale adjusts it for the platform;
        // PuzzleClearedScreen uses the same height but 280 wide.
        Cell c = contentTable.add(new Image(Assets.dialog));
        c.width(ScreenScale.scaleForPlatform(256));
        c.height(ScreenScale.scaleForPlatform(184));
    }

    @Override
    protected void buildBackdrop()
    {
        // Black tint at 0.8 alpha over the rectTint region, a step lighter than the 0.9 used by
        // PauseScreen.
        backdrop.setDrawable(new TextureRegionDrawable(Assets.rectTint).tint(new Color(0, 0, 0, 0.8f)));
        // consume touches on the backdrop
        backdrop.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true marks the touch as handled and makes this listener receive the
                // matching touchUp and drag events, while nothing else happens on the tap itself.
                return true;
            }
        });
    }

    @Override
    public void layoutButtons()
    {
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.bodyFont, Color.RED);
        Label label = new Label(Assets.i18nBundle.get("game.over"), labelStyle);
        label.setAlignment(Align.center);
        ActionButton okButton = new ActionButton(Assets.btnOkFrames)
        {
            @Override
            public void onClick()
            {
                // Endless mode turns hints back on and loads screen code 3, which is also what
                // NameEntryScreen does after saving; every other mode loads code 4, the same code
                // PuzzleClearedScreen uses.
                if (GameSettings.gameMode == GameMode.ENDLESS)
                {
                    GameSettings.hintsEnabled = true;
                    game.setScreen(new LoadingScreen(game, (byte) 3));
                }
                else
                {
                    game.setScreen(new LoadingScreen(game, (byte) 4));
                }
            }
        };
        // The label sits in its own row above the button, and both paddings pass through
        // ScreenScale.
        buttonTable.add(label).padBottom(ScreenScale.scaleForPlatform(20));
        buttonTable.row();
        buttonTable.add(okButton).padBottom(ScreenScale.scaleForPlatform(8));
    }
}
