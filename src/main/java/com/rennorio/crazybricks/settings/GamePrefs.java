/*
 * Mirrors a libGDX Preferences store into static fields: general settings go into GameSettings, a
 * saved game into GameSession, and three ten-slot highscore tables (easy, medium, hard) into the
 * name and score fields here. The load methods fill the highscore fields, and the lowest-score,
 * next-higher and ordering methods read only those fields, so they see stored values only after
 * the matching load. restoreSavedGame first checks version_code and wipes the whole store when it
 * is below 27; otherwise it reads the session keys only if game_state is not GAME_OVER. Writes go
 * through putValue, which flushes on every call, and all three getLowest methods share lowestSlot.
 */
package com.rennorio.crazybricks.settings;

import app.timing.CountdownTimer;
import app.timing.ValueOrderedMap;

import com.badlogic.gdx.utils.Json;

import com.rennorio.crazybricks.enums.ControlMode;
import com.rennorio.crazybricks.enums.Difficulty;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.enums.GameState;
import com.rennorio.crazybricks.enums.RotationMode;
import com.rennorio.crazybricks.data.state.GameSession;
import com.rennorio.crazybricks.data.state.GameStateSnapshot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class GamePrefs {
    /**
     * Opened as soon as the class is initialised, so Gdx.app must already be set at that point;
     * loadSettings reopens the same store name.
     */
    public static Preferences prefs = Gdx.app.getPreferences("com.rennorio.crazybricks.prefs");
    // Local highscore list persistent data
    public static String easyName1;
    public static String easyName2;
    public static String easyName3;
    public static String easyName4;
    public static String easyName5;
    public static String easyName6;
    public static String easyName7;
    public static String easyName8;
    public static String easyName9;
    public static String easyName10;
    /**
     * Score fields pair with the name fields by slot number; the query methods never assume the
     * slots are in order and sort by score instead.
     */
    public static long easyScore1;
    public static long easyScore2;
    public static long easyScore3;
    public static long easyScore4;
    public static long easyScore5;
    public static long easyScore6;
    public static long easyScore7;
    public static long easyScore8;
    public static long easyScore9;
    public static long easyScore10;
    /**
     * Hard table; hardName n pairs with hardScore n below.
     */
    public static String hardName1;
    public static String hardName2;
    public static String hardName3;
    public static String hardName4;
    public static String hardName5;
    public static String hardName6;
    public static String hardName7;
    public static String hardName8;
    public static String hardName9;
    public static String hardName10;
    public static long hardScore1;
    public static long hardScore2;
    public static long hardScore3;
    public static long hardScore4;
    public static long hardScore5;
    public static long hardScore6;
    public static long hardScore7;
    public static long hardScore8;
    public static long hardScore9;
    public static long hardScore10;
    /**
     * Medium table; mediumName n pairs with mediumScore n below.
     */
    public static String mediumName1;
    public static String mediumName2;
    public static String mediumName3;
    public static String mediumName4;
    public static String mediumName5;
    public static String mediumName6;
    public static String mediumName7;
    public static String mediumName8;
    public static String mediumName9;
    public static String mediumName10;
    public static long mediumScore1;
    public static long mediumScore2;
    public static long mediumScore3;
    public static long mediumScore4;
    public static long mediumScore5;
    public static long mediumScore6;
    public static long mediumScore7;
    public static long mediumScore8;
    public static long mediumScore9;
    public static long mediumScore10;
    
    /**
     * Slot number (1-10) chosen by the most recent getLowestMediumScore, getLowestHardScore or
     * getLowestEasyScore call. The three share it, so it reflects whichever ran last.
     */
    public static int lowestSlot;

    /**
     * Stores by runtime type: Integer, Long, String and Boolean each go to the matching typed put,
     * and any other type, or null, stores nothing but still flushes. Example: putValue("sound", 0)
     * autoboxes to Integer and goes through putInteger.
     */
    public static void putValue(String key, Object value) {
        if (value instanceof Integer)
            prefs.putInteger(key, (Integer)value);

        else if (value instanceof Long)
            prefs.putLong(key, (Long)value);

        else if (value instanceof String)
            prefs.putString(key, (String)value);

        else if (value instanceof Boolean)
            prefs.putBoolean(key, (Boolean)value);

        // Flushing on every call persists each value immediately, so a batch of N puts costs N
        // flushes.
        prefs.flush();
    }

    /**
     * Copies general settings into GameSettings with a default for every key, so a fresh store
     * yields ENDLESS mode, EASY difficulty, sound 1 and the name Anonymous.
     */
    public static void loadSettings() {
        // general
        prefs = Gdx.app.getPreferences("com.rennorio.crazybricks.prefs");
        GameSettings.playerName = prefs.getString("player_name", "Anonymous");
        GameSettings.soundSetting = prefs.getInteger("sound", 1);
        // Enums are stored as strings and rebuilt with valueOf, which throws
        // IllegalArgumentException if the stored text names no constant.
        GameSettings.gameMode = GameMode.valueOf(prefs.getString("setting_mode", GameMode.ENDLESS.toString()));
        GameSettings.difficulty = Difficulty.valueOf(prefs.getString("setting_difficulty", Difficulty.EASY.toString()));
        GameSettings.inputOrder = RotationMode.valueOf(prefs.getString("input_order", RotationMode.DIRECTIONS_ROTATES.toString()));
        GameSettings.controlType = ControlMode.valueOf(prefs.getString("control", ControlMode.BUTTONS.toString()));
        GameSettings.puzzleLevel = prefs.getInteger("puzzle_level", 0);
        // The default of 10 equals the initial GameSettings.smoothness value.
        GameSettings.smoothness = prefs.getInteger("smoothness", 10);
        GameSettings.settingLevel = prefs.getInteger("setting_level", 0);
    }

    /**
     * Missing slots load as name "-" with score 0, so an empty store yields ten placeholder rows.
     * The easy table uses the en/es keys; the hard and medium loaders use hn/hs and mn/ms.
     */
    public static void loadEasyHighscores() {
        easyName1 = prefs.getString("highscore_en1", "-");
        easyName2 = prefs.getString("highscore_en2", "-");
        easyName3 = prefs.getString("highscore_en3", "-");
        easyName4 = prefs.getString("highscore_en4", "-");
        easyName5 = prefs.getString("highscore_en5", "-");
        easyName6 = prefs.getString("highscore_en6", "-");
        easyName7 = prefs.getString("highscore_en7", "-");
        easyName8 = prefs.getString("highscore_en8", "-");
        easyName9 = prefs.getString("highscore_en9", "-");
        easyName10 = prefs.getString("highscore_en10", "-");
        easyScore1 = prefs.getLong("highscore_es1", 0);
        easyScore2 = prefs.getLong("highscore_es2", 0);
        easyScore3 = prefs.getLong("highscore_es3", 0);
        easyScore4 = prefs.getLong("highscore_es4", 0);
        easyScore5 = prefs.getLong("highscore_es5", 0);
        easyScore6 = prefs.getLong("highscore_es6", 0);
        easyScore7 = prefs.getLong("highscore_es7", 0);
        easyScore8 = prefs.getLong("highscore_es8", 0);
        easyScore9 = prefs.getLong("highscore_es9", 0);
        easyScore10 = prefs.getLong("highscore_es10", 0);
    }

    /**
     * The ordering, lowest and next-higher methods for this table read only the fields, so this
     * must run first for them to reflect stored scores.
     */
    public static void loadHardHighscores() {
        hardName1 = prefs.getString("highscore_hn1", "-");
        hardName2 = prefs.getString("highscore_hn2", "-");
        hardName3 = prefs.getString("highscore_hn3", "-");
        hardName4 = prefs.getString("highscore_hn4", "-");
        hardName5 = prefs.getString("highscore_hn5", "-");
        hardName6 = prefs.getString("highscore_hn6", "-");
        hardName7 = prefs.getString("highscore_hn7", "-");
        hardName8 = prefs.getString("highscore_hn8", "-");
        hardName9 = prefs.getString("highscore_hn9", "-");
        hardName10 = prefs.getString("highscore_hn10", "-");
        hardScore1 = prefs.getLong("highscore_hs1", 0);
        hardScore2 = prefs.getLong("highscore_hs2", 0);
        hardScore3 = prefs.getLong("highscore_hs3", 0);
        hardScore4 = prefs.getLong("highscore_hs4", 0);
        hardScore5 = prefs.getLong("highscore_hs5", 0);
        hardScore6 = prefs.getLong("highscore_hs6", 0);
        hardScore7 = prefs.getLong("highscore_hs7", 0);
        hardScore8 = prefs.getLong("highscore_hs8", 0);
        hardScore9 = prefs.getLong("highscore_hs9", 0);
        hardScore10 = prefs.getLong("highscore_hs10", 0);
    }

    /**
     * Same layout as the other loaders, using the mn and ms keys; it must run before the medium
     * query methods for them to see stored scores.
     */
    public static void loadMediumHighscores() {
        mediumName1 = prefs.getString("highscore_mn1", "-");
        mediumName2 = prefs.getString("highscore_mn2", "-");
        mediumName3 = prefs.getString("highscore_mn3", "-");
        mediumName4 = prefs.getString("highscore_mn4", "-");
        mediumName5 = prefs.getString("highscore_mn5", "-");
        mediumName6 = prefs.getString("highscore_mn6", "-");
        mediumName7 = prefs.getString("highscore_mn7", "-");
        mediumName8 = prefs.getString("highscore_mn8", "-");
        mediumName9 = prefs.getString("highscore_mn9", "-");
        mediumName10 = prefs.getString("highscore_mn10", "-");
        mediumScore1 = prefs.getLong("highscore_ms1", 0);
        mediumScore2 = prefs.getLong("highscore_ms2", 0);
        mediumScore3 = prefs.getLong("highscore_ms3", 0);
        mediumScore4 = prefs.getLong("highscore_ms4", 0);
        mediumScore5 = prefs.getLong("highscore_ms5", 0);
        mediumScore6 = prefs.getLong("highscore_ms6", 0);
        mediumScore7 = prefs.getLong("highscore_ms7", 0);
        mediumScore8 = prefs.getLong("highscore_ms8", 0);
        mediumScore9 = prefs.getLong("highscore_ms9", 0);
        mediumScore10 = prefs.getLong("highscore_ms10", 0);
    }

    /** Restores a saved game from the preferences. **/
    public static void restoreSavedGame() {
        // If the stored version is too old to restore, reset all preferences & forfeit any saved games
        if (prefs.getInteger("version_code", 0) < 27) {
            // A missing version_code reads as 0, so a store that never had one is wiped as well.
            GameSettings.resumeAvailable = false;
            // clear removes every key, settings and highscores included, not only the saved game.
            prefs.clear();
            // Writing 47 right away lets the next call pass the version check and reach the
            // game_state lookup.
            prefs.putInteger("version_code", 47);
            prefs.flush();
            return;
        }
        
        // One Json instance deserialises the grid, the timer, the bricks and the cleared-row list
        // below.
        Json json = new Json();
        
        // Check that a saved game exists
        GameSession.gameState = GameState.valueOf(prefs.getString("game_state", GameState.GAME_OVER.toString()));
        // A store without game_state falls back to GAME_OVER and counts as having no saved game;
        // no path in this method sets resumeAvailable to true.
        if (GameSession.gameState == GameState.GAME_OVER) {
            GameSettings.resumeAvailable = false;
            return;
        }
        
        // Session state
        GameSession.totalClearedLines = prefs.getInteger("total_clear_lines");
        // The reads below pass no default, so an absent key yields the Preferences default of 0,
        // false or an empty string.
        GameSession.clearLines = prefs.getInteger("clear_lines");
        // The cast keeps only the low 8 bits, so a stored value outside -128..127 wraps.
        GameSession.rowCheckIndex = (byte)prefs.getInteger("row_check");
        GameSession.score = prefs.getLong("game_score");
        GameSession.speedLevel = prefs.getInteger("speed_level");
        GameSession.fallInterval = prefs.getInteger("fall_interval");
        // The grid is stored as a JSON string under the landed key and rebuilt as byte[][].
        GameSession.grid = json.fromJson(byte[][].class, prefs.getString("landed"));
        GameSession.fallTimer = json.fromJson(CountdownTimer.class, prefs.getString("timer_fall"));
        GameSession.passedFirstLevel = prefs.getBoolean("passed_first_level", false);
        // If game_mode is absent, an empty string reaches valueOf, which throws.
        GameSession.gameMode = GameMode.valueOf(prefs.getString("game_mode"));
        // Read from save_difficulty rather than the setting_difficulty key used by loadSettings,
        // so the restored session can differ from the current setting.
        GameSession.difficulty = Difficulty.valueOf(prefs.getString("save_difficulty"));
        
        GameSession.currentBrick = json.fromJson(GameStateSnapshot.class, prefs.getString("current_brick"));
        GameSession.nextBrick = json.fromJson(GameStateSnapshot.class, prefs.getString("next_brick"));
        GameSession.clearedRows = json.fromJson(ArrayList.class, prefs.getString("clear_rows"));
        GameSession.puzzleLevel = prefs.getInteger("game_puzzle_level");
        // The checksum is only loaded here; nothing in this method compares it with the restored
        // data.
        GameSession.checksum = prefs.getString("checksum");
    }

    /** Marks the game as over (does not clear session data) **/
    public static void markGameOver() {
        // Only game_state changes, and the session keys stay stored; restoreSavedGame still
        // returns early at its GAME_OVER check until game_state is written again.
        GamePrefs.putValue("game_state", GameState.GAME_OVER.toString());
    }

    /**
     * Builds a slot-to-score map and orders it with ValueOrderedMap.sortByValue. Returns the score
     * of the slot at position 9, the last of the ten, and records that slot in lowestSlot.
     */
    public static long getLowestMediumScore() {
        // HashMap order does not matter here, because sortByValue sets the order that placements
        // reflects.
        Map<Integer, Long> scores = new HashMap<Integer, Long>();
        scores.put(1, mediumScore1);
        scores.put(2, mediumScore2);
        scores.put(3, mediumScore3);
        scores.put(4, mediumScore4);
        scores.put(5, mediumScore5);
        scores.put(6, mediumScore6);
        scores.put(7, mediumScore7);
        scores.put(8, mediumScore8);
        scores.put(9, mediumScore9);
        scores.put(10, mediumScore10);
    
        scores = ValueOrderedMap.sortByValue(scores);
        // Keys 1 to 10 are always inserted, so the list holds ten slots and get(9) is the last
        // one.
        ArrayList<Integer> placements = new ArrayList<Integer>(scores.keySet());
        switch (placements.get(9)) {
            case 1: lowestSlot = 1; return mediumScore1;
            case 2: lowestSlot = 2; return mediumScore2;
            case 3: lowestSlot = 3; return mediumScore3;
            case 4: lowestSlot = 4; return mediumScore4;
            case 5: lowestSlot = 5; return mediumScore5;
            case 6: lowestSlot = 6; return mediumScore6;
            case 7: lowestSlot = 7; return mediumScore7;
            case 8: lowestSlot = 8; return mediumScore8;
            case 9: lowestSlot = 9; return mediumScore9;
            case 10: lowestSlot = 10; return mediumScore10;
            // Reached only if sortByValue returns a key outside 1 to 10; lowestSlot then keeps its
            // previous value.
            default: return 0;
        }
    }

    /**
     * Same as getLowestMediumScore, for the hard table.
     */
    public static long getLowestHardScore() {
        // Rebuilt from the current fields on each call, so a score assigned to a field since
        // loading counts immediately.
        Map<Integer, Long> scores = new HashMap<Integer, Long>();
        scores.put(1, hardScore1);
        scores.put(2, hardScore2);
        scores.put(3, hardScore3);
        scores.put(4, hardScore4);
        scores.put(5, hardScore5);
        scores.put(6, hardScore6);
        scores.put(7, hardScore7);
        scores.put(8, hardScore8);
        scores.put(9, hardScore9);
        scores.put(10, hardScore10);
    
        scores = ValueOrderedMap.sortByValue(scores);
        ArrayList<Integer> placements = new ArrayList<Integer>(scores.keySet());
        switch (placements.get(9)) {
            case 1: lowestSlot = 1; return hardScore1;
            case 2: lowestSlot = 2; return hardScore2;
            case 3: lowestSlot = 3; return hardScore3;
            case 4: lowestSlot = 4; return hardScore4;
            case 5: lowestSlot = 5; return hardScore5;
            case 6: lowestSlot = 6; return hardScore6;
            case 7: lowestSlot = 7; return hardScore7;
            case 8: lowestSlot = 8; return hardScore8;
            case 9: lowestSlot = 9; return hardScore9;
            case 10: lowestSlot = 10; return hardScore10;
            default: return 0;
        }
    }

    /**
     * Same as getLowestMediumScore, for the easy table.
     */
    public static long getLowestEasyScore() {
        Map<Integer, Long> scores = new HashMap<Integer, Long>();
        scores.put(1, easyScore1);
        scores.put(2, easyScore2);
        scores.put(3, easyScore3);
        scores.put(4, easyScore4);
        scores.put(5, easyScore5);
        scores.put(6, easyScore6);
        scores.put(7, easyScore7);
        scores.put(8, easyScore8);
        scores.put(9, easyScore9);
        scores.put(10, easyScore10);
    
        scores = ValueOrderedMap.sortByValue(scores);
        ArrayList<Integer> placements = new ArrayList<Integer>(scores.keySet());
        switch (placements.get(9)) {
            case 1: lowestSlot = 1; return easyScore1;
            case 2: lowestSlot = 2; return easyScore2;
            case 3: lowestSlot = 3; return easyScore3;
            case 4: lowestSlot = 4; return easyScore4;
            case 5: lowestSlot = 5; return easyScore5;
            case 6: lowestSlot = 6; return easyScore6;
            case 7: lowestSlot = 7; return easyScore7;
            case 8: lowestSlot = 8; return easyScore8;
            case 9: lowestSlot = 9; return easyScore9;
            case 10: lowestSlot = 10; return easyScore10;
            default: return 0;
        }
    }

    /**
     * Returns the smallest table score strictly greater than score, or score itself if there is
     * none. Example: the scores 300, 150 and 90 plus seven zeros, with score 120, sort ascending
     * to seven zeros, 90, 150, 300, and the scan returns 150; score 300 returns 300.
     */
    public static long nextHigherMediumScore(long score) {
        long[] scores = new long[10];
        scores[0] = mediumScore1;
        scores[1] = mediumScore2;
        scores[2] = mediumScore3;
        scores[3] = mediumScore4;
        scores[4] = mediumScore5;
        scores[5] = mediumScore6;
        scores[6] = mediumScore7;
        scores[7] = mediumScore8;
        scores[8] = mediumScore9;
        scores[9] = mediumScore10;
        Arrays.sort(scores);
        // The first hit in ascending order is the smallest score above the argument; equal scores
        // are skipped because the test is strict.
        for (byte i = 0; i < 10; i++) {
            if (score < scores[i]) {
                return scores[i];
            }
        }
        // No entry exceeds score here, so it ties or beats the top of the table.
        return score;
    }

    /**
     * Same as nextHigherMediumScore, for the hard table.
     */
    public static long nextHigherHardScore(long score) {
        long[] scores = new long[10];
        scores[0] = hardScore1;
        scores[1] = hardScore2;
        scores[2] = hardScore3;
        scores[3] = hardScore4;
        scores[4] = hardScore5;
        scores[5] = hardScore6;
        scores[6] = hardScore7;
        scores[7] = hardScore8;
        scores[8] = hardScore9;
        scores[9] = hardScore10;
        Arrays.sort(scores);
        for (byte i = 0; i < 10; i++) {
            if (score < scores[i]) {
                return scores[i];
            }
        }
        return score;
    }

    /**
     * Same as nextHigherMediumScore, for the easy table.
     */
    public static long nextHigherEasyScore(long score) {
        long[] scores = new long[10];
        scores[0] = easyScore1;
        scores[1] = easyScore2;
        scores[2] = easyScore3;
        scores[3] = easyScore4;
        scores[4] = easyScore5;
        scores[5] = easyScore6;
        scores[6] = easyScore7;
        scores[7] = easyScore8;
        scores[8] = easyScore9;
        scores[9] = easyScore10;
        Arrays.sort(scores);
        for (byte i = 0; i < 10; i++) {
            if (score < scores[i]) {
                return scores[i];
            }
        }
        return score;
    }
    
    
    // Map ranking methods
    public static ArrayList<Integer> getEasyScoreOrder() {
        // Returns all ten slot numbers in the order sortByValue leaves them; getLowestEasyScore
        // builds the same map and takes the last entry of this order.
        Map<Integer, Long> scores = new HashMap<Integer, Long>();
        scores.put(1, easyScore1);
        scores.put(2, easyScore2);
        scores.put(3, easyScore3);
        scores.put(4, easyScore4);
        scores.put(5, easyScore5);
        scores.put(6, easyScore6);
        scores.put(7, easyScore7);
        scores.put(8, easyScore8);
        scores.put(9, easyScore9);
        scores.put(10, easyScore10);
    
        scores = ValueOrderedMap.sortByValue(scores);
        return new ArrayList<Integer>(scores.keySet());
    }

    /**
     * Same as getEasyScoreOrder, for the hard table.
     */
    public static ArrayList<Integer> getHardScoreOrder() {
        // getLowestHardScore sorts the same map the same way and picks the last element of this
        // list.
        Map<Integer, Long> scores = new HashMap<Integer, Long>();
        scores.put(1, hardScore1);
        scores.put(2, hardScore2);
        scores.put(3, hardScore3);
        scores.put(4, hardScore4);
        scores.put(5, hardScore5);
        scores.put(6, hardScore6);
        scores.put(7, hardScore7);
        scores.put(8, hardScore8);
        scores.put(9, hardScore9);
        scores.put(10, hardScore10);
    
        scores = ValueOrderedMap.sortByValue(scores);
        return new ArrayList<Integer>(scores.keySet());
    }

    /**
     * Same as getEasyScoreOrder, for the medium table.
     */
    public static ArrayList<Integer> getMediumScoreOrder() {
        Map<Integer, Long> scores = new HashMap<Integer, Long>();
        scores.put(1, mediumScore1);
        scores.put(2, mediumScore2);
        scores.put(3, mediumScore3);
        scores.put(4, mediumScore4);
        scores.put(5, mediumScore5);
        scores.put(6, mediumScore6);
        scores.put(7, mediumScore7);
        scores.put(8, mediumScore8);
        scores.put(9, mediumScore9);
        scores.put(10, mediumScore10);
    
        scores = ValueOrderedMap.sortByValue(scores);
        return new ArrayList<Integer>(scores.keySet());
    }
}
