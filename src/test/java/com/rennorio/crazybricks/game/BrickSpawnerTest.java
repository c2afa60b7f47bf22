/*
 * Checks, in the running game, how BrickSpawner chooses pieces and colours. deal draws thousands
 * of pieces straight from a new game's spawner, and assertShares compares each group's share of
 * those draws with the difficulty's rule. The colour test forces line clears by rewriting the
 * board and dropping the falling piece. It then reads the board, GameSettings.speedLevel and the
 * spawner's colour bag.
 */
package com.rennorio.crazybricks.game;

import static com.rennorio.crazybricks.GameHarness.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.math.MathUtils;
import com.rennorio.crazybricks.enums.ControlMode;
import com.rennorio.crazybricks.enums.Difficulty;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.enums.GameState;
import com.rennorio.crazybricks.enums.RotationMode;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.screens.GameScreen;
import com.rennorio.crazybricks.screens.LoadingScreen;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.ui.game.PieceController;

import app.timing.CountdownTimer;

public class BrickSpawnerTest {
    /**
     * Together the four groups hold each id from 1 to 35 once, which is why deal counts into an
     * array of 36 indexed by type.
     */
    private static final Set<Byte> COMMON = types(13, 9, 10, 17, 28, 22, 6);
    private static final Set<Byte> SPECIAL = types(7, 8, 4, 2);
    private static final Set<Byte> ADVANCED = types(1, 15, 23, 11, 24, 33, 29, 18);
    private static final Set<Byte> HARD = types(5, 14, 3, 26, 20, 12, 21, 27, 19, 16, 25, 31, 30, 32, 34, 35);
    /**
     * With the 0.025 tolerance in assertShares, 4000 draws allow 100 either way, so a 10 % group
     * passes with 300 to 500 pieces.
     */
    private static final int DRAWS = 4000;

    @BeforeClass
    public static void startGame() {
        start();
    }

    /**
     * Rule: easy deals the 7 common pieces only; medium adds the special and advanced groups, 10 %
     * each; hard adds the hard group, 10 % each of the three; a saved piece's id rebuilds it.
     */
    @Test
    public void eachDifficultyDealsItsOwnPieceGroups() {
        int[] easy = deal(Difficulty.EASY);
        assertShares(easy, COMMON, 1.0);

        int[] medium = deal(Difficulty.MEDIUM);
        assertShares(medium, COMMON, 0.8);
        assertShares(medium, SPECIAL, 0.1);
        assertShares(medium, ADVANCED, 0.1);

        int[] hard = deal(Difficulty.HARD);
        assertShares(hard, COMMON, 0.7);
        assertShares(hard, SPECIAL, 0.1);
        assertShares(hard, ADVANCED, 0.1);
        assertShares(hard, HARD, 0.1);
        showMenu();
    }

    /**
     * Rule: pieces take their colours from a bag of three; at the level-up to 5 the bag is refilled
     * with the colours the landed blocks are recoloured to, and every three pieces deal each once;
     * a game started at level 7 deals that palette at once.
     */
    @Test
    public void levelUpRefillsTheBagWithTheLandedBlocksNewColours() {
        GameSession board = newGame(Difficulty.EASY, 0);
        assertColours(board, types(5, 6, 8));
        // Setting speedLevel directly skips playing up to level 4. The clears below then add 4, 4
        // and 2 lines, and the test expects the step to 5 only after the third.
        run(() -> GameSettings.speedLevel = 4);
        clearRows(board, 4);
        clearRows(board, 4);
        assertEquals(4, GameSettings.speedLevel);
        clearRows(board, 2);
        assertEquals(5, GameSettings.speedLevel);
        assertArrayEquals("blocks moved down and recoloured 5, 6, 8 -> 4, 7, 3",
                new byte[] {4, 7, 3}, Arrays.copyOf(board.getBoard()[17], 3));
        call(() -> {
            for (byte[] row : board.getBoard()) {
                for (byte cell : row) {
                    assertTrue("landed block colour " + cell, cell == 0 || types(4, 7, 3).contains(cell));
                }
            }
            return null;
        });
        assertColours(board, types(4, 7, 3));

        // A game started at level 7 must deal the recoloured palette from its first piece, before
        // any level-up.
        GameSession level7 = newGame(Difficulty.EASY, 7);
        assertTrue(types(4, 7, 3).containsAll(call(() -> types(level7.getCurrentBrick().getColor(),
                level7.getNextBrick().getNextColor()))));
        showMenu();
    }

