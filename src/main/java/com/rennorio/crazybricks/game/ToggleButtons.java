/*
 * Shows one of two stacked atlas images as a toggle and tests touch points against a padded hit
 * rectangle. The primary image starts visible, and the group takes the secondary image's size.
 * bounds changes only in expandBounds, so call that again after any move or resize.
 */
package com.rennorio.crazybricks.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ToggleButtons extends Group {
	public Rectangle bounds = new Rectangle();

	private Image primaryButton;
	private Image secondaryButton;

	public ToggleButtons(Array<TextureAtlas.AtlasRegion> regions) {
		primaryButton = new Image(regions.get(0));
		secondaryButton = new Image(regions.get(1));
		secondaryButton.setVisible(false);
		setSize(secondaryButton.getWidth(), secondaryButton.getHeight());
		addActor(secondaryButton);
		addActor(primaryButton);
	}

	/**
	 * Needs isVisible() true, and bounds set by expandBounds.
	 */
	public boolean containsPoint(Vector2 point) {
		return isVisible() && bounds.contains(point);
	}

	public void expandBounds(int expandX, int expandY) {
		// Pads each side by the given amount, e.g. at (100, 50) sized 64x64 with 10 and 5 gives
		// (90, 45, 84, 74).
		bounds.set(getX() - expandX, getY() - expandY, getWidth() + (expandX * 2), getHeight() + (expandY * 2));
	}

	public void showSecondaryButton() {
		secondaryButton.setVisible(true);
		primaryButton.setVisible(false);
	}

	public void showPrimaryButton() {
		secondaryButton.setVisible(false);
		primaryButton.setVisible(true);
	}
}
