package com.rennorio.crazybricks.tween;

import c.a.e_2;

import com.rennorio.crazybricks.game.LoseScreen;

/**
 * Only tween type 1 is handled: it reads and writes the four tint components in the order a, b, c,
 * d.
 */
public class TintAccessor implements e_2<LoseScreen> {

	@Override
	public int a(LoseScreen target, int tween, float[] returnValues) {
		switch(tween) {
		case 1:
			returnValues[0] = target.getTint().a;
			returnValues[1] = target.getTint().b;
			returnValues[2] = target.getTint().c;
			returnValues[3] = target.getTint().d;
			// 4 matches the number of slots filled above; any other type returns -1 and writes
			// nothing.
			return 4;
		default:
			return -1;
		}
	}

	@Override
	public void b(LoseScreen target, int tween, float[] newValues) {
		switch(tween) {
		case 1:
			target.setTint(newValues[0], newValues[1], newValues[2], newValues[3]);
			break;
		}
	}
}
