/*
 * Player moves: NONE for no input, three shifts and two rotations.
 */
package com.rennorio.crazybricks.enums;

public enum Move {
	NONE, LEFT, RIGHT, DOWN, ROTATE_RIGHT, ROTATE_LEFT
}
