/*
 * Checks that a game in progress is written to the preferences and brought back. A game is saved
 * either by Pause then Quit or by the screen's pause() (leaving the app); a new LoadingScreen then
 * restarts to the menu, and Play, Continue and Next resume it. state() snapshots every saved
 * value, from the board and both pieces to private session fields read by reflection and the
 * GameSettings statics, so a test compares the snapshot taken before saving with one taken after
 * resuming, while the fall timer's elapsed time is checked apart because it may only grow. The
 * last test edits stored keys between save and restart to check that changed or corrupt saves are
 * refused.
 */
package com.rennorio.crazybricks.screens;

import static com.rennorio.crazybricks.GameHarness.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import app.timing.CountdownTimer;

import com.rennorio.crazybricks.GameHarness;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.rennorio.crazybricks.enums.Difficulty;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.ui.game.PieceController;

public class SavedGameTest {

    @BeforeClass
    public static void startGame() {
        start();
    }

    /** Quit saves; play, continue, the locked setup and Next bring back board, pieces, score, fall timer. */
    @Test
    public void quitSavesAndContinueRestoresTheGame() {
        GameSession played = newGame();
        run(() -> {
            // Row 17 gets a distinct pattern and the current piece moves to row 4, so a resume
            // that loaded defaults would not match the snapshot.
            played.getBoard()[17] = new byte[] {3, 3, 3, 0, 0, 0, 0, 2, 2, 0, 0};
            PieceController piece = played.getCurrentBrick();
            piece.row = piece.nextRow = 4;
            GameSettings.score = 1234;
            ((CountdownTimer) field(played, "fallTimer")).start(60000);
        });
        tap(find(stage(), showing(Assets.btnPauseFrames.get(0))));
        // The snapshot is taken while paused, before Quit writes the save, so it holds the state
        // that gets saved.
        List<Object> saved = call(() -> state(played));
        float elapsed = call(() -> elapsed(played));
        tap(find(stage(), showing(Assets.btnQuitFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);

        tap(find(stage(), showing(Assets.btnPlayFrames.get(0))));
        tap(find(stage(), showing(Assets.btnContinueFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof OptionsScreen);
        String puzzle = call(() -> Assets.i18nBundle.get("label.puzzle"));
        // Tapping Puzzle on a resumed game's setup must leave the mode unchanged, because the
        // setup is locked to the saved ENDLESS game.
        tap(find(stage(), actor -> actor instanceof Label && ((Label) actor).textEquals(puzzle)));
        assertEquals(GameMode.ENDLESS, GameSettings.gameMode);
        tap(find(stage(), showing(Assets.btnNextFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof GameScreen);
        GameSession resumed = session();
        assertEquals(saved, call(() -> state(resumed)));
        // The fall timer keeps running after the resume, so its elapsed time can only equal or
        // exceed the saved one.
        assertTrue(call(() -> elapsed(resumed)) >= elapsed);
    }

    /** "new game" in the resume dialog opens an unlocked setup and an empty board at score 0. */
    @Test
    public void newGameFromTheResumeDialogStartsOver() {
        GameSession played = newGame();
        run(() -> {
            // This board cell and score must not come back, because New discards the save.
            played.getBoard()[17][0] = 4;
            GameSettings.score = 99;
            game.getScreen().pause();
            game.setScreen(new LoadingScreen(game, (byte) 0));
        });
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);
        tap(find(stage(), showing(Assets.btnPlayFrames.get(0))));
        tap(find(stage(), showing(Assets.btnNewFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof OptionsScreen);
        assertFalse(GameSettings.resumingGame);
        tap(find(stage(), showing(Assets.btnNextFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof GameScreen);
        GameSession fresh = session();
        // A fresh board is all zeros, compared as text with an empty 18 × 11 array.
        assertEquals(Arrays.deepToString(new byte[18][11]), call(() -> Arrays.deepToString(fresh.getBoard())));
        assertEquals(0, GameSettings.score);
    }

    /** Leaving the app mid-game (pause) saves; every saved field of a puzzle game comes back. */
    @Test
    public void leavingTheAppSavesEverySavedField() {
        run(() -> {
            // Puzzle level 4 at MEDIUM is chosen before newGame, so the save carries a mode,
            // difficulty and level that differ from the defaults.
            GameSettings.gameMode = GameMode.PUZZLE;
            GameSettings.difficulty = Difficulty.MEDIUM;
            GameSettings.puzzleLevel = 4;
        });
        GameSession played = newGame();
        // The arranging, the pause() that saves and the snapshot all run in one call, so the
        // snapshot is exactly the state that was saved.
        List<Object> saved = call(() -> {
            ((GameScreen) game.getScreen()).setPaused(true);
            played.getBoard()[14] = new byte[11];
            played.getBoard()[2][1] = 5;
            set(played, "totalClearedLines", 57);
            set(played, "clearLines", 7);
            set(played, "passedFirstLevel", true);
            set(played, "rowCheckIndex", (byte) 3);
            // One row index goes into the private clearedRows list, so the comparison covers a
            // list that is not empty.
            GameHarness.<List<Integer>>field(played, "clearedRows").add(16);
            ((CountdownTimer) field(played, "fallTimer")).start(60000);
            GameSettings.score = 4321;
            GameSettings.speedLevel = 4;
            GameSettings.fallInterval = 444;
            PieceController piece = played.getCurrentBrick();
            piece.row = piece.nextRow = 6;
            piece.column = piece.nextColumn = 2;
            game.getScreen().pause();
            return state(played);
        });
        float elapsed = call(() -> elapsed(played));
        // pause() saves without leaving the GameScreen.
        assertTrue(call(() -> game.getScreen() instanceof GameScreen));

        // Every GameSettings value in the save is first reset to something different, so matching
        // the snapshot after the resume shows the values came from the save.
        run(() -> {
            GameSettings.gameMode = GameMode.ENDLESS;
            GameSettings.difficulty = Difficulty.EASY;
            GameSettings.puzzleLevel = 0;
            GameSettings.score = 0;
            GameSettings.speedLevel = 0;
            GameSettings.fallInterval = 800;
            game.setScreen(new LoadingScreen(game, (byte) 0));
        });
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);
        tap(find(stage(), showing(Assets.btnPlayFrames.get(0))));
        tap(find(stage(), showing(Assets.btnContinueFrames.get(0))));
        tap(find(stage(), showing(Assets.btnNextFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof GameScreen);
        GameSession resumed = session();
        assertEquals(saved, call(() -> state(resumed)));
        assertTrue(call(() -> elapsed(resumed)) >= elapsed);
        // The arranged board holds 21 blocks, and the block count must come back with the rest.
        assertEquals(21, (int) call(resumed::getBlockCount));
    }

    /** A save past speed level 9 opens the locked setup, and Next resumes it at its own speed level and colours. */
    @Test
    public void saveAtSpeedLevel12IsResumed() {
        GameSession played = newGame();
        // A session past its first level at speed level 12; after the quit speedLevel is set to 0
        // in memory, so only the save can bring 12 back.
        run(() -> {
            set(played, "passedFirstLevel", true);
            GameSettings.speedLevel = 12;
        });
        tap(find(stage(), showing(Assets.btnPauseFrames.get(0))));
        tap(find(stage(), showing(Assets.btnQuitFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);
        run(() -> GameSettings.speedLevel = 0);
        tap(find(stage(), showing(Assets.btnPlayFrames.get(0))));
        tap(find(stage(), showing(Assets.btnContinueFrames.get(0))));
        // Continue leads straight to the setup with resumingGame set.
        assertTrue(call(() -> game.getScreen() instanceof OptionsScreen) && GameSettings.resumingGame);
        tap(find(stage(), showing(Assets.btnNextFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof GameScreen);
        assertEquals(12, GameSettings.speedLevel);
        // The spawner's private colour bag, reached through two nested fields; sorted, it must
        // hold the colours level 12 uses.
        List<Byte> bag = call(() -> field(field(field(game.getScreen(), "board"), "brickSpawner"), "bag"));
        assertEquals("level 12's colours", Arrays.asList((byte) 1, (byte) 4, (byte) 8), bag.stream().sorted().toList());
    }

    /**
     * Rule: a save whose checksum no longer matches (score, board, difficulty changed) opens the
     * resume-failed dialog and is dropped; a corrupt or too old save is not offered at all.
     */
    @Test
    public void tamperedOrCorruptSaveIsRefused() {
        // Each change edits one stored value of the save (score, the first 0 in the stored board
        // text turned to 7, difficulty) while its checksum stays as saved.
        Runnable[] tampered = {() -> GamePrefs.prefs.putLong("game_score", 1),
            () -> GamePrefs.prefs.putString("landed", GamePrefs.prefs.getString("landed").replaceFirst("0", "7")),
            () -> GamePrefs.prefs.putString("save_difficulty", "HARD")};
        for (Runnable change : tampered) {
            saveAndChange(change);
            tap(find(stage(), showing(Assets.btnPlayFrames.get(0))));
            tap(find(stage(), showing(Assets.btnContinueFrames.get(0))));
            // A save that fails the check shows the resume-failed dialog; OK marks game_state as
            // GAME_OVER, so the next Play goes straight to the setup with no resume offer.
            assertTrue(call(() -> ((MainMenuScreen) game.getScreen()).getResumeFailedDialog().isVisible()));
            tap(find(stage(), showing(Assets.btnOkFrames.get(0))));
            assertEquals("GAME_OVER", call(() -> GamePrefs.prefs.getString("game_state")));
            tap(find(stage(), showing(Assets.btnPlayFrames.get(0))));
            assertTrue(call(() -> game.getScreen() instanceof OptionsScreen));
        }
        // A mode named NONE or a version_code of 26 makes the save unusable, so Play goes straight
        // to the setup without any dialog.
        Runnable[] corrupt = {() -> GamePrefs.prefs.putString("game_mode", "NONE"),
            () -> GamePrefs.prefs.putInteger("version_code", 26)};
        for (Runnable change : corrupt) {
            saveAndChange(change);
            tap(find(stage(), showing(Assets.btnPlayFrames.get(0))));
            assertTrue(call(() -> game.getScreen() instanceof OptionsScreen));
        }
    }

    /** Plays a new game, leaves the app (pause saves it), changes the save and restarts to the menu. */
    private static void saveAndChange(Runnable change) {
        newGame();
        run(() -> {
            // pause() writes the save, the change edits the stored copy, and flush puts it on disk
            // before the restart reads it.
            game.getScreen().pause();
            change.run();
            GamePrefs.prefs.flush();
            game.setScreen(new LoadingScreen(game, (byte) 0));
        });
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);
    }

    /** Starts a game from the menu as a player does, choosing "new game" if a saved one is offered. */
    private static GameSession newGame() {
        showMenu();
        tap(find(stage(), showing(Assets.btnPlayFrames.get(0))));
        // Play opens the setup directly when no save exists; otherwise the resume dialog shows and
        // New is tapped.
        if (!call(() -> game.getScreen() instanceof OptionsScreen)) {
            tap(find(stage(), showing(Assets.btnNewFrames.get(0))));
        }
        waitFor(() -> game.getScreen() instanceof OptionsScreen);
        tap(find(stage(), showing(Assets.btnNextFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof GameScreen);
        return session();
    }

    /** Every value a save keeps but the fall timer's elapsed time, which runs on after the resume. */
    private static List<Object> state(GameSession session) {
        // The board is compared as text, because List.equals would compare the arrays by identity;
        // clearedRows is copied so later changes to the live list cannot alter the snapshot. The
        // timer's duration is included and its elapsed time left out.
        return Arrays.asList(Arrays.deepToString(session.getBoard()), piece(session.getCurrentBrick()),
                piece(session.getNextBrick()), session.getState(), field(field(session, "fallTimer"), "duration"),
                field(session, "totalClearedLines"), field(session, "clearLines"), field(session, "passedFirstLevel"),
                field(session, "rowCheckIndex"), new ArrayList<>((List<?>) field(session, "clearedRows")),
                GameSettings.score, GameSettings.speedLevel, GameSettings.fallInterval,
                GameSettings.gameMode, GameSettings.difficulty, GameSettings.puzzleLevel);
    }

    private static float elapsed(GameSession session) {
        return field(field(session, "fallTimer"), "elapsed");
    }

    private static String piece(PieceController p) {
        // Rotations, current, next and target positions and the type, as one string, so two pieces
        // compare by value.
        return Arrays.toString(new int[] {p.type, p.rotation, p.nextRotation, p.row, p.column, p.nextRow,
            p.nextColumn, p.targetRow, p.targetColumn});
    }

    /** Sets a private field, to arrange a game part-way through. */
    private static void set(Object owner, String name, Object value) {
        try {
            // getDeclaredField looks only in the owner's own class, not its superclasses; a
            // missing field or refused access becomes an AssertionError that fails the test.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
