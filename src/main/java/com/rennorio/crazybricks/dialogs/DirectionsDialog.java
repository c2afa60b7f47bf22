/*
 * Lets the player choose between two RotationMode values for input order and saves the choice.
 * buildContent puts a background image in contentTable, and layoutButtons fills buttonTable with a
 * title, two option images each with a marker image beside it, and an OK button. Touching an
 * option writes GameSettings.inputOrder at once and switches which marker is visible through
 * setRotationMode. OK stores the mode's toString text under "input_order", tells the game services
 * that the dialog is closed and hides the dialog. Because GameSettings.inputOrder is changed on
 * touch, the choice is already in effect before OK is pressed.
 */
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

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class DirectionsDialog extends OverlayPanel {


    /* *********************************** Properties ********************************************* */

    private CrazyBricksGame game;


    /* *************************** Public ********************************** */

    public DirectionsDialog(Stage parent, CrazyBricksGame game) {
        super(Alignment.CENTER, parent);
        this.game = game;
    }


    /* ********************************** Internal Methods ***************************************/

    private void setRotationMode(RotationMode mode) {
        if (mode == null) {
            mode = GameSettings.inputOrder;
        } else {
            GameSettings.inputOrder = mode;
        }
        // Any mode other than DIRECTIONS_ROTATES shows the R_D marker, so exactly one of the two
        // markers is visible after each call.
        if (mode == RotationMode.DIRECTIONS_ROTATES) {
            // These names must match the ones given to the markers with setName in layoutButtons.
            buttonTable.findActor("D_R").setVisible(true);
            buttonTable.findActor("R_D").setVisible(false);
        } else {
            buttonTable.findActor("D_R").setVisible(false);
            buttonTable.findActor("R_D").setVisible(true);
        }
    }

    @Override
    public void buildContent() {
        // Background
        Image dialogBg = new Image(Assets.dialog);
        Cell dlgCell = contentTable.add(dialogBg);
        dlgCell.width(scaleForPlatform(380));
        dlgCell.height(scaleForPlatform(478));
    }

    @Override
    public void layoutButtons() {
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.bodyFont, Color.WHITE);
        Label orderLabel = new Label(Assets.i18nBundle.get("buttons.order"),
                labelStyle);
        orderLabel.setAlignment(Align.center);

        Actor directionsRotates = new Image(Assets.inputOrderFrames.get(0));
        directionsRotates.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                DirectionsDialog.this.setRotationMode(RotationMode.DIRECTIONS_ROTATES);
                // Returning false does not claim the touch; the selection happens on touch down
                // alone, so no touchUp is needed.
                return false;
            }
        });

        Actor rotatesDirections = new Image(Assets.inputOrderFrames.get(1));
        rotatesDirections.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                DirectionsDialog.this.setRotationMode(RotationMode.ROTATES_DIRECTIONS);
                return false;
            }
        });

        // Both markers use the same image; setRotationMode decides which one is visible.
        Actor currentMarkerDR = new Image(Assets.selected);
        currentMarkerDR.setName("D_R");
        Actor currentMarkerRD = new Image(Assets.selected);
        currentMarkerRD.setName("R_D");

        ActionButton okButton = new ActionButton(Assets.btnOkFrames) {
            @Override
            public void onClick() {
                // Only the OK button persists the mode; GameSettings.inputOrder was already
                // updated by the option touches.
                GamePrefs.putValue("input_order", GameSettings.inputOrder.toString());
                game.getGameServices().setDialogOpen(false);
                DirectionsDialog.this.setVisible(false);
            }
        };

        // Layout UI
        buttonTable.row();
        Cell labelCell = buttonTable.add(orderLabel);
        labelCell.colspan(2);
        labelCell.padBottom(scaleForPlatform(10));

        buttonTable.row();
        buttonTable.add(currentMarkerDR).padRight(scaleForPlatform(12));
        buttonTable.add(directionsRotates);
        // A 10-unit-high row holding one empty cell spaces the two option rows apart.
        buttonTable.row().height(scaleForPlatform(10));
        buttonTable.add();
        buttonTable.row();
        buttonTable.add(currentMarkerRD).padRight(scaleForPlatform(12));
        buttonTable.add(rotatesDirections);

        buttonTable.row();
        Cell okCell = buttonTable.add(okButton);
        okCell.colspan(2);
        okCell.padTop(scaleForPlatform(20));
        okCell.padBottom(scaleForPlatform(8));
        // Called last because the marker lookups need the markers already added above; null keeps
        // the saved mode and only sets the markers to match it.
        setRotationMode(null);
    }

}
