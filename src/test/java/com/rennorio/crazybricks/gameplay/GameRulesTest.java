/*
 * Checks the falling-block rules on a running game: scoring and clearing of full rows, level and
 * fall speed, collisions with walls, blocks and the floor, rotation, and the end of the game. Each
 * test builds a session through newGame, shapes the board by writing cells straight into the array
 * from getBoard, and steps the piece with resetStepFlags before every move so that each call
 * counts as its own step. Board changes and piece moves go through the harness's run and call, and
 * waitFor lets the session finish checking lines before the next step. The board has 18 rows of 11
 * columns, and GameSettings holds the score and level that every test reads.
 */
package com.rennorio.crazybricks.gameplay;

import static com.rennorio.crazybricks.GameHarness.*;
import static com.rennorio.crazybricks.gameplay.GamePlayTest.newGame;
import static com.rennorio.crazybricks.gameplay.GamePlayTest.useBrick;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.rennorio.crazybricks.enums.ControlMode;
import com.rennorio.crazybricks.enums.GameState;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.ui.game.PieceController;

import app.timing.CountdownTimer;

public class GameRulesTest {
    /**
     * Piece ids passed to useBrick; fourTurnsBringAPieceBack expects the hook to have four turn
     * states and the long bar two.
     */
    private static final byte HOOK = 9;
    private static final byte LONG_BAR = 6;

    @BeforeClass
    public static void startGame() {
        // Runs the harness start once for the whole class; each test then makes its own session.
        start();
    }

    /** Rule: 1, 2, 3 and 4 full rows score 40, 100, 300 and 1200 x (level + 1); rows above move down. */
    @Test
    public void clearedRowsScoreByCountAndLevelAndRowsAboveMoveDown() {
        // At level 2 every clear is worth its points times 3, e.g. a single row gives 40 x 3 =
        // 120.
        GameSession board = newGame(ControlMode.BUTTONS, 2);
        int[] points = {40, 100, 300, 1200};
        for (int lines = 1; lines <= 4; lines++) {
            long score = GameSettings.score;
            // Each full row holds 11 cells, so the blocks counted at the lock minus 11 per row is
            // what must remain after the clear.
            int left = clearRows(board, lines) - 11 * lines;
            assertEquals(score + points[lines - 1] * 3, GameSettings.score);
            // The marker placed just above the full rows at the left wall must land on the bottom
            // row, row 17, however many rows went.
            assertEquals("the block above the full rows", 7, board.getBoard()[17][0]);
            assertEquals(left, call(() -> blocks(board)).intValue());
        }
        // 1 + 2 + 3 + 4 = 10 lines in total, and starting at level 2 these ten lines do not raise
        // the level.
        assertEquals(10, board.getTotalClearedLines());
        assertEquals(2, GameSettings.speedLevel);
    }

    /** Rule: level 1 after 10 lines, then one level per 10 lines with the excess kept; the fall speeds up. */
    @Test
    public void levelRisesEveryTenLinesAndThePieceFallsFaster() {
        GameSession board = newGame(ControlMode.BUTTONS, 0);
        // A fresh game is at level 0; assertLevel also checks the interval in the settings and in
        // the running fall timer.
        assertLevel(board, 0, 800);
        clearRows(board, 4);
        clearRows(board, 4);
        // Eight lines leave the level at 0.
        assertEquals(0, GameSettings.speedLevel);
        clearRows(board, 4);
        // Twelve lines reach level 1, and the 2 lines past 10 still count, so 20 lines reach level
        // 2 below.
        assertLevel(board, 1, 717);
        clearRows(board, 4);
        assertEquals(1, GameSettings.speedLevel);
        clearRows(board, 4);
        assertLevel(board, 2, 633);
        // Sets the level directly; the next 10 lines, 30 in total, then lift it one step to 29.
        run(() -> GameSettings.speedLevel = 28);
        clearRows(board, 4);
        clearRows(board, 4);
        clearRows(board, 2);
        assertLevel(board, 29, 17);
    }

    /** Rule: a piece stops at both walls, at blocks beside and below it, and on the floor. */
    @Test
    public void pieceStopsAtWallsBlocksAndFloor() {
        GameSession board = newGame(ControlMode.BUTTONS, 0);
        PieceController hook = useBrick(board, HOOK);
        run(() -> {
            // Twelve moves are more than the board is wide, so the piece ends against the left
            // wall at column 0.
            repeat(hook, hook::moveLeft, 12);
            assertEquals(0, hook.column);
            // At the right wall the column is 8 because the hook spans three columns, 8 to 10.
            repeat(hook, hook::moveRight, 12);
            assertEquals("three wide", 8, hook.column);
            drop(board);
            assertEquals("on the floor", 15, hook.row);
            // The lock has written the hook into the board, so the bottom-right cell holds 5.
            assertEquals(5, board.getBoard()[17][10]);
        });
        // After the lock the session leaves IN_GAME while it checks lines; the next piece can only
        // be taken once it is back.
        waitFor(() -> board.getState() == GameState.IN_GAME);
        PieceController next = useBrick(board, HOOK);
        run(() -> {
            // Builds a wall in column 1 from row 2 down, plus a single block at row 12, column 4,
            // in the piece's path.
            for (int row = 2; row < 18; row++) {
                board.getBoard()[row][1] = 1;
            }
            board.getBoard()[12][4] = 1;
            repeat(next, next::moveDown, 4);
            // The wall stops the leftward moves at column 2.
            repeat(next, next::moveLeft, 12);
            assertEquals(2, next.column);
            drop(board);
            // The piece comes to rest on the single block at row 12 instead of falling to the
            // floor.
            assertEquals("on the block", 9, next.row);
        });
    }

