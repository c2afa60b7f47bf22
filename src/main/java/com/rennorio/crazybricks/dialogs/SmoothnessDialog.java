/*
 * Dialog for setting GameSettings.smoothness from 0 to 20 with a slider flanked by "-" and "+"
 * labels. Each slider change writes the setting at once, and OK stores it under "smoothness",
 * tells the game services that the dialog is closed and hides the dialog. buildContent adds only
 * the background image; layoutButtons builds the controls in a three-column table.
 */
package com.rennorio.crazybricks.dialogs;

import static com.rennorio.crazybricks.settings.ScreenScale.scaleForPlatform;

import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.ui.game.OverlayPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class SmoothnessDialog extends OverlayPanel {


    /* *********************************** Properties ********************************************* */

    private CrazyBricksGame game;


    /* *************************** Public ********************************** */

    public SmoothnessDialog(Stage parent, CrazyBricksGame game) {
        super(Alignment.CENTER, parent);
        this.game = game;
    }


    /* ********************************** Internal Methods ***************************************/

    @Override
    public void buildContent() {
        // Background
        Image dialogBg = new Image(Assets.dialog);
        Cell dlgCell = contentTable.add(dialogBg);
        dlgCell.width(scaleForPlatform(434));
        dlgCell.height(scaleForPlatform(270));
    }

    @Override
    public void layoutButtons() {
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.bodyFont, Color.WHITE);
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = new TextureRegionDrawable(Assets.slider);
        sliderStyle.knob = new TextureRegionDrawable(Assets.sliderArrow);

        Label smoothLabel = new Label(Assets.i18nBundle.get("smoothness"),
                labelStyle);
        smoothLabel.setAlignment(Align.center);

        // Static markers at the two ends of the slider; they take no input.
        Label lessLabel = new Label("-", labelStyle);
        Label moreLabel = new Label("+", labelStyle);

        final Slider smoothness = new Slider(0,20,1,false,sliderStyle);
        // Starts from the current setting. If the stored value falls outside 0 to 20, the slider
        // shows whatever Slider makes of it.
        smoothness.setValue(GameSettings.smoothness);
        smoothness.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The float value is truncated to int; with a step of 1 the slider yields only
                // whole numbers from 0 to 20.
                GameSettings.smoothness = (int)smoothness.getValue();
            }
        });
        // The width of the slider texture, which the middle cell below takes over.
        smoothness.setWidth(Assets.slider.getRegionWidth());

        ActionButton okButton = new ActionButton(Assets.btnOkFrames) {
            @Override
            public void onClick() {
                // Persists the value the slider has already put in GameSettings.
                GamePrefs.putValue("smoothness", GameSettings.smoothness);
                game.getGameServices().setDialogOpen(false);
                SmoothnessDialog.this.setVisible(false);
            }
        };

        // Layout UI
        buttonTable.row();
        Cell labelCell = buttonTable.add(smoothLabel);
        labelCell.colspan(3);
        labelCell.padBottom(scaleForPlatform(20));
        buttonTable.row();
        buttonTable.add(lessLabel).padRight(scaleForPlatform(8));
        buttonTable.add(smoothness).width(smoothness.getWidth());
        buttonTable.add(moreLabel).padLeft(scaleForPlatform(8));

        buttonTable.row();
        Cell okCell = buttonTable.add(okButton);
        okCell.colspan(3);
        okCell.padTop(scaleForPlatform(20));
        okCell.padBottom(scaleForPlatform(8));
    }

}
