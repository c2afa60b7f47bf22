/*
 * Opens a 480 by 800 window with the game's title and runs the game in it, passing in the desktop
 * service objects.
 */
package com.rennorio.crazybricks;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.rennorio.crazybricks.stubs.DesktopGameServices;
import com.rennorio.crazybricks.stubs.DesktopPlatformFeatures;

/**
 * Starts the game in a desktop window, with the stand-ins from stubs/ for the phone's services.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Crazy Bricks");
        // At width 480, create picks the smallest reference width, 480, and an aspect ratio of
        // 800/480.
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(new CrazyBricksGame(new DesktopGameServices(), new DesktopPlatformFeatures()), config);
    }
}
