/*
 * Plays a sound and flashes a sprite between black and white, tracking whether the flash is still
 * running. create must run first: it registers the tint accessor for this class, builds the
 * callback that ends the animating state, and places the sprite. show then starts the tween
 * sequence, which moves only as update is called, and draw renders the current tint.
 */
package com.rennorio.crazybricks.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;
import com.rennorio.crazybricks.tween.TintAccessor;

import com.badlogic.gdx.graphics.Color;

/**
 * Flashing overlay shown when the speed level rises; isAnimating reports whether the flash
 * sequence is still running.
 */
public class LoseScreen {

    private Sprite sprite;
    private TweenManager tweenManager;
    private TweenCallback listener;
    /**
     * Set by show and cleared only by the callback built in create, so before create it never
     * turns false again.
     */
    private boolean animating;

    public LoseScreen() {
        tweenManager = new TweenManager();
        sprite = new Sprite();
    }

    public void show() {
        Assets.speedUpSound.play(GameSettings.soundSetting);
        animating = true;
        sprite.setColor(Color.WHITE);
        Timeline seq = Timeline.createSequence();
        // Eight tweens of 50 units each alternate black on even steps and white on odd steps,
        // starting from white. The sprite goes dark four times over 400 units and ends white; the
        // unit is whatever update is fed.
        for (int i = 0; i < 8; i++) {
            if (i % 2 == 0) {
                Tween tween = Tween.to(this, 1, 50);
                tween.target(0, 0, 0, 1);
                seq.push(tween);
            } else {
                Tween tween = Tween.to(this, 1, 50);
                tween.target(1, 1, 1, 1);
                seq.push(tween);
            }
        }
        seq.setCallback(listener);
        seq.start(tweenManager);
    }

    public Color getColor() {
        return sprite.getColor();
    }

    public void create() {
        // Four combined values let one tween target carry r, g, b and a together.
        Tween.setCombinedAttributesLimit(4);
        Tween.registerAccessor(LoseScreen.class, new TintAccessor());
        listener = new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Only COMPLETE clears animating; any other type leaves it set.
                switch (type) {
                    case TweenCallback.COMPLETE:
                        animating = false;
                        break;
                }
            }
        };
        sprite.setRegion(Assets.rectTint);
        // Each call picks one of four values through ScreenScale according to the screen
        // resolution.
        int x = ScreenScale.selectByResolution(384, 579, 866, 572);
        int y = ScreenScale.selectByResolution(249, 376, 563, 348);
        int width = ScreenScale.selectByResolution(90, 132, 201, 104);
        int height = ScreenScale.selectByResolution(47, 70, 106, 59);
        // Moves the overlay down by the gesture offset before the bounds are applied.
        y -= GameSettings.gestureOffset;
        sprite.setBounds(x, y, width, height);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void draw(SpriteBatch batch) {
        sprite.draw(batch);
    }

    public void setColor(float r, float g, float b, float a) {
        sprite.setColor(r, g, b, a);
    }

    public void update(float deltaTime) {
        tweenManager.update(deltaTime);
    }
}