    /** Draws pieces as the game does at each lock, from a fixed seed; the count per piece type. */
    private static int[] deal(Difficulty difficulty) {
        GameSession board = newGame(difficulty, 0);
        return call(() -> {
            BrickSpawner spawner = field(board, "brickSpawner");
            // Seeding per difficulty makes every run draw the same sequence, so a share that
            // passes once keeps passing.
            MathUtils.random.setSeed(difficulty.ordinal() + 1);
            int[] counts = new int[36];
            for (int i = 0; i < DRAWS; i++) {
                spawner.prepareNext();
                PieceController piece = spawner.getNextPiece();
                counts[piece.getType()]++;
                // The check uses assertSame, not assertEquals, because the id must lead back to
                // the very instance that was dealt.
                assertSame("the saved id " + piece.getType() + " rebuilds the piece", piece, spawner.pieceForId(piece.getType()));
            }
            return counts;
        });
    }

    /** Every type of the group is dealt, and the group takes its share of the draws. */
    private static void assertShares(int[] counts, Set<Byte> group, double share) {
        int dealt = 0;
        for (byte type : group) {
            assertTrue("type " + type + " dealt", counts[type] > 0);
            dealt += counts[type];
        }
        assertEquals(group + " share", share, dealt / (double) DRAWS, 0.025);
        // For easy, the tolerance would still allow up to 100 draws outside the group, so the
        // total is checked exactly.
        if (share == 1.0) {
            assertEquals(DRAWS, dealt);
        }
    }

    /**
     * The falling piece's colour, the next piece's and the bag's next value are the three bag
     * colours; the value after them repeats the falling piece's.
     */
    private static void assertColours(GameSession board, Set<Byte> colours) {
        call(() -> {
            BrickSpawner spawner = field(board, "brickSpawner");
            byte current = board.getCurrentBrick().getColor();
            byte next = board.getNextBrick().getNextColor();
            byte third = spawner.nextBagValue();
            // types collapses duplicates, so two equal colours give a set of two and fail this
            // check.
            assertEquals(colours, types(current, next, third));
            assertEquals(current, spawner.nextBagValue());
            return null;
        });
    }

    /** Opens a new endless game as the setup screen's Next does and returns its board. */
    private static GameSession newGame(Difficulty difficulty, int level) {
        showMenu();
        run(() -> {
            GameSettings.gameMode = GameMode.ENDLESS;
            GameSettings.difficulty = difficulty;
            GameSettings.settingLevel = level;
            GameSettings.controlType = ControlMode.BUTTONS;
            GameSettings.inputOrder = RotationMode.DIRECTIONS_ROTATES;
            GameSettings.resumingGame = false;
            // resumingGame false makes the loading screen open a new game rather than a saved one.
            game.setScreen(new LoadingScreen(game, (byte) 1));
        });
        waitFor(() -> game.getScreen() instanceof GameScreen);
        return field(call(() -> game.getScreen()), "board");
    }

    /**
     * Fills the bottom rows, puts blocks coloured 5, 6 and 8 above them at the left wall, and
     * drops the falling piece to clear the rows.
     */
    private static void clearRows(GameSession board, int lines) {
        run(() -> {
            byte[][] cells = board.getBoard();
            for (int row = 0; row < 18; row++) {
                Arrays.fill(cells[row], (byte) (row >= 18 - lines ? 5 : 0));
            }
            cells[17 - lines][0] = 5;
            cells[17 - lines][1] = 6;
            cells[17 - lines][2] = 8;
            ((CountdownTimer) field(board, "fallTimer")).start(Float.MAX_VALUE);
            PieceController piece = board.getCurrentBrick();
            // All steps run within this one runnable, so the step flags are reset before each
            // moveDown. The piece keeps moving down until it locks and the state leaves IN_GAME.
            while (board.getState() == GameState.IN_GAME) {
                piece.resetStepFlags();
                piece.moveDown();
            }
        });
        // Returns only once the clear has finished and play has resumed.
        waitFor(() -> board.getState() == GameState.IN_GAME);
    }

    private static Set<Byte> types(int... values) {
        // A TreeSet of bytes, so two sets compare by content whatever order the values came in.
        Set<Byte> set = new TreeSet<>();
        for (int value : values) {
            set.add((byte) value);
        }
        return set;
    }
}
