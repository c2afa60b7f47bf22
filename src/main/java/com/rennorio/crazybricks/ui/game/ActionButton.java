/*
 * A pressable image button that plays the shared click sound as soon as it is touched and runs its
 * action when the touch ends. Both constructors only differ in how the up and down images are
 * supplied, and both attach the same listener.
 */
package com.rennorio.crazybricks.ui.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ActionButton extends ImageButton {

    private Runnable clickAction;

    /**
     * regions needs at least two entries: index 0 becomes the up image and index 1 the down image.
     */
    public ActionButton(Array<TextureAtlas.AtlasRegion> regions) {
        super(new TextureRegionDrawable(regions.get(0)), new TextureRegionDrawable(regions.get(1)));
        addClickListener();
    }

    public ActionButton(Drawable up, Drawable down) {
        super(up, down);
        addClickListener();
    }

    private void addClickListener() {
        // The sound plays in touchDown, which returns true; the action itself runs later, from touchUp.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Assets.buttonClickSound.play(GameSettings.soundSetting);
                // Returning true claims the touch, so scene2d routes this pointer's touchUp here;
                // touchUp checks no position, so releasing off the button still acts.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A non-null clickAction wins; otherwise onClick, which a subclass may override,
                // is called.
                if (clickAction != null) {
                    clickAction.run();
                } else {
                    onClick();
                }
            }
        });
    }

    public void onClick() {
        throw null;
    }
}
