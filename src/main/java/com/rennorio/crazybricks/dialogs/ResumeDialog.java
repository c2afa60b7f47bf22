/*
 * Builds a modal overlay on the main menu's stage that asks whether to continue the saved session.
 * buildContent sizes the dialog background and stores that size, which layoutButtons then reuses
 * for the button table, so buildContent has to run first. The continue button recomputes a
 * checksum over ten GameSession fields and compares it with GameSession.checksum. On a match it
 * switches to OptionsScreen; otherwise it withdraws the resume offer and hands over to the
 * ResumeFailedDialog taken from the menu screen. Tapping the dimmed backdrop hides the dialog.
 */
package com.rennorio.crazybricks.dialogs;

import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.screens.MainMenuScreen;
import com.rennorio.crazybricks.screens.OptionsScreen;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;
import com.rennorio.crazybricks.settings.Strings;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.ui.game.OverlayPanel;
import com.rennorio.crazybricks.data.state.GameSession;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Offers to continue the saved session or start a new one; both choices lead to OptionsScreen and
 * differ only in GameSettings.resumingGame.
 */
public class ResumeDialog extends OverlayPanel {

	/**
	 * Scaled size of the dialog background, written by buildContent and read by layoutButtons for
	 * the button table bounds; both stay 0 until buildContent runs.
	 */
	private int tableWidth;
	private int tableHeight;
	private CrazyBricksGame game;
	/**
	 * Shown in place of this dialog when the saved session fails the checksum test.
	 */
	private ResumeFailedDialog resumeFailed;

	/**
	 * Both references are read from the menu screen once, so its ResumeFailedDialog must already
	 * exist when this dialog is constructed.
	 */
	public ResumeDialog(MainMenuScreen menuScreen) {
		super(Alignment.CENTER, menuScreen.getStage());
		game = menuScreen.getGame();
		resumeFailed = menuScreen.getResumeFailedDialog();
	}

	@Override
	public void buildContent() {
		Image background = new Image(Assets.dialog);
		// The base sizes 440 by 210 go through ScreenScale.scaleForPlatform, so the real pixel
		// size depends on the platform scale.
		tableWidth = ScreenScale.scaleForPlatform(440);
		tableHeight = ScreenScale.scaleForPlatform(210);
		Cell dlgCell = contentTable.add(background);
		dlgCell.width(tableWidth);
		dlgCell.height(tableHeight);
	}

	@Override
	protected void buildBackdrop() {
		// Black at alpha 0.8 dims the menu behind the dialog.
		backdrop.setDrawable(new TextureRegionDrawable(Assets.rectTint).tint(new Color(0.0F, 0.0F, 0.0F, 0.8F)));
		backdrop.addListener(new InputListener() {
			// The banner is made visible when isNarrowAspect is true or the aspect ratio is at
			// least 1.67. For example, a 1.78 ratio shows it, while a 1.6 ratio shows it only if
			// isNarrowAspect holds.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Tapping outside the dialog closes it and restores the banner
				ResumeDialog.this.game.getGameServices().setBannerVisible(ScreenScale.isNarrowAspect() || GameSettings.aspectRatio >= 1.67F);
				ResumeDialog.this.setVisible(false);
				// Returning true consumes the touch, so nothing under the backdrop receives it.
				return true;
			}
		});
	}

	@Override
	public void layoutButtons() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.bodyFont, Color.WHITE);
		Label resumeLabel = new Label(Assets.i18nBundle.get("resume.dialog"), labelStyle);
		resumeLabel.setAlignment(Align.center);
		ActionButton newGame = new ActionButton(Assets.btnNewFrames) {

			@Override
			public void onClick() {
				// The flag is written before setScreen, so it is already set when the new
				// OptionsScreen is constructed.
				GameSettings.resumingGame = false;
				ResumeDialog.this.game.setScreen(new OptionsScreen(ResumeDialog.this.game));
			}
		};

		ActionButton continueGame = new ActionButton(Assets.btnContinueFrames) {
			@Override
			public void onClick() {
				// The saved session is only resumed when its checksum still matches
				String checksum = Strings.checksum(
						GameSession.gameState,
						GameSession.grid,
						GameSession.totalClearedLines,
						GameSession.clearLines,
						GameSession.passedFirstLevel,
						GameSession.score,
						GameSession.speedLevel,
						GameSession.fallInterval,
						GameSession.gameMode,
						GameSession.difficulty);

				// GameSession.checksum holds the expected checksum, so the fields and their order here must
				// stay the same as when it was computed; a change to any of the ten fields makes
				// it differ.
				if (checksum.equals(GameSession.checksum)) {
					GameSettings.resumingGame = true;
					ResumeDialog.this.game.setScreen(new OptionsScreen(ResumeDialog.this.game));
				} else {
					// Clearing resumeAvailable withdraws the offer, and this dialog is hidden
					// before the failure dialog is shown, so only one overlay is visible.
					GameSettings.resumeAvailable = false;
					ResumeDialog.this.setVisible(false);
					ResumeDialog.this.resumeFailed.setVisible(true);
				}
			}
		};

		// The bounds equal the background size set in buildContent, so the rows below lie over the
		// dialog image.
		buttonTable.setBounds(0.0F, 0.0F, tableWidth, tableHeight);

		// Empty cells in rows with a fixed height act as vertical spacers of 10, 24 and 20 base
		// units around the label and the buttons.
		buttonTable.row().height(ScreenScale.scaleForPlatform(10));
		buttonTable.add();
		buttonTable.row();
		// colspan(2) lets the label span both button columns, so it is centered over them.
		buttonTable.add(resumeLabel).colspan(2);

		buttonTable.row().height(ScreenScale.scaleForPlatform(24));
		buttonTable.add();
		buttonTable.row();

		// Continue sits in the left column and New in the right, each 200 base units wide, which
		// takes 400 of the 440-unit dialog width.
		buttonTable.add(continueGame).width(ScreenScale.scaleForPlatform(200));
		buttonTable.add(newGame).width(ScreenScale.scaleForPlatform(200));

		buttonTable.row().height(ScreenScale.scaleForPlatform(20));
		buttonTable.add();
	}
}
