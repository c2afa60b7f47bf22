/*
 * Bottom-aligned pause overlay over the running GameScreen, with a 90% black backdrop that
 * swallows touches, a red "paused" label, and resume and quit buttons stacked in rows. It keeps
 * the GameScreen so its buttons can drive it directly: resume unpauses and hides this panel
 * without leaving the screen, while quit hands over to saveAndQuit.
 */
package com.rennorio.crazybricks.screens.dialog;

import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.screens.GameScreen;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.ui.game.OverlayPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class PauseScreen extends OverlayPanel
{
    private GameScreen gameScreen;

    public PauseScreen(GameScreen gameScreen, Stage stage)
    {
        super(Alignment.BOTTOM, stage);
        this.gameScreen = gameScreen;
    }

    @Override
    protected void buildBackdrop()
    {
        // This tint is darker than the 0.8 used by the other dialog panels.
        backdrop.setDrawable(new TextureRegionDrawable(Assets.rectTint).tint(new Color(0, 0, 0, 0.9f)));
        // consume touches on the backdrop
        backdrop.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, so this listener also gets the touchUp and drag
                // events that follow.
                return true;
            }
        });
    }

    /**
     * Left empty, so unlike the other dialogs no dialog image sits behind the label and buttons.
     */
    @Override
    public void buildContent() {}

    @Override
    public void layoutButtons()
    {
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.bodyFont, Color.RED);
        Label label = new Label(Assets.i18nBundle.get("game.paused"), labelStyle);
        label.setAlignment(Align.center);
        // A fixed 200 by 40 that does not go through ScreenScale, unlike the paddings below.
        label.setSize(200, 40);
        ActionButton resumeButton = new ActionButton(Assets.btnResumeFrames)
        {
            @Override
            public void onClick()
            {
                // The board is unpaused first, then this panel gets setVisible(false), and the
                // game services are updated last.
                gameScreen.setPaused(false);
                // PauseScreen.this names the enclosing panel; a bare setVisible here would hide
                // only the button.
                PauseScreen.this.setVisible(false);
                gameScreen.updateGameServices();
            }
        };
        ActionButton quitButton = new ActionButton(Assets.btnQuitFrames)
        {
            @Override
            public void onClick()
            {
                // The resume lock is cleared before saveAndQuit is called on the game screen.
                GameSettings.resumingGame = false;
                gameScreen.saveAndQuit();
            }
        };
        buttonTable.add(label).padBottom(ScreenScale.scaleForPlatform(20));
        buttonTable.row();
        buttonTable.add(resumeButton).padBottom(ScreenScale.scaleForPlatform(20));
        buttonTable.row();
        buttonTable.add(quitButton);
    }
}
