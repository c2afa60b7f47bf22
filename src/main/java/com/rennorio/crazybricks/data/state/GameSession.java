/*
 * Holds the state of the single running game as static fields, so every class that uses
 * GameSession reads and writes the same grid, timer, score, brick pair and settings without
 * passing an instance around. Because nothing here belongs to an instance, starting a new round
 * means overwriting these fields directly; there is no constructor or copy step.
 */
package com.rennorio.crazybricks.data.state;

import com.rennorio.crazybricks.enums.Difficulty;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.enums.GameState;

import app.timing.CountdownTimer;

import java.util.ArrayList;

public class GameSession
{
    public static GameState gameState;
    public static byte[][] grid;
    public static CountdownTimer fallTimer;
    public static byte rowCheckIndex;

    public static int totalClearedLines;
    public static int clearLines;
    public static long score;
    public static int speedLevel;
    public static int fallInterval;
    public static boolean passedFirstLevel;
    public static GameMode gameMode;
    public static Difficulty difficulty;

    public static GameStateSnapshot currentBrick;
    public static GameStateSnapshot nextBrick;
    public static ArrayList<Integer> clearedRows;
    public static int puzzleLevel;
    public static String checksum;

    /**
     * Clears object references only. totalClearedLines, clearLines, score, speedLevel,
     * fallInterval, passedFirstLevel, puzzleLevel and rowCheckIndex keep their old values.
     */
    public static void reset()
    {
        // After reset, code that dereferences grid, fallTimer, currentBrick, nextBrick or
        // clearedRows before they are assigned again throws NullPointerException.
        gameState = null;
        grid = null;
        fallTimer = null;
        currentBrick = null;
        nextBrick = null;
        clearedRows = null;
        checksum = null;
        gameMode = null;
        difficulty = null;
    }
}
