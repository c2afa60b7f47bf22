package com.rennorio.crazybricks.dialogs;

import static com.rennorio.crazybricks.settings.ScreenScale.scaleForPlatform;

import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.ui.game.OverlayPanel;

import d.a.a.y.a.k.c_2;
import d.a.a.y.a.k.e_2;
import d.a.a.y.a.k.h;
import d.a.a.y.a.k.n;
import d.a.a.y.a.l.j;

/**
 * Dialog for picking the puzzle level with a slider. The value is saved to GamePrefs only on OK.
 */
public class PuzzleLevelDialog extends OverlayPanel {


    /* *********************************** Properties ********************************************* */

    private CrazyBricksGame game;


    /* *************************** Public ********************************** */

    public PuzzleLevelDialog(d.a.a.y.a.h parent, CrazyBricksGame game) {
        super(Alignment.CENTER, parent);
        this.game = game;
    }


    /* ********************************** Internal Methods ***************************************/

    @Override
    public void buildContent() {
        // Background
        e_2 dialogBg = new e_2(Assets.dialog);
        c_2 dlgCell = contentTable.J0(dialogBg);
        dlgCell.n(scaleForPlatform(454));
        dlgCell.e(scaleForPlatform(270));
    }

    @Override
    public void layoutButtons() {
        h.a_2 labelStyle = new h.a_2(Assets.bodyFont, d.a.a.v.b_2.e);
        h.a_2 labelStyle2 = new h.a_2(Assets.bodyFont, d.a.a.v.b_2.e);
        labelStyle2.c = new j(Assets.levelBorder);
        n.b_2 sliderStyle = new n.b_2();
        sliderStyle.a = new j(Assets.slider);
        sliderStyle.c = new j(Assets.sliderArrow);

        h levelLabel = new h(Assets.i18nBundle.e("puzzle.level"),
                labelStyle);
        levelLabel.r0(1);
        // Two-digit padding keeps the label width steady, for example 5 becomes "05" and 20 stays
        // "20".
        final h levelCount = new h(String.format("%02d",GameSettings.puzzleLevel),labelStyle2);
        levelCount.r0(1);


        // Levels run from 0 to 20 in steps of 1, so 0 can be chosen.
        final n level = new n(0,20,1,false,sliderStyle);
        level.D0(GameSettings.puzzleLevel);
        level.k(new d.a.a.y.a.l.b_2() {
            @Override
            public void b(d.a.a.y.a.l.b_2.a_2 event, d.a.a.y.a.b_2 actor) {
                GameSettings.puzzleLevel = (int)level.y0();
                // The label is updated in the same listener, so it always shows the value OK will
                // save.
                levelCount.u0(String.format("%02d",GameSettings.puzzleLevel));
            }
        });
        level.k0(Assets.slider.c());

        ActionButton okButton = new ActionButton(Assets.btnOkFrames) {
            @Override
            public void onClick() {
                GamePrefs.putValue("puzzle_level", GameSettings.puzzleLevel);
                game.getGameServices().setDialogOpen(false);
                PuzzleLevelDialog.this.j0(false);
            }
        };

        // Layout UI
        buttonTable.a1();
        c_2 cid = buttonTable.J0(levelLabel);
        // The 2 matches the slider row's two cells, the slider and the level count.
        cid.c(2);
        cid.h(scaleForPlatform(20));

        buttonTable.a1();
        buttonTable.J0(level).n(level.H());
        c_2 cid2 = buttonTable.J0(levelCount);
        // The cell takes the levelBorder size so the label's background from labelStyle2 fits it.
        cid2.n(Assets.levelBorder.c());
        cid2.e(Assets.levelBorder.b());
        cid2.i(scaleForPlatform(10));

        buttonTable.a1();
        c_2 bcid = buttonTable.J0(okButton);
        bcid.c(2);
        bcid.k(scaleForPlatform(20));
        bcid.h(scaleForPlatform(8));
    }

}
