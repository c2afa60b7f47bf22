/*
 * A square numbered tile: a border image and a centred label, both 48 scaled units wide and high,
 * stacked in one Group. Touch down plays the click sound unless a game is resuming, and touch up
 * calls onTap, which does nothing here so that subclasses can supply the action.
 */
package com.rennorio.crazybricks.dialogs;

import static com.rennorio.crazybricks.settings.ScreenScale.scaleForPlatform;

import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class LevelTile extends Group {

    /**
     * Public so the tile's owner can change the text or style after construction.
     */
    public Label label;

    public LevelTile(int number, Label.LabelStyle countStyle) {
        Actor border = new Image(Assets.numberBorder);
        border.setSize(scaleForPlatform(48), scaleForPlatform(48));
        label = new Label(number+"", countStyle);
        label.setSize(scaleForPlatform(48), scaleForPlatform(48));
        label.setAlignment(Align.center);
        addActor(border);
        addActor(label);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The click sound plays in touchDown, while the tile's action runs in touchUp through onTap.
                if (!GameSettings.resumingGame)
                    Assets.buttonClickSound.play(GameSettings.soundSetting);
                // Returning true is what makes this listener receive touchUp; with false, onTap
                // would never run.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // touchUp is delivered after a claimed touchDown even if the finger is released
                // outside the tile, so onTap runs in that case too.
                onTap();
            }
        });

    }

    // Called when the touch on the tile is released; subclasses supply the action
    public void onTap() {

    }

}
