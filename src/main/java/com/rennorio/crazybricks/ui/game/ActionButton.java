package com.rennorio.crazybricks.ui.game;

import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.utils.a_2;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import d.a.a.y.a.f_2;
import d.a.a.y.a.g;
import d.a.a.y.a.l.d_2;
import d.a.a.y.a.l.j;

public class ActionButton extends d.a.a.y.a.k.f_2 {

    private Runnable clickAction;

    public ActionButton(a_2<m.a_2> regions) {
        // regions must hold at least two entries, since index 0 and index 1 are both read.
        super(new j(regions.get(0)), new j(regions.get(1)));
        addClickListener();
    }

    public ActionButton(d_2 up, d_2 down) {
        super(up, down);
        addClickListener();
    }

    private void addClickListener() {
        // The sound plays in i, which returns true; the action itself runs later, from k.
        k(new g() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                Assets.buttonClickSound.play(GameSettings.soundSetting);
                return true;
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                // A non-null clickAction takes precedence, so onClick is reached only while
                // clickAction is null.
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
