package com.rennorio.crazybricks.game;

import c.a.a_2;
import c.a.c_2;
import c.a.d_2;
import c.a.f_2;
import c.a.h;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;
import com.rennorio.crazybricks.tween.TintAccessor;

import d.a.a.v.b_2;

/**
 * Flashing overlay shown on a loss; isAnimating reports whether the flash sequence is still
 * running.
 */
public class LoseScreen {

    private k stage;
    private h timeline;
    private f_2 listener;
    private boolean animating;

    public LoseScreen() {
        timeline = new h();
        stage = new k();
    }

    /**
     * create must run first, because listener stays null until create sets it. The loop builds
     * eight steps, with 0,0,0,1 on even steps and 1,1,1,1 on odd ones, so the last step uses
     * 1,1,1,1.
     */
    public void show() {
        Assets.speedUpSound.play(GameSettings.soundSetting);
        animating = true;
        stage.B(b_2.e);
        c_2 seq = c_2.z();
        for (int i = 0; i < 8; i++) {
            if (i % 2 == 0) {
                d_2 lose = d_2.H(this, 1, 50);
                lose.F(0, 0, 0, 1);
                seq.A(lose);
            } else {
                d_2 lose = d_2.H(this, 1, 50);
                lose.F(1, 1, 1, 1);
                seq.A(lose);
            }
        }
        seq.q(listener);
        seq.s(timeline);
    }

    public b_2 getColor() {
        return stage.p();
    }

    public void create() {
        d_2.D(4);
        d_2.C(LoseScreen.class, new TintAccessor());
        listener = new f_2() {

            @Override
            public void a(int type, a_2<?> source) {
                // Only event type 8 clears animating; any other type leaves it set.
                switch (type) {
                    case 8:
                        animating = false;
                        break;
                }
            }
        };
        stage.m(Assets.rectTint);
        int txtX = ScreenScale.selectByResolution(384, 579, 866, 572);
        int txtY = ScreenScale.selectByResolution(249, 376, 563, 348);
        int txtWidth = ScreenScale.selectByResolution(90, 132, 201, 104);
        int txtHeight = ScreenScale.selectByResolution(47, 70, 106, 59);
        // Subtracted after the resolution pick, so this offset is not scaled with the other
        // values.
        txtY -= GameSettings.maxSpeedLevel;
        stage.z(txtX, txtY, txtWidth, txtHeight);
    }

    public boolean isAnimating() {
        return animating;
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
