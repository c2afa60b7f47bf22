package com.rennorio.crazybricks.screens.dialog;

import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.screens.GameScreen;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.ui.game.OverlayPanel;

import d.a.a.v.b_2;
import d.a.a.y.a.f_2;
import d.a.a.y.a.g;
import d.a.a.y.a.h;
import d.a.a.y.a.l.j;

/**
 * Bottom-aligned pause overlay. Its backdrop is darker (0.9 alpha against 0.8) than the other
 * dialogs, and it has no dialog image.
 */
public class PauseScreen extends OverlayPanel
{
    private GameScreen control;

    public PauseScreen(GameScreen control, h stage)
    {
        super(Alignment.BOTTOM, stage);
        this.control = control;
    }

    @Override
    protected void buildBackdrop()
    {
        backdrop.q0(new j(Assets.rectTint).s(new b_2(0, 0, 0, 0.9f)));
        // consume touches on the backdrop
        backdrop.k(new g()
        {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                return true;
            }
        });
    }

    @Override
    public void buildContent() {}

    @Override
    public void layoutButtons()
    {
        d.a.a.y.a.k.h.a_2 labelStyle = new d.a.a.y.a.k.h.a_2(Assets.bodyFont, b_2.E);
        d.a.a.y.a.k.h label = new d.a.a.y.a.k.h(Assets.i18nBundle.e("game.paused"), labelStyle);
        label.r0(1);
        // This label size is fixed and does not pass through scaleForPlatform.
        label.g0(200, 40);
        ActionButton resumeButton = new ActionButton(Assets.btnResumeFrames)
        {
            @Override
            public void onClick()
            {
                // The running flag is cleared first, then this panel gets j0(false), and the
                // control scheme is reapplied last.
                control.setRunning(false);
                PauseScreen.this.j0(false);
                control.applyControlScheme();
            }
        };
        ActionButton quitButton = new ActionButton(Assets.btnQuitFrames)
        {
            @Override
            public void onClick()
            {
                // Sound is re-enabled before resumeBoard is called on the game screen.
                GameSettings.soundDisabled = false;
                control.resumeBoard();
            }
        };
        buttonTable.J0(label).h(ScreenScale.scaleForPlatform(20));
        buttonTable.a1();
        buttonTable.J0(resumeButton).h(ScreenScale.scaleForPlatform(20));
        buttonTable.a1();
        buttonTable.J0(quitButton);
    }
}
