/*
 * Session states that BoardRenderer.render switches on to choose what it draws.
 */
package com.rennorio.crazybricks.enums;

public enum GameState {
	IN_GAME, CHECK_LINE, CLEAR_LINES, GAME_OVER
}
