/*
 * Three difficulty levels, declared in order EASY, MEDIUM, HARD.
 */
package com.rennorio.crazybricks.enums;

public enum Difficulty {
	EASY, MEDIUM, HARD
}
