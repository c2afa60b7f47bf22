package com.rennorio.crazybricks.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.rennorio.crazybricks.game.WinScreen;

/**
 * Only tween type 1 is handled: it reads and writes the four overlay color components in the
 * order r, g, b, a.
 */
public class TextColorAccessor implements TweenAccessor<WinScreen> {

	@Override
	public int getValues(WinScreen target, int tweenType, float[] returnValues) {
		switch(tweenType) {
		case 1:
			returnValues[0] = target.getColor().r;
			returnValues[1] = target.getColor().g;
			returnValues[2] = target.getColor().b;
			returnValues[3] = target.getColor().a;
			// 4 matches the number of slots filled above; any other type returns -1 and setValues leaves
			// the color unchanged.
			return 4;
		default:
			return -1;
		}
	}

	@Override
	public void setValues(WinScreen target, int tweenType, float[] newValues) {
		switch(tweenType) {
		case 1:
			target.setColor(newValues[0], newValues[1], newValues[2], newValues[3]);
			break;
		}
	}
}
