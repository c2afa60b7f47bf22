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
 * Flashing overlay shown on a loss; isAnimating reports whether the flash sequence is still
 * running.
 */
public class LoseScreen {

    private Sprite stage;
    private TweenManager timeline;
    private TweenCallback listener;
    private boolean animating;

    public LoseScreen() {
        timeline = new TweenManager();
        stage = new Sprite();
    }

    /**
     * create must run first, because listener stays null until create sets it. The loop builds
     * eight steps, with 0,0,0,1 on even steps and 1,1,1,1 on odd ones, so the last step uses
     * 1,1,1,1.
     */
    public void show() {
        Assets.speedUpSound.play(GameSettings.soundSetting);
        animating = true;
        stage.setColor(Color.WHITE);
        Timeline seq = Timeline.createSequence();
        for (int i = 0; i < 8; i++) {
            if (i % 2 == 0) {
                Tween lose = Tween.to(this, 1, 50);
                lose.target(0, 0, 0, 1);
                seq.push(lose);
            } else {
                Tween lose = Tween.to(this, 1, 50);
                lose.target(1, 1, 1, 1);
                seq.push(lose);
            }
        }
        seq.setCallback(listener);
        seq.start(timeline);
    }

    public Color getColor() {
        return stage.getColor();
    }

    public void create() {
        Tween.setCombinedAttributesLimit(4);
        Tween.registerAccessor(LoseScreen.class, new TintAccessor());
        listener = new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Only event type 8 clears animating; any other type leaves it set.
                switch (type) {
                    case 8:
                        animating = false;
                        break;
                }
            }
        };
        stage.setRegion(Assets.rectTint);
        int txtX = ScreenScale.selectByResolution(384, 579, 866, 572);
        int txtY = ScreenScale.selectByResolution(249, 376, 563, 348);
        int txtWidth = ScreenScale.selectByResolution(90, 132, 201, 104);
        int txtHeight = ScreenScale.selectByResolution(47, 70, 106, 59);
        // Subtracted after the resolution pick, so this offset is not scaled with the other
        // values.
        txtY -= GameSettings.gestureOffset;
        stage.setBounds(txtX, txtY, txtWidth, txtHeight);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void draw(SpriteBatch batch) {
        stage.draw(batch);
    }

    public void setViewport(float r, float g, float b, float a) {
        stage.setColor(r, g, b, a);
    }

    public void update(float deltaTime) {
        timeline.update(deltaTime);
    }
}
