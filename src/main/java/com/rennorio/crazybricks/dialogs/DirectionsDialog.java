package com.rennorio.crazybricks.dialogs;

import static com.rennorio.crazybricks.settings.ScreenScale.scaleForPlatform;

import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.enums.RotationMode;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.ui.game.OverlayPanel;

import d.a.a.y.a.b_2;
import d.a.a.y.a.f_2;
import d.a.a.y.a.g;
import d.a.a.y.a.k.c_2;
import d.a.a.y.a.k.e_2;
import d.a.a.y.a.k.h;

/**
 * Lets the player choose between the two rotation orders. The choice is saved only when OK is
 * pressed.
 */
public class DirectionsDialog extends OverlayPanel {


    /* *********************************** Properties ********************************************* */

    private CrazyBricksGame game;


    /* *************************** Public ********************************** */

    public DirectionsDialog(d.a.a.y.a.h parent, CrazyBricksGame game) {
        super(Alignment.CENTER, parent);
        this.game = game;
    }


    /* ********************************** Internal Methods ***************************************/

    private void setRotationMode(RotationMode mode) {
        // A null mode leaves the setting unchanged and only refreshes the markers. layoutButtons
        // uses this to show the current choice.
        if (mode == null) {
            mode = GameSettings.inputOrder;
        } else {
            // GameSettings changes at once, but GamePrefs is written only in the OK handler.
            GameSettings.inputOrder = mode;
        }
        // Any mode other than DIRECTIONS_ROTATES shows the R_D marker.
        if (mode == RotationMode.DIRECTIONS_ROTATES) {
            // These names must match the ones given to the markers with c0 in layoutButtons.
            buttonTable.w0("D_R").j0(true);
            buttonTable.w0("R_D").j0(false);
        } else {
            buttonTable.w0("D_R").j0(false);
            buttonTable.w0("R_D").j0(true);
        }
    }

    @Override
    public void buildContent() {
        // Background
        e_2 dialogBg = new e_2(Assets.dialog);
        c_2 dlgCell = contentTable.J0(dialogBg);
        dlgCell.n(scaleForPlatform(380));
        dlgCell.e(scaleForPlatform(478));
    }

    @Override
    public void layoutButtons() {
        h.a_2 labelStyle = new h.a_2(Assets.bodyFont, d.a.a.v.b_2.e);
        h orderLabel = new h(Assets.i18nBundle.e("buttons.order"),
                labelStyle);
        orderLabel.r0(1);

        b_2 directionsRotates = new e_2(Assets.inputOrderFrames.get(0));
        directionsRotates.k(new g() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                DirectionsDialog.this.setRotationMode(RotationMode.DIRECTIONS_ROTATES);
                return false;
            }
        });

        b_2 rotatesDirections = new e_2(Assets.inputOrderFrames.get(1));
        rotatesDirections.k(new g() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                DirectionsDialog.this.setRotationMode(RotationMode.ROTATES_DIRECTIONS);
                return false;
            }
        });

        b_2 currentMarkerDR = new e_2(Assets.selected);
        currentMarkerDR.c0("D_R");
        b_2 currentMarkerRD = new e_2(Assets.selected);
        currentMarkerRD.c0("R_D");

        ActionButton okButton = new ActionButton(Assets.btnOkFrames) {
            @Override
            public void onClick() {
                // The mode is stored as the enum's toString text.
                GamePrefs.putValue("input_order", GameSettings.inputOrder.toString());
                game.getGameServices().setDialogOpen(false);
                DirectionsDialog.this.j0(false);
            }
        };

        // Layout UI
        buttonTable.a1();
        c_2 cid = buttonTable.J0(orderLabel);
        // The 2 here and on the OK cell matches the two cells in each option row, marker and
        // image.
        cid.c(2);
        cid.h(scaleForPlatform(10));

        buttonTable.a1();
        buttonTable.J0(currentMarkerDR).j(scaleForPlatform(12));
        buttonTable.J0(directionsRotates);
        buttonTable.a1().e(scaleForPlatform(10));
        buttonTable.I0();
        buttonTable.a1();
        buttonTable.J0(currentMarkerRD).j(scaleForPlatform(12));
        buttonTable.J0(rotatesDirections);

        buttonTable.a1();
        c_2 bcid = buttonTable.J0(okButton);
        bcid.c(2);
        bcid.k(scaleForPlatform(20));
        bcid.h(scaleForPlatform(8));
        // This must come after the markers are added to buttonTable, because setRotationMode finds
        // them by name.
        setRotationMode(null);
    }

}
