/*
 * Bottom-aligned overlay with a dimmed backdrop that swallows touches, a dialog image, a green
 * "puzzle cleared" label and one OK button. OK reports the clear to the game services and then
 * loads LoadingScreen code 4, the same code GameOverScreen uses outside endless mode.
 */
package com.rennorio.crazybricks.screens.dialog;

import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.screens.LoadingScreen;
import com.rennorio.crazybricks.settings.Assets;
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

public class PuzzleClearedScreen extends OverlayPanel
{
    private CrazyBricksGame game;

    public PuzzleClearedScreen(CrazyBricksGame game, Stage stage)
    {
        super(Alignment.BOTTOM, stage);
        this.game = game;
    }

    @Override
    public void buildContent()
    {
        Cell c = contentTable.add(new Image(Assets.dialog));
        // The image is 280 by 184 before platform scaling, a little wider than the 256 used by
        // GameOverScreen.
        c.width(ScreenScale.scaleForPlatform(280));
        c.height(ScreenScale.scaleForPlatform(184));
    }

    @Override
    protected void buildBackdrop()
    {
        // Black at 0.8 alpha, the same tint as GameOverScreen and NameEntryScreen.
        backdrop.setDrawable(new TextureRegionDrawable(Assets.rectTint).tint(new Color(0, 0, 0, 0.8f)));
        // consume touches on the backdrop
        backdrop.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true makes the backdrop handle the touch and receive the touchUp and
                // drag events that follow it.
                return true;
            }
        });
    }

    @Override
    public void layoutButtons()
    {
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.bodyFont, Color.GREEN);
        Label label = new Label(Assets.i18nBundle.get("puzzle.cleared"), labelStyle);
        label.setAlignment(Align.center);
        ActionButton okButton = new ActionButton(Assets.btnOkFrames)
        {
            @Override
            public void onClick()
            {
                // The game services are notified first, and then setScreen hands over to
                // LoadingScreen code 4.
                game.getGameServices().onPuzzleCleared();
                game.setScreen(new LoadingScreen(game, (byte) 4));
            }
        };
        // The label and the button occupy separate rows, padded by a scaled 20 and 8.
        buttonTable.add(label).padBottom(ScreenScale.scaleForPlatform(20));
        buttonTable.row();
        buttonTable.add(okButton).padBottom(ScreenScale.scaleForPlatform(8));
    }
}
