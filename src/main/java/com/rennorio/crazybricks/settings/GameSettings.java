/*
 * Holds global game settings as mutable static fields with built-in defaults, which other classes
 * read and write directly. GamePrefs.loadSettings overwrites several of them from stored
 * preferences, and ScreenScale switches on referenceWidth, aspectRatio and platform.
 */
package com.rennorio.crazybricks.settings;

import com.rennorio.crazybricks.enums.ControlMode;
import com.rennorio.crazybricks.enums.Difficulty;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.enums.Platform;
import com.rennorio.crazybricks.enums.RotationMode;

public class GameSettings {
    // Screen size
    public static int referenceWidth = 480;
    public static int referenceHeight = 800;
    /**
     * ScreenScale.isNarrowAspect tests this against 1.34, so the default of 1 counts as narrow.
     */
    public static float aspectRatio = 1;
    
    // Timing
    public static int repeatDelay = 200;
    public static int fallInterval = 800;
    
    // settings
    public static GameMode gameMode = GameMode.ENDLESS;
    public static int puzzleLevel = 0;
    public static int cellSize = 32;
    public static int previewCellSize = 18;
    public static RotationMode inputOrder = RotationMode.DIRECTIONS_ROTATES;
    public static ControlMode controlType = ControlMode.BUTTONS;
    public static int smoothness = 10;
    public static float swipeSensitivity = 10;
    public static int settingLevel;
    public static long score;
    public static long topScore;
    public static Difficulty difficulty = Difficulty.EASY;
    /**
     * Empty until GamePrefs.loadSettings runs, and that method falls back to Anonymous.
     */
    public static String playerName = "";
    
    public static int boardTop;
    public static int gestureOffset;
    public static int speedLevel;
    public static int boardLeft;
    
    // Other settings
    public static boolean resumeAvailable = false;
    public static boolean resumingGame = false;
    public static boolean hintsEnabled = true;
    public static int soundSetting = 1;
    
    // Platform
    public static final Platform platform = Platform.android;
}
