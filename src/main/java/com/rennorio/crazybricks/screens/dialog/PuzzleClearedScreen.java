package com.rennorio.crazybricks.screens.dialog;

import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.screens.LoadingScreen;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.ScreenScale;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.ui.game.OverlayPanel;

import d.a.a.v.b_2;
import d.a.a.y.a.f_2;
import d.a.a.y.a.g;
import d.a.a.y.a.h;
import d.a.a.y.a.k.c_2;
import d.a.a.y.a.k.e_2;
import d.a.a.y.a.l.j;

/**
 * Bottom-aligned overlay shown after a puzzle is cleared. Its OK button reports the clear and
 * leaves for a LoadingScreen.
 */
public class PuzzleClearedScreen extends OverlayPanel
{
    private CrazyBricksGame game;

    public PuzzleClearedScreen(CrazyBricksGame game, h stage)
    {
        super(Alignment.BOTTOM, stage);
        this.game = game;
    }

    @Override
    public void buildContent()
    {
        c_2 c = contentTable.J0(new e_2(Assets.dialog));
        // The dialog is 280 wide, 24 more than the game-over dialog, at the same 184 height before
        // scaling.
        c.n(ScreenScale.scaleForPlatform(280));
        c.e(ScreenScale.scaleForPlatform(184));
    }

    @Override
    protected void buildBackdrop()
    {
        backdrop.q0(new j(Assets.rectTint).s(new b_2(0, 0, 0, 0.8f)));
        // consume touches on the backdrop
        backdrop.k(new g() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                return true;
            }
        });
    }

    @Override
    public void layoutButtons()
    {
        d.a.a.y.a.k.h.a_2 labelStyle = new d.a.a.y.a.k.h.a_2(Assets.bodyFont, b_2.s);
        d.a.a.y.a.k.h label = new d.a.a.y.a.k.h(Assets.i18nBundle.e("puzzle.cleared"), labelStyle);
        label.r0(1);
        ActionButton okButton = new ActionButton(Assets.btnOkFrames)
        {
            @Override
            public void onClick()
            {
                // Game services are told about the clear before the screen switch. Loading code 4
                // matches the non-endless game-over path.
                game.getGameServices().onPuzzleCleared();
                game.d(new LoadingScreen(game, (byte) 4));
            }
        };
        buttonTable.J0(label).h(ScreenScale.scaleForPlatform(20));
        buttonTable.a1();
        buttonTable.J0(okButton).h(ScreenScale.scaleForPlatform(8));
    }
}
