/*
 * Checks how an endless game ends against a high-score table stored in preferences. A score above
 * the lowest entry opens the name entry and is ranked into the shown table. A score that is not
 * higher opens the game-over panel and leaves the table as it was. Each test stores a ten-slot
 * table, goes from the main menu through the setup screen into a game, fills the board and locks
 * the piece with the chosen score, then reads the result from the level select screen's tables.
 */
package com.rennorio.crazybricks.screens;

import static com.rennorio.crazybricks.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.rennorio.crazybricks.enums.Difficulty;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;

public class HighScoreTest {
    /**
     * Sorted highest first, so slot 10, holding 100, is the lowest.
     */
    private static final long[] TABLE = {1000, 900, 800, 700, 600, 500, 400, 300, 200, 100};

    @BeforeClass
    public static void startGame() {
        start();
    }

    /** An endless score above the lowest asks for a name; empty gives "Anonymous", ranked in the high scores. */
    @Test
    public void highScoreAsksForANameAndTakesItsRank() {
        GameSession session = endGame(Difficulty.EASY, "e", TABLE, 550);
        waitFor(() -> session.newRecordPanel.isVisible());
        assertFalse(call(() -> session.gameOverPanel.isVisible()));
        enterName(session, "   ");
        assertEquals("Anonymous", call(() -> GamePrefs.prefs.getString("player_name")));
        // 550 goes between 600 and 500 at rank 6, and the lowest entry, 100, drops out.
        assertEquals("1 N1 1000|2 N2 900|3 N3 800|4 N4 700|5 N5 600|6 Anonymous 550|7 N6 500|8 N7 400|9 N8 300|"
                + "10 N9 200|", table("easyLevels"));
    }

    /** A score equal to the table's lowest shows the game-over panel and leaves the table as it was. */
    @Test
    public void scoreNotAboveTheLowestShowsGameOver() {
        GameSession session = endGame(Difficulty.EASY, "e", TABLE, 100);
        waitFor(() -> session.gameOverPanel.isVisible());
        assertFalse(call(() -> session.newRecordPanel.isVisible()));
        tap(find(stage(), showing(Assets.btnOkFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof LevelSelectScreen);
        assertEquals("N10", call(() -> GamePrefs.prefs.getString("highscore_en10")));
        // Slot 10 still holds its name and its score of 100.
        assertEquals(100, (long) call(() -> GamePrefs.prefs.getLong("highscore_es10")));
    }

    /** Rule: unsorted medium and hard tables take a new score in their lowest slot and rank it by value. */
    @Test
    public void mediumAndHardScoresTakeTheirRank() {
        // The lowest score, 100, is in slot 3, so the new score replaces that slot; the check on
        // highscore_hn3 below expects the entered name there.
        long[] unsorted = {500, 900, 100, 700, 300, 800, 200, 600, 1000, 400};
        // Ranked by value, 650 falls between 700 and 600, and the entry with 100 is gone.
        String expected = "1 N9 1000|2 N2 900|3 N6 800|4 N4 700|5 Kim 650|6 N8 600|7 N1 500|8 N10 400|9 N5 300|"
                + "10 N7 200|";
        GameSession medium = endGame(Difficulty.MEDIUM, "m", unsorted, 650);
        waitFor(() -> medium.newRecordPanel.isVisible());
        enterName(medium, "Kim");
        assertEquals(expected, table("mediumLevels"));
        GameSession hard = endGame(Difficulty.HARD, "h", unsorted, 650);
        waitFor(() -> hard.newRecordPanel.isVisible());
        enterName(hard, "Kim");
        assertEquals(expected, table("hardLevels"));
        assertEquals("Kim", call(() -> GamePrefs.prefs.getString("highscore_hn3")));
    }

    /** Stores the table (names N1..N10), plays an endless game at the difficulty, tops out with the score. */
    private static GameSession endGame(Difficulty difficulty, String prefix, long[] scores, long score) {
        run(() -> {
            for (int slot = 1; slot <= 10; slot++) {
                // Keys are highscore_ plus the prefix, then n for the name or s for the score,
                // then the slot number.
                GamePrefs.prefs.putString("highscore_" + prefix + "n" + slot, "N" + slot);
                GamePrefs.prefs.putLong("highscore_" + prefix + "s" + slot, scores[slot - 1]);
            }
            GamePrefs.prefs.flush();
            GameSettings.gameMode = GameMode.ENDLESS;
            GameSettings.difficulty = difficulty;
            // Switches to the menu only when another screen is showing, so a menu that is already
            // up is kept.
            if (!(game.getScreen() instanceof MainMenuScreen)) {
                game.setScreen(new MainMenuScreen(game));
            }
        });
        tap(find(stage(), showing(Assets.btnPlayFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof OptionsScreen);
        tap(find(stage(), showing(Assets.btnNextFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof GameScreen);
        GameSession session = session();
        run(() -> {
            byte[][] board = session.getBoard();
            for (int r = 0; r < 18; r++) {
                for (int c = 1; c < 10; c++) {
                    // Columns 1 to 9 are filled, cells already set keep their value, and columns 0
                    // and 10 are left untouched, so no row becomes full.
                    board[r][c] = board[r][c] == 0 ? 1 : board[r][c];
                }
            }
            GameSettings.score = score;
            // Locking on a board this full ends the game, and the score set just before is the one
            // compared with the table.
            session.lockBrick();
        });
        return session;
    }

    /** Types the name into the name entry and presses OK, which opens the high scores. */
    private static void enterName(GameSession session, String name) {
        // Sets the text on the panel's private name field directly instead of typing it.
        run(() -> ((TextField) field(session.newRecordPanel, "nameField")).setText(name));
        tap(find(stage(), showing(Assets.btnOkFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof LevelSelectScreen);
    }

    /** The rows of a high-score table as shown: "rank name score|" each. */
    private static String table(String name) {
        return call(() -> {
            StringBuilder rows = new StringBuilder();
            Table table = field(game.getScreen(), name);
            for (int i = 0; i < table.getChildren().size; i++) {
                // The children are labels in groups of three, rank, name and score; every third
                // one closes a row with |, e.g. 6 Anonymous 550|.
                rows.append(((Label) table.getChildren().get(i)).getText()).append(i % 3 == 2 ? "|" : " ");
            }
            return rows.toString();
        });
    }
}