    /** Rule: four turns either way bring a four-state and a two-state piece back to the start. */
    @Test
    public void fourTurnsBringAPieceBack() {
        GameSession board = newGame(ControlMode.BUTTONS, 0);
        for (byte id : new byte[] {HOOK, LONG_BAR}) {
            PieceController piece = useBrick(board, id);
            run(() -> {
                // Three steps down put the piece below its spawn rows before it turns.
                repeat(piece, piece::moveDown, 3);
                byte[][] shape = piece.shape;
                int start = piece.rotation;
                int row = piece.row;
                int column = piece.column;
                // The expected state cycles modulo the number of states, so four turns bring both
                // kinds back to where they began.
                int states = id == HOOK ? 4 : 2;
                for (int i = 1; i <= 4; i++) {
                    piece.resetStepFlags();
                    piece.rotateRight();
                    assertEquals((start + i) % states, piece.rotation);
                }
                for (int i = 1; i <= 4; i++) {
                    piece.resetStepFlags();
                    piece.rotateLeft();
                    // Adding 4 keeps the value non-negative before the modulo: with start 0 and i
                    // 1 this gives 3 % 4 = 3 for the hook and 3 % 2 = 1 for the bar.
                    assertEquals((start - i + 4) % states, piece.rotation);
                }
                // The same shape array and an unchanged row and column show that the turns neither
                // shifted nor rebuilt the piece.
                assertSame(shape, piece.shape);
                assertEquals(row, piece.row);
                assertEquals(column, piece.column);
            });
        }
    }

    /** Rule: a turn onto a block is refused, also after a second step in one frame that the flag skips. */
    @Test
    public void turnOntoABlockIsRefused() {
        GameSession board = newGame(ControlMode.BUTTONS, 0);
        PieceController hook = useBrick(board, HOOK);
        run(() -> {
            repeat(hook, hook::moveDown, 3);
            // This block sits where the turned hook would need a cell.
            board.getBoard()[2][6] = 1;
            hook.resetStepFlags();
            // The flag is reset only once, so just one of these two moves counts in this frame and
            // the column ends at 5.
            hook.moveRight();
            hook.moveRight();
            hook.rotateRight();
            assertEquals(5, hook.column);
            // The refused turn leaves the rotation at 2.
            assertEquals(2, hook.rotation);
        });
    }

    /** Rule: the game ends when a new piece overlaps blocks where it appears. */
    @Test
    public void gameEndsWhenTheNewPieceCollidesAtSpawn() {
        GameSession board = newGame(ControlMode.BUTTONS, 0);
        run(() -> {
            // column 0 stays open, so no row is full
            for (byte[] row : board.getBoard()) {
                // Filling columns 1 to 10 of every row covers the spawn area, so the new piece
                // overlaps blocks as it appears.
                Arrays.fill(row, 1, 11, (byte) 1);
            }
            drop(board);
        });
        // Waits until line checking has ended; the state reached must be GAME_OVER.
        waitFor(() -> board.getState() != GameState.CHECK_LINE);
        assertEquals(GameState.GAME_OVER, board.getState());
        // Either panel is accepted, because which one shows depends on the stored high scores.
        waitFor(() -> board.gameOverPanel.isVisible() || board.newRecordPanel.isVisible());
    }

    private static void assertLevel(GameSession board, int level, int interval) {
        assertEquals(level, GameSettings.speedLevel);
        assertEquals(interval, GameSettings.fallInterval);
        // The third check reads the timer's private duration field and compares it with a delta of
        // 0.
        assertEquals(interval, call(() -> field(field(board, "fallTimer"), "duration")), 0f);
    }

    /**
     * Empties the board, fills its bottom rows with a block above them at the left wall, drops
     * the falling piece onto them and waits for the clear. Returns the blocks at the lock.
     */
    private static int clearRows(GameSession board, int lines) {
        int locked = call(() -> {
            byte[][] cells = board.getBoard();
            for (int row = 0; row < 18; row++) {
                Arrays.fill(cells[row], (byte) (row >= 18 - lines ? 1 : 0));
            }
            // The marker 7 goes in the row just above the full rows, e.g. row 14 when three rows
            // are full.
            cells[17 - lines][0] = 7;
            ((CountdownTimer) field(board, "fallTimer")).start(Float.MAX_VALUE);
            drop(board);
            // The count is taken right after the lock, before the clear removes the full rows.
            return blocks(board);
        });
        // The clear is over once the session is back in IN_GAME with a new piece.
        waitFor(() -> board.getState() == GameState.IN_GAME);
        return locked;
    }

    /** Moves the falling piece down until it locks, as the down button does. */
    private static void drop(GameSession board) {
        PieceController piece = board.getCurrentBrick();
        // A moveDown that cannot move locks the piece and changes the state, and that ends the
        // loop.
        while (board.getState() == GameState.IN_GAME) {
            // Resetting the step flags makes every pass count as a new step; without it, repeated
            // moves in one call would be skipped.
            piece.resetStepFlags();
            piece.moveDown();
        }
    }

    private static void repeat(PieceController piece, Runnable move, int times) {
        for (int i = 0; i < times; i++) {
            piece.resetStepFlags();
            move.run();
        }
    }

    /**
     * Counts the nonzero cells, so locked pieces, markers and filler all count.
     */
    private static int blocks(GameSession board) {
        int count = 0;
        for (byte[] row : board.getBoard()) {
            for (byte cell : row) {
                count += cell != 0 ? 1 : 0;
            }
        }
        return count;
    }
}
