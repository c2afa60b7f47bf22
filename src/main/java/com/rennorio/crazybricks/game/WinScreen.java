package com.rennorio.crazybricks.game;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.tween.TextColorAccessor;

import com.badlogic.gdx.graphics.Color;

/**
 * Flashing overlay shown on a win. Unlike LoseScreen it keeps no flag, so callers cannot ask
 * whether the flash has finished.
 */
public class WinScreen {

    private Sprite stage;
    private TweenManager timeline;

    public WinScreen() {
        timeline = new TweenManager();
        stage = new Sprite();
    }

    public void show() {
        Assets.tetrisSound.play(GameSettings.soundSetting);
        stage.setColor(Color.WHITE);
        Timeline seq = Timeline.createSequence();
        // Eight steps, with 0,0,0,1 on even steps and 1,1,1,1 on odd ones, so the last step uses
        // 1,1,1,1.
        for (int i = 0; i < 8; i++) {
            if (i % 2 == 0) {
                Tween win = Tween.to(this, 1, 50);
                win.target(0, 0, 0, 1);
                seq.push(win);
            } else {
                Tween win = Tween.to(this, 1, 50);
                win.target(1, 1, 1, 1);
                seq.push(win);
            }
        }
        seq.start(timeline);
    }

    public Color getColor() {
        return stage.getColor();
    }

    public void create() {
        Tween.setCombinedAttributesLimit(4);
        Tween.registerAccessor(WinScreen.class, new TextColorAccessor());
        stage.setRegion(Assets.rectTint);
        // The last three values scale with cellSize: with cellSize 10 they are boardTop −
        // 170, 110 and 180.
        stage.setBounds(GameSettings.boardLeft, GameSettings.boardTop
                - GameSettings.cellSize * 17, GameSettings.cellSize * 11,
                GameSettings.cellSize * 18);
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
