/*
 * Lists the two input modes, on-screen buttons or gestures.
 */
package com.rennorio.crazybricks.enums;

public enum ControlMode {
	BUTTONS, GESTURES
}
