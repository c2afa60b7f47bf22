package com.rennorio.crazybricks.ui.game;

import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import d.a.a.v.b_2;
import d.a.a.y.a.f_2;
import d.a.a.y.a.g;
import d.a.a.y.a.h;
import d.a.a.y.a.k.e_2;
import d.a.a.y.a.k.p;
import d.a.a.y.a.k.q;
import d.a.a.y.a.l.j;

public abstract class OverlayPanel extends p {

    protected e_2 backdrop;

    protected q titleTable;

    protected q contentTable;

    protected q buttonTable;

    public OverlayPanel(Alignment alignment, h stage) {
        // BOTTOM panels take V() and R() of the stage from the origin. Other panels use fixed
        // bounds centred on 0; for example, width 720 spans -450..450 by -640..640.
        if (alignment == Alignment.BOTTOM) {
            Y(0.0f, 0.0f, stage.V(), stage.R());
        } else {
            switch (GameSettings.referenceWidth) {
                case 480:
                    Y(-300.0f, -427.0f, 600.0f, 854.0f);
                    break;
                case 720:
                    Y(-450.0f, -640.0f, 900.0f, 1280.0f);
                    break;
                case 768:
                    Y(-384.0f, -512.0f, 768.0f, 1024.0f);
                    break;
                default:
                    Y(-675.0f, -960.0f, 1350.0f, 1920.0f);
                    break;
            }
        }
        backdrop = new e_2();
        titleTable = new q();
        contentTable = new q();
        buttonTable = new q();
        // Both build hooks run inside this constructor, before any subclass field initialisers and
        // before anything is added with n0.
        buildBackdrop();
        buildContent();
        n0(backdrop);
        n0(titleTable);
        n0(contentTable);
        n0(buttonTable);
        // layoutButtons runs only after all four children have been added.
        layoutButtons();
        j0(false);
    }

    protected void buildBackdrop() {
        backdrop.q0(new j(Assets.rectTint).s(new b_2(0, 0, 0, 0.9f)));
        backdrop.k(new g() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                // This is the same j0(false) call the constructor ends with.
                OverlayPanel.this.j0(false);
                return true;
            }

        });
    }

    public abstract void buildContent();

    public abstract void layoutButtons();


}
