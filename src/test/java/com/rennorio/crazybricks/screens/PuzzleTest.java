/*
 * Drives puzzle mode end to end through the game harness: each test reaches a game by tapping the
 * menu and setup screens as a player does (startPuzzle), then edits the session's board directly
 * and calls lockBrick so the game runs its own checks. The board is 18 rows of 11 byte cells,
 * where 0 is empty and 9 is a prefilled puzzle block, and fillEmpty and count read and write that
 * grid. The game starts once for the class, so tests share its screens and the GameSettings
 * statics, and each test reaches a new game screen before it acts.
 */
package com.rennorio.crazybricks.screens;

import static com.rennorio.crazybricks.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;

public class PuzzleTest {

    @BeforeClass
    public static void startGame() {
        start();
    }

    /** A puzzle starts with its level's rows of 9s; clearing them all shows the puzzle-cleared panel alone. */
    @Test
    public void clearingEveryPrefilledBlockShowsThePuzzleClearedPanel() {
        GameSession session = startPuzzle(5);
        byte[][] board = session.getBoard();
        for (int r = 0; r < 18; r++) {
            // Level 5 leaves rows 0-12 empty (11 zeros, no 9s) and gives rows 13-17 eight blocks
            // and three gaps each, so 5 rows × 8 = 40 blocks, as checked next.
            assertEquals("row " + r, r < 13 ? 0 : 8, count(board[r], 9));
            assertEquals("row " + r, r < 13 ? 11 : 3, count(board[r], 0));
        }
        assertEquals(40, session.getBlockCount());

        run(() -> {
            // Filling the three gaps in each of rows 13-17 completes all five rows, so lockBrick
            // clears them and the block count drops from 40 to 0.
            fillEmpty(board, 13, 17, 0, 10);
            session.lockBrick();
        });
        waitFor(() -> session.puzzleClearedPanel.isVisible());
        assertEquals(0, session.getBlockCount());
        // The extra frames give any other panel a chance to show before the check that none did.
        frames(3);
        assertFalse(call(() -> session.newRecordPanel.isVisible() || session.gameOverPanel.isVisible()));

        // OK on the cleared panel leads back to the setup screen.
        tap(find(stage(), showing(Assets.btnOkFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof OptionsScreen);
    }

    /** Rule: each puzzle level 0-20 fills bottom rows equally, never a full row, and counts its blocks. */
    @Test
    public void everyPuzzleLevelFillsItsBottomRows() {
        // startPuzzle(0) only brings the game onto a GameScreen; each level after that is built by
        // setting puzzleLevel and replacing the screen directly, without the menu.
        startPuzzle(0);
        for (int level = 0; level <= 20; level++) {
            int chosen = level;
            GameSession session = call(() -> {
                GameSettings.puzzleLevel = chosen;
                game.setScreen(new GameScreen(game));
                // The screen's private "board" field holds the GameSession.
                return field(game.getScreen(), "board");
            });
            byte[][] board = session.getBoard();
            int rows = 0;
            // Row 17 sets the expected count of 9s; the loop walks upward while a row holds any 9,
            // so rows counts the prefilled band and every row in it must match row 17.
            int perRow = count(board[17], 9);
            for (int r = 17; r >= 0 && count(board[r], 9) > 0; r--) {
                rows++;
                assertEquals("level " + level + " row " + r, perRow, count(board[r], 9));
                assertEquals("level " + level + " row " + r, 11 - perRow, count(board[r], 0));
            }
            // Every row above the band must be wholly empty.
            for (int r = 0; r < 18 - rows; r++) {
                assertEquals("level " + level + " row " + r, 11, count(board[r], 0));
            }
            // perRow < 11 means no prefilled row starts complete, and the session's block count
            // must equal the band's rows × perRow.
            assertTrue("level " + level, rows > 0 && perRow < 11);
            assertEquals("level " + level, rows * perRow, session.getBlockCount());
            if (level == 0 || level == 20) {
                // The two ends pin exact shapes: level 0 is 2 rows of 6 (12 blocks), level 20 is
                // 12 rows of 3 (36 blocks).
                assertEquals(level == 0 ? "2 rows of 6" : "12 rows of 3", rows + " rows of " + perRow);
            }
        }
    }

    /** A top-out in puzzle mode shows the game-over panel, never the name entry, whatever the score. */
    @Test
    public void topOutEndsThePuzzleWithTheGameOverPanel() {
        GameSession session = startPuzzle(0);
        run(() -> {
            // Level 0 prefills only rows 16-17, so filling rows 0-15 in columns 1-9 leaves columns
            // 0 and 10 open: no row completes and the stack reaches the top row.
            fillEmpty(session.getBoard(), 0, 15, 1, 9);
            // A score this high would otherwise qualify for the name entry; in puzzle mode the
            // top-out must still end on the game-over panel.
            GameSettings.score = 999999;
            session.lockBrick();
        });
        waitFor(() -> session.gameOverPanel.isVisible());
        // The count stays at level 0's 12, so cells written by fillEmpty above the band are not
        // added to it.
        assertEquals(12, session.getBlockCount());
        assertFalse(call(() -> session.puzzleClearedPanel.isVisible() || session.newRecordPanel.isVisible()));
    }

    /** A resumed puzzle, once cleared, leaves the setup unlocked, and Next starts a new puzzle. */
    @Test
    public void clearedResumedPuzzleUnlocksTheSetup() {
        startPuzzle(5);
        run(() -> {
            // pause() saves the game; the new LoadingScreen then brings the app back to the main
            // menu as a fresh launch does.
            game.getScreen().pause();
            game.setScreen(new LoadingScreen(game, (byte) 0));
        });
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);
        // With a save present, Play offers the resume dialog; Continue opens the setup for the
        // saved puzzle and Next reopens it.
        tap(find(stage(), showing(Assets.btnPlayFrames.get(0))));
        tap(find(stage(), showing(Assets.btnContinueFrames.get(0))));
        tap(find(stage(), showing(Assets.btnNextFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof GameScreen);
        GameSession resumed = session();
        run(() -> {
            // Rows 13-17 are level 5's prefilled band, as in the first test.
            fillEmpty(resumed.getBoard(), 13, 17, 0, 10);
            resumed.lockBrick();
        });
        waitFor(() -> resumed.puzzleClearedPanel.isVisible());
        tap(find(stage(), showing(Assets.btnOkFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof OptionsScreen);
        // Clearing the resumed puzzle resets resumingGame, so the setup is no longer tied to the
        // saved game.
        assertFalse(GameSettings.resumingGame);
        tap(find(stage(), showing(Assets.btnNextFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof GameScreen);
        assertEquals(GameMode.PUZZLE, GameSettings.gameMode);
        // Next starts a fresh level-5 puzzle with all 40 of its blocks.
        assertEquals(40, (int) call(() -> ((GameSession) field(game.getScreen(), "board")).getBlockCount()));
    }

    /** Opens a puzzle game at the level as a player does: menu, puzzle mode on the setup screen, Next. */
    private static GameSession startPuzzle(int level) {
        showMenu();
        tap(find(stage(), showing(Assets.btnPlayFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof OptionsScreen);
        // The puzzle button is found by its translated label text, so the lookup follows whatever
        // bundle is loaded.
        String puzzle = call(() -> Assets.i18nBundle.get("label.puzzle"));
        tap(find(stage(), actor -> actor instanceof Label && ((Label) actor).textEquals(puzzle)));
        assertEquals(GameMode.PUZZLE, GameSettings.gameMode);
        // The level is written straight into GameSettings after the mode is chosen, before Next
        // reads it.
        GameSettings.puzzleLevel = level;
        tap(find(stage(), showing(Assets.btnNextFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof GameScreen);
        return session();
    }

    /** Fills the empty cells of rows first..last, columns from..to, as landed pieces would. */
    private static void fillEmpty(byte[][] board, int first, int last, int from, int to) {
        for (int r = first; r <= last; r++) {
            for (int c = from; c <= to; c++) {
                // Only empty cells change, to 1, so prefilled 9s and existing blocks stay as they
                // were.
                if (board[r][c] == 0) {
                    board[r][c] = 1;
                }
            }
        }
    }

    /**
     * Counts the cells equal to value; each byte widens to int for the comparison, so count(row,
     * 9) matches cells holding 9.
     */
    private static int count(byte[] row, int value) {
        int n = 0;
        for (byte cell : row) {
            n += cell == value ? 1 : 0;
        }
        return n;
    }
}
