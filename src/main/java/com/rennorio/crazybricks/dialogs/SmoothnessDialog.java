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
 * Slider dialog for GameSettings.smoothness, which is saved to GamePrefs only when OK is pressed.
 */
public class SmoothnessDialog extends OverlayPanel {


    /* *********************************** Properties ********************************************* */

    private CrazyBricksGame game;


    /* *************************** Public ********************************** */

    public SmoothnessDialog(d.a.a.y.a.h parent, CrazyBricksGame game) {
        super(Alignment.CENTER, parent);
        this.game = game;
    }


    /* ********************************** Internal Methods ***************************************/

    @Override
    public void buildContent() {
        // Background
        e_2 dialogBg = new e_2(Assets.dialog);
        c_2 dlgCell = contentTable.J0(dialogBg);
        dlgCell.n(scaleForPlatform(434));
        dlgCell.e(scaleForPlatform(270));
    }

    @Override
    public void layoutButtons() {
        h.a_2 labelStyle = new h.a_2(Assets.bodyFont, d.a.a.v.b_2.e);
        n.b_2 sliderStyle = new n.b_2();
        sliderStyle.a = new j(Assets.slider);
        sliderStyle.c = new j(Assets.sliderArrow);

        h smoothLabel = new h(Assets.i18nBundle.e("smoothness"),
                labelStyle);
        smoothLabel.r0(1);

        h lessLabel = new h("-", labelStyle);
        h moreLabel = new h("+", labelStyle);

        // The range is 0 to 20 in steps of 1, so the int cast in the listener loses nothing.
        final n smoothness = new n(0,20,1,false,sliderStyle);
        // Starts from the current setting. If the stored value falls outside 0 to 20, the slider
        // shows whatever n makes of it.
        smoothness.D0(GameSettings.smoothness);
        smoothness.k(new d.a.a.y.a.l.b_2() {
            @Override
            public void b(d.a.a.y.a.l.b_2.a_2 event, d.a.a.y.a.b_2 actor) {
                // Changes take effect in GameSettings immediately, even if the dialog is closed
                // some other way than OK.
                GameSettings.smoothness = (int)smoothness.y0();
            }
        });
        smoothness.k0(Assets.slider.c());

        ActionButton okButton = new ActionButton(Assets.btnOkFrames) {
            @Override
            public void onClick() {
                GamePrefs.putValue("smoothness", GameSettings.smoothness);
                game.getGameServices().setDialogOpen(false);
                SmoothnessDialog.this.j0(false);
            }
        };

        // Layout UI
        buttonTable.a1();
        c_2 cid = buttonTable.J0(smoothLabel);
        // The 3 matches the three cells of the slider row: "-", the slider and "+".
        cid.c(3);
        cid.h(scaleForPlatform(20));
        buttonTable.a1();
        buttonTable.J0(lessLabel).j(scaleForPlatform(8));
        buttonTable.J0(smoothness).n(smoothness.H());
        buttonTable.J0(moreLabel).i(scaleForPlatform(8));

        buttonTable.a1();
        c_2 bcid = buttonTable.J0(okButton);
        bcid.c(3);
        bcid.k(scaleForPlatform(20));
        bcid.h(scaleForPlatform(8));
    }

}
