package com.rennorio.crazybricks.tween;

import c.a.e_2;

import com.rennorio.crazybricks.game.WinScreen;

/**
 * Only tween type 1 is handled: it reads and writes the four text color components in the order a,
 * b, c, d.
 */
public class TextColorAccessor implements e_2<WinScreen> {

	@Override
	public int a(WinScreen target, int tween, float[] returnValues) {
		switch(tween) {
		case 1:
			returnValues[0] = target.getTextColor().a;
			returnValues[1] = target.getTextColor().b;
			returnValues[2] = target.getTextColor().c;
			returnValues[3] = target.getTextColor().d;
			// 4 matches the number of slots filled above; any other type returns -1 and b leaves
			// the color unchanged.
			return 4;
		default:
			return -1;
		}
	}

	@Override
	public void b(WinScreen target, int tween, float[] newValues) {
		switch(tween) {
		case 1:
			target.setTextColor(newValues[0], newValues[1], newValues[2], newValues[3]);
			break;
		}
	}
}
