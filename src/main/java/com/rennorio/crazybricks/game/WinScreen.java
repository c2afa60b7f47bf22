/*
 * Plays a sound and flashes a sprite laid over the board between black and white. create registers
 * the colour accessor for this class and sizes the sprite from the board position and cell size.
 * show then starts an eight-step tween sequence that advances only while update is called, and
 * draw renders the current tint.
 */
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
 * Flashing overlay shown over the board after a tetris (four-line clear). Unlike LoseScreen it
 * keeps no flag, so callers cannot ask whether the flash has finished.
 */
public class WinScreen {

    private Sprite sprite;
    private TweenManager tweenManager;

    public WinScreen() {
        tweenManager = new TweenManager();
        sprite = new Sprite();
    }

    public void show() {
        Assets.tetrisSound.play(GameSettings.soundSetting);
        sprite.setColor(Color.WHITE);
        Timeline seq = Timeline.createSequence();
        // Even steps go to black and odd steps to white, 50 units each, so the sprite starts
        // white, goes dark four times and ends white after 400 units.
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
        seq.start(tweenManager);
    }

    public Color getColor() {
        return sprite.getColor();
    }

    public void create() {
        // Set to 4 so a tween target holds all four colour channels. create must run before show
        // so that this class has a registered accessor.
        Tween.setCombinedAttributesLimit(4);
        Tween.registerAccessor(WinScreen.class, new TextColorAccessor());
        sprite.setRegion(Assets.rectTint);
        // The last three values scale with cellSize: with cellSize 10 they are boardTop −
        // 170, 110 and 180.
        sprite.setBounds(GameSettings.boardLeft, GameSettings.boardTop
                - GameSettings.cellSize * 17, GameSettings.cellSize * 11,
                GameSettings.cellSize * 18);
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
