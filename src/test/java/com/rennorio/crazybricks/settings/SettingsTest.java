/*
 * Checks how settings, the store version and high scores persist across app runs. newRun plays the
 * part of a restart: it exits the previous headless app, starts a new one and loads the settings
 * and any saved game from the preferences file, as the game's start does. Each test begins with
 * that file deleted, writes values through GamePrefs.putValue or straight into GamePrefs.prefs,
 * and reads them back after one or more new runs.
 */
package com.rennorio.crazybricks.settings;

import static org.junit.Assert.*;

import java.io.File;
import java.util.function.LongSupplier;
import java.util.function.LongUnaryOperator;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.rennorio.crazybricks.enums.ControlMode;
import com.rennorio.crazybricks.enums.Difficulty;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.enums.RotationMode;

public class SettingsTest {
    /**
     * The preferences file under the user's home; deleting it empties the store.
     */
    private static final File STORE = new File(System.getProperty("user.home"), ".prefs/com.rennorio.crazybricks.prefs");
    private static HeadlessApplication app;

    @Before
    public void emptyStore() {
        // delete returns false when the file is absent, and that result is ignored.
        STORE.delete();
    }

    @AfterClass
    public static void stop() {
        app.exit();
    }

    /** Every setting saved in one run comes back from the preferences file in the next runs. */
    @Test
    public void settingsComeBackInTheNextRuns() {
        newRun();
        // These keys must be the ones loadSettings reads, since only the file carries them into
        // the next runs.
        GamePrefs.putValue("setting_mode", "PUZZLE");
        GamePrefs.putValue("setting_difficulty", "HARD");
        GamePrefs.putValue("setting_level", 7);
        GamePrefs.putValue("sound", 0);
        GamePrefs.putValue("control", "GESTURES");
        GamePrefs.putValue("puzzle_level", 20);
        GamePrefs.putValue("input_order", "ROTATES_DIRECTIONS");
        GamePrefs.putValue("smoothness", 3);
        GamePrefs.putValue("player_name", "Zed");

        // other values in memory, so only the file can bring the saved ones back
        GameSettings.playerName = "";
        GameSettings.gameMode = GameMode.ENDLESS;
        GameSettings.difficulty = Difficulty.EASY;
        GameSettings.settingLevel = 0;
        GameSettings.soundSetting = 1;
        GameSettings.controlType = ControlMode.BUTTONS;
        GameSettings.puzzleLevel = 0;
        GameSettings.inputOrder = RotationMode.DIRECTIONS_ROTATES;
        GameSettings.smoothness = 10;
        // Two further runs show the values survive loading as well as the first restart.
        for (int run = 2; run <= 3; run++) {
            newRun();
            assertEquals("Zed", GameSettings.playerName);
            assertEquals(GameMode.PUZZLE, GameSettings.gameMode);
            assertEquals(Difficulty.HARD, GameSettings.difficulty);
            assertEquals(7, GameSettings.settingLevel);
            assertEquals(0, GameSettings.soundSetting);
            assertEquals(ControlMode.GESTURES, GameSettings.controlType);
            assertEquals(20, GameSettings.puzzleLevel);
            assertEquals(RotationMode.ROTATES_DIRECTIONS, GameSettings.inputOrder);
            assertEquals(3, GameSettings.smoothness);
        }
    }

    /** An empty store loads the defaults; a store older than version 27 is wiped at start. */
    @Test
    public void emptyOrOutdatedStoreLoadsTheDefaults() {
        newRun();
        assertDefaults();
        // An old version_code with a saved IN_GAME state and changed settings.
        GamePrefs.putValue("version_code", 26);
        GamePrefs.putValue("sound", 0);
        GamePrefs.putValue("setting_difficulty", "HARD");
        GamePrefs.putValue("game_state", "IN_GAME");

        newRun();
        // The run that finds version 26 still loads its settings but offers no resume; only the
        // run after it loads the defaults and reads version_code 47.
        assertEquals("this run still uses the old store", Difficulty.HARD, GameSettings.difficulty);
        assertFalse(GameSettings.resumeAvailable);
        newRun();
        assertDefaults();
        assertEquals(47, GamePrefs.prefs.getInteger("version_code"));
    }

    /**
     * Per difficulty, a new score takes the slot of its own table's lowest score (lowestSlot),
     * and the TOP label's target is the nearest stored score strictly above the player's.
     */
    @Test
    public void newScoreTakesTheLowestSlotAndTopIsTheNextHigherScore() {
        newRun();
        String[] tables = {"e", "m", "h"};
        // Each table gets the same ten scores shifted by t slots and raised by t, so its lowest,
        // 50 + t, sits in slot 7 - t: easy slot 7, medium 6, hard 5.
        long[] scores = {700, 300, 900, 100, 500, 800, 50, 600, 400, 200};
        for (int t = 0; t < 3; t++) {
            for (int slot = 1; slot <= 10; slot++) {
                GamePrefs.prefs.putString("highscore_" + tables[t] + "n" + slot, "P" + slot);
                GamePrefs.prefs.putLong("highscore_" + tables[t] + "s" + slot, scores[(slot - 1 + t) % 10] + t);
            }
        }
        GamePrefs.prefs.flush();
        newRun();
        GamePrefs.loadEasyHighscores();
        GamePrefs.loadMediumHighscores();
        GamePrefs.loadHardHighscores();

        LongSupplier[] lowest = {GamePrefs::getLowestEasyScore, GamePrefs::getLowestMediumScore, GamePrefs::getLowestHardScore};
        LongUnaryOperator[] top = {GamePrefs::nextHigherEasyScore, GamePrefs::nextHigherMediumScore,
                GamePrefs::nextHigherHardScore};
        for (int t = 0; t < 3; t++) {
            // lowestSlot is a shared static, so it is read right after the lowest-score call for
            // the same table.
            assertEquals(tables[t], 50 + t, lowest[t].getAsLong());
            assertEquals(tables[t], 7 - t, GamePrefs.lowestSlot);
            // For 450 the next higher score is 500 + t; a score equal to 500 + t gives 600 + t,
            // because the target must be strictly higher; 2000, above every stored score, gives
            // back 2000 itself.
            assertEquals(tables[t], 500 + t, top[t].applyAsLong(450));
            assertEquals(tables[t], 600 + t, top[t].applyAsLong(500 + t));
            assertEquals(tables[t], 2000, top[t].applyAsLong(2000));
        }
    }

    /** Ends the running app and starts a new one, which reads the file and loads as the game's start does. */
    private static void newRun() {
        if (app != null) {
            app.exit();
        }
        // The app runs an empty adapter, so no game screens start and GamePrefs loads on its own.
        app = new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
        GamePrefs.loadSettings();
        // resumeAvailable is set true before restoreSavedGame, so the test sees whether the
        // restore turns it off, as it does for the outdated store.
        GameSettings.resumeAvailable = true;
        GamePrefs.restoreSavedGame();
    }

    private static void assertDefaults() {
        assertEquals("Anonymous", GameSettings.playerName);
        assertEquals(GameMode.ENDLESS, GameSettings.gameMode);
        assertEquals(Difficulty.EASY, GameSettings.difficulty);
        assertEquals(0, GameSettings.settingLevel);
        assertEquals(1, GameSettings.soundSetting);
        assertEquals(ControlMode.BUTTONS, GameSettings.controlType);
        assertEquals(0, GameSettings.puzzleLevel);
        assertEquals(RotationMode.DIRECTIONS_ROTATES, GameSettings.inputOrder);
        assertEquals(10, GameSettings.smoothness);
    }
}
