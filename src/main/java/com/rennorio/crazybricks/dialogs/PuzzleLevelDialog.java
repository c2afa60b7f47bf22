/*
 * Dialog for choosing the puzzle level from 0 to 20 with a slider and a two-digit readout. Each
 * slider change writes GameSettings.puzzleLevel at once and refreshes the readout. OK stores the
 * value under "puzzle_level", tells the game services that the dialog is closed and hides the
 * dialog. Because the setting changes while the slider moves, the chosen level is in effect before
 * OK is pressed.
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

public class PuzzleLevelDialog extends OverlayPanel {


    /* *********************************** Properties ********************************************* */

    private CrazyBricksGame game;


    /* *************************** Public ********************************** */

    public PuzzleLevelDialog(Stage parent, CrazyBricksGame game) {
        super(Alignment.CENTER, parent);
        this.game = game;
    }


    /* ********************************** Internal Methods ***************************************/

    @Override
    public void buildContent() {
        // Background
        Image dialogBg = new Image(Assets.dialog);
        Cell dlgCell = contentTable.add(dialogBg);
        dlgCell.width(scaleForPlatform(454));
        dlgCell.height(scaleForPlatform(270));
    }

    @Override
    public void layoutButtons() {
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.bodyFont, Color.WHITE);
        // A separate style from labelStyle because it gets the levelBorder background; sharing one
        // style would give the title label the border too.
        Label.LabelStyle countStyle = new Label.LabelStyle(Assets.bodyFont, Color.WHITE);
        countStyle.background = new TextureRegionDrawable(Assets.levelBorder);
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = new TextureRegionDrawable(Assets.slider);
        sliderStyle.knob = new TextureRegionDrawable(Assets.sliderArrow);

        Label levelLabel = new Label(Assets.i18nBundle.get("puzzle.level"),
                labelStyle);
        levelLabel.setAlignment(Align.center);
        // %02d pads to two digits, so level 7 shows as "07" and 20 as "20".
        final Label levelCount = new Label(String.format("%02d",GameSettings.puzzleLevel),countStyle);
        levelCount.setAlignment(Align.center);


        // Range 0 to 20 in steps of 1, horizontal.
        final Slider level = new Slider(0,20,1,false,sliderStyle);
        // Set before the listener is added, so setting the start value does not go through the
        // change handler.
        level.setValue(GameSettings.puzzleLevel);
        level.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The float value is truncated to int; with a step of 1 the slider only yields
                // whole numbers.
                GameSettings.puzzleLevel = (int)level.getValue();
                levelCount.setText(String.format("%02d",GameSettings.puzzleLevel));
            }
        });
        // The width of the slider texture, which the slider's cell below takes over.
        level.setWidth(Assets.slider.getRegionWidth());

        ActionButton okButton = new ActionButton(Assets.btnOkFrames) {
            @Override
            public void onClick() {
                // Persists the level that the slider has already written to GameSettings.
                GamePrefs.putValue("puzzle_level", GameSettings.puzzleLevel);
                game.getGameServices().setDialogOpen(false);
                PuzzleLevelDialog.this.setVisible(false);
            }
        };

        // Layout UI
        buttonTable.row();
        Cell labelCell = buttonTable.add(levelLabel);
        labelCell.colspan(2);
        labelCell.padBottom(scaleForPlatform(20));

        buttonTable.row();
        buttonTable.add(level).width(level.getWidth());
        Cell countCell = buttonTable.add(levelCount);
        // The cell takes the levelBorder size so the label's background from countStyle fits it.
        countCell.width(Assets.levelBorder.getRegionWidth());
        countCell.height(Assets.levelBorder.getRegionHeight());
        countCell.padLeft(scaleForPlatform(10));

        buttonTable.row();
        Cell okCell = buttonTable.add(okButton);
        okCell.colspan(2);
        okCell.padTop(scaleForPlatform(20));
        okCell.padBottom(scaleForPlatform(8));
    }

}
