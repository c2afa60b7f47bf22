package com.rennorio.crazybricks.data.state;

import com.rennorio.crazybricks.enums.Difficulty;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.enums.GameState;

import app.timing.CountdownTimer;

import java.util.ArrayList;

/**
 * Static state shared by the whole process, so only one session exists at a time.
 */
public class GameSession
{
    public static GameState level;
    public static byte[][] grid;
    public static CountdownTimer atlas;
    public static byte difficulty;

    public static int score;
    public static int moves;
    public static long startTime;
    public static int width;
    public static int height;
    public static boolean finished;
    public static GameMode state;
    public static Difficulty piece;

    public static GameStateSnapshot undoState;
    public static GameStateSnapshot redoState;
    public static ArrayList<Integer> history;
    public static int combo;
    public static String saveName;

    /**
     * Clears object references only. Score, moves, startTime, width, height, finished, combo and
     * difficulty keep their old values.
     */
    public static void reset()
    {
        level = null;
        grid = null;
        atlas = null;
        undoState = null;
        redoState = null;
        history = null;
        saveName = null;
        state = null;
        piece = null;
    }
}
