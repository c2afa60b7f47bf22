package com.rennorio.crazybricks.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Holds two images, added in order; setSelectedFirst always passes true to one and false to the
 * other.
 */
public class ToggleButtons extends d.a.a.y.a.e_2 {

	private d.a.a.y.a.k.e_2 firstOption;
	private d.a.a.y.a.k.e_2 secondOption;

	public ToggleButtons(TextureAtlas.AtlasRegion first, TextureAtlas.AtlasRegion second) {
		firstOption = new d.a.a.y.a.k.e_2(first);
		secondOption = new d.a.a.y.a.k.e_2(second);
		n0(firstOption);
		n0(secondOption);
	}

	/**
	 * Both images are updated on every call, so they never end up with the same value.
	 */
	public void setSelectedFirst(boolean firstSelected) {
		if(firstSelected) {
			firstOption.j0(true);
			secondOption.j0(false);
		}
		else {
			secondOption.j0(true);
			firstOption.j0(false);
		}
	}
}
