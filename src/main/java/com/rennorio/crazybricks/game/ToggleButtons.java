package com.rennorio.crazybricks.game;

import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.math.k;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.a_2;

import d.a.a.y.a.e_2;

/**
 * Two stacked buttons, one visible at a time; the secondary starts hidden and sets the size.
 */
public class ToggleButtons extends e_2 {
	public k bounds = new k();

	private d.a.a.y.a.k.e_2 primaryButton;
	private d.a.a.y.a.k.e_2 secondaryButton;

	public ToggleButtons(a_2<m.a_2> regions) {
		primaryButton = new d.a.a.y.a.k.e_2(regions.get(0));
		secondaryButton = new d.a.a.y.a.k.e_2(regions.get(1));
		secondaryButton.j0(false);
		g0(secondaryButton.H(), secondaryButton.x());
		n0(secondaryButton);
		n0(primaryButton);
	}

	/**
	 * Needs N() true, and bounds set by expandBounds.
	 */
	public boolean containsPoint(l point) {
		return N() && bounds.b(point);
	}

	public void expandBounds(int expandX, int expandY) {
		// Grows every side, e.g. expandX 10 widens by 20.
		bounds.e(I() - expandX, J() - expandY, H() + (expandX * 2), x() + (expandY * 2));
	}

	public void showSecondaryButton() {
		secondaryButton.j0(true);
		primaryButton.j0(false);
	}

	public void showPrimaryButton() {
		secondaryButton.j0(false);
		primaryButton.j0(true);
	}
}
