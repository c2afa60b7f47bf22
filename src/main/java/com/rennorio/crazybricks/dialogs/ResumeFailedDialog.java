package com.rennorio.crazybricks.dialogs;

import com.rennorio.crazybricks.enums.Alignment;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.ScreenScale;
import com.rennorio.crazybricks.ui.game.ActionButton;
import com.rennorio.crazybricks.ui.game.OverlayPanel;

import d.a.a.y.a.l.j;

/**
 * Reached from ResumeDialog when the saved session's checksum does not match; its only way out is
 * the OK button.
 */
public class ResumeFailedDialog extends OverlayPanel {

	public ResumeFailedDialog(d.a.a.y.a.h stage) {
		super(Alignment.CENTER, stage);
	}

	@Override
	public void buildContent() {
		d.a.a.y.a.k.e_2 background = new d.a.a.y.a.k.e_2(Assets.dialog);
		d.a.a.y.a.k.c_2 bg = contentTable.J0(background);
		bg.n(ScreenScale.scaleForPlatform(414));
		bg.e(ScreenScale.scaleForPlatform(210));
	}

	@Override
	protected void buildBackdrop() {
		backdrop.q0(new j(Assets.rectTint).s(new d.a.a.v.b_2(0.0F, 0.0F, 0.0F, 0.8F)));
		// Swallows touches so nothing behind the dialog reacts
		backdrop.k(new d.a.a.y.a.g() {
			@Override
			public boolean i(d.a.a.y.a.f_2 event, float x, float y, int pointer, int button) {
				// Unlike ResumeDialog's backdrop, this listener does nothing but return true, so a
				// tap outside never leaves the dialog.
				return true;
			}
		});
	}

	@Override
	public void layoutButtons() {
		d.a.a.y.a.k.h.a_2 labelStyle = new d.a.a.y.a.k.h.a_2(Assets.bodyFont, d.a.a.v.b_2.E);
		d.a.a.y.a.k.h failedLabel = new d.a.a.y.a.k.h(Assets.i18nBundle.e("resume.failed"), labelStyle);
		failedLabel.r0(1);

		ActionButton cancel = new ActionButton(Assets.btnOkFrames) {
			@Override
			public void onClick() {
				// Every press marks the game over in GamePrefs before leaving, on top of
				// ResumeDialog clearing resumeAvailable.
				GamePrefs.markGameOver();
				ResumeFailedDialog.this.j0(false);
			}
		};

		buttonTable.J0(failedLabel).h(ScreenScale.scaleForPlatform(20));
		buttonTable.a1();
		buttonTable.J0(cancel).h(ScreenScale.scaleForPlatform(8));
	}
}
