/*
 * Shows a red failure message with an OK button as a modal overlay on the given stage. Its
 * backdrop consumes every touch without closing, so OK is the only way out; pressing it calls
 * GamePrefs.markGameOver and then hides the dialog.
 */
package com.rennorio.crazybricks.dialogs;

import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.ScreenScale;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.ui.game.OverlayPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class ResumeFailedDialog extends OverlayPanel {

	/**
	 * ResumeDialog looks this dialog up through the menu screen and shows it after a checksum
	 * mismatch.
	 */
	public ResumeFailedDialog(Stage stage) {
		super(Alignment.CENTER, stage);
	}

	@Override
	public void buildContent() {
		Image background = new Image(Assets.dialog);
		Cell dlgCell = contentTable.add(background);
		// The dialog is 414 base units wide, narrower than the 440 of ResumeDialog; the height is
		// the same 210.
		dlgCell.width(ScreenScale.scaleForPlatform(414));
		dlgCell.height(ScreenScale.scaleForPlatform(210));
	}

	@Override
	protected void buildBackdrop() {
		backdrop.setDrawable(new TextureRegionDrawable(Assets.rectTint).tint(new Color(0.0F, 0.0F, 0.0F, 0.8F)));
		// Swallows touches so nothing behind the dialog reacts
		backdrop.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
		});
	}

	@Override
	public void layoutButtons() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.bodyFont, Color.RED);
		Label failedLabel = new Label(Assets.i18nBundle.get("resume.failed"), labelStyle);
		failedLabel.setAlignment(Align.center);

		ActionButton okButton = new ActionButton(Assets.btnOkFrames) {
			@Override
			public void onClick() {
				// The backdrop cannot dismiss the dialog, so closing it always goes through this
				// game-over mark.
				GamePrefs.markGameOver();
				ResumeFailedDialog.this.setVisible(false);
			}
		};

		// The label sits above the button in a single column, with 20 and 8 base units of padding
		// below each.
		buttonTable.add(failedLabel).padBottom(ScreenScale.scaleForPlatform(20));
		buttonTable.row();
		buttonTable.add(okButton).padBottom(ScreenScale.scaleForPlatform(8));
	}
}
