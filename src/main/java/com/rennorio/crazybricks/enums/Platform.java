/*
 * Target platforms, whose constants are lower case: android and ios.
 */
package com.rennorio.crazybricks.enums;

public enum Platform {
	android, ios
}
