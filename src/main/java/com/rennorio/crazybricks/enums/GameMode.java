/*
 * Game modes; BoardRenderer draws different panel labels for ENDLESS and PUZZLE.
 */
package com.rennorio.crazybricks.enums;

public enum GameMode {
	ENDLESS, PUZZLE
}
