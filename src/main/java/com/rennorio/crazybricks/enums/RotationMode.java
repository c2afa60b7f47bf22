/*
 * Two rotation modes, DIRECTIONS_ROTATES and ROTATES_DIRECTIONS, and no others.
 */
package com.rennorio.crazybricks.enums;

public enum RotationMode {
	DIRECTIONS_ROTATES, ROTATES_DIRECTIONS
}
