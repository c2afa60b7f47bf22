/*
 * Stacks two images at the same spot in one group and lets setSelectedFirst show exactly one of
 * them. Until that is first called, both are visible, with the second drawn over the first.
 */
package com.rennorio.crazybricks.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ToggleButtons extends Group {

	private Image firstOption;
	private Image secondOption;

	public ToggleButtons(TextureAtlas.AtlasRegion first, TextureAtlas.AtlasRegion second) {
		firstOption = new Image(first);
		secondOption = new Image(second);
		addActor(firstOption);
		addActor(secondOption);
	}

	public void setSelectedFirst(boolean firstSelected) {
		if(firstSelected) {
			firstOption.setVisible(true);
			secondOption.setVisible(false);
		}
		else {
			secondOption.setVisible(true);
			firstOption.setVisible(false);
		}
	}
}
