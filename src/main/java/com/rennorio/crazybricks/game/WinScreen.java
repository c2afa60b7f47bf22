package com.rennorio.crazybricks.game;

import c.a.c_2;
import c.a.d_2;
import c.a.h;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.tween.TextColorAccessor;

import d.a.a.v.b_2;

/**
 * Flashing overlay shown on a win. Unlike LoseScreen it keeps no flag, so callers cannot ask
 * whether the flash has finished.
 */
public class WinScreen {

    private k stage;
    private h timeline;

    public WinScreen() {
        timeline = new h();
        stage = new k();
    }

    public void show() {
        Assets.tetrisSound.play(GameSettings.soundSetting);
        stage.B(b_2.e);
        c_2 seq = c_2.z();
        // Eight steps, with 0,0,0,1 on even steps and 1,1,1,1 on odd ones, so the last step uses
        // 1,1,1,1.
        for (int i = 0; i < 8; i++) {
            if (i % 2 == 0) {
                d_2 win = d_2.H(this, 1, 50);
                win.F(0, 0, 0, 1);
                seq.A(win);
            } else {
                d_2 win = d_2.H(this, 1, 50);
                win.F(1, 1, 1, 1);
                seq.A(win);
            }
        }
        seq.s(timeline);
    }

    public b_2 getColor() {
        return stage.p();
    }

    public void create() {
        d_2.D(4);
        d_2.C(WinScreen.class, new TextColorAccessor());
        stage.m(Assets.rectTint);
        // The last three values scale with gridColumns: with 10 columns they are fallInterval −
        // 170, 110 and 180.
        stage.z(GameSettings.score, GameSettings.fallInterval
                - GameSettings.gridColumns * 17, GameSettings.gridColumns * 11,
                GameSettings.gridColumns * 18);
    }

    public void draw(l batch) {
        stage.o(batch);
    }

    public void setViewport(float viewportWidth, float viewportHeight, float scaleX, float scaleY) {
        stage.A(viewportWidth, viewportHeight, scaleX, scaleY);
    }

    public void update(float deltaTime) {
        timeline.b(deltaTime);
    }
}
