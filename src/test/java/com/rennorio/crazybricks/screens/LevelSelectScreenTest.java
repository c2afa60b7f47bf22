/*
 * Checks the level select screen's three high-score tables. Each tab shows only its own
 * difficulty's rows, ranked by score and padded with empty slots to ten, and a new score is
 * highlighted only in its own table. A stored ad entry with a locally cached image lets the screen
 * show its full-screen ad, which the second test closes before it reads the tables. Tables and
 * tabs are read from the screen's private fields through the harness, and each test ends on the
 * main menu.
 */
package com.rennorio.crazybricks.screens;

import static com.rennorio.crazybricks.GameHarness.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Json;
import com.rennorio.crazybricks.data.state.EntryInfo;
import com.rennorio.crazybricks.enums.Difficulty;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;

public class LevelSelectScreenTest {
    /**
     * Local path of the ad image, created in the class setup and deleted after the class.
     */
    private static final String AD_IMAGE = "ads/t1-full.png";

    /** Scores per difficulty, and one stored house ad with its image cached, so the full-screen ad can show. */
    @BeforeClass
    public static void startGame() {
        start();
        run(() -> {
            // Scores go into scattered slots (3, 7 and 5), so the screen itself must order them:
            // 900, 500, 300.
            score("e", 3, "Ann", 500);
            score("e", 7, "Bob", 900);
            score("e", 5, "Eve", 300);
            score("m", 1, "Cid", 300);
            score("h", 10, "Dee", 700);
            // A bundled image copied to the ad path serves as the cached ad image.
            Gdx.files.internal("packs/android/480/loading_480.png").copyTo(Gdx.files.local(AD_IMAGE));
            Json json = new Json();
            // The ad list holds one id, t1, and ad_t1 holds that entry as JSON.
            GamePrefs.prefs.putString("ads", json.toJson(new String[] {"t1"}, String[].class));
            GamePrefs.prefs.putString("ad_t1", json.toJson(new EntryInfo("t1", "com.example.t1", "",
                    "http://127.0.0.1:9/" + AD_IMAGE), EntryInfo.class));
            GamePrefs.prefs.flush();
        });
    }

    @AfterClass
    public static void removeAdImage() {
        // Removes the copied image so the local file does not outlive the test class.
        run(() -> Gdx.files.local(AD_IMAGE).delete());
    }

    /** From the menu each tab shows its own difficulty's ten rows, none highlighted, and Back returns. */
    @Test
    public void tabsShowEachDifficultysRowsAndBackReturnsToTheMenu() {
        run(() -> {
            GameSettings.difficulty = Difficulty.EASY;
            // 900 matches a stored easy score, yet when the screen is opened from the menu no row
            // is highlighted.
            GameSettings.score = 900;
            game.setScreen(new MainMenuScreen(game));
        });
        tap(find(call(() -> ((MainMenuScreen) game.getScreen()).stage), showing(Assets.btnHighscoreFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof LevelSelectScreen);
        LevelSelectScreen screen = call(() -> (LevelSelectScreen) game.getScreen());
        // The easy entries appear ordered by score, followed by seven empty slots.
        assertEquals(rows("Bob 900", "Ann 500", "Eve 300"), shown(screen, "easy"));
        tap(tab(screen, "medium"));
        assertEquals(rows("Cid 300"), shown(screen, "medium"));
        tap(tab(screen, "hard"));
        assertEquals(rows("Dee 700"), shown(screen, "hard"));
        tap(tab(screen, "easy"));
        assertEquals(rows("Bob 900", "Ann 500", "Eve 300"), shown(screen, "easy"));

        tap(find(screen.stage, showing(Assets.btnBackFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);
    }

    /**
     * After a new score (hints on) its row is highlighted in its own difficulty only; the
     * house ad shown over it (the dice seeded to show it) closes and leaves the tabs usable.
     */
    @Test
    public void newScoreIsHighlightedUnderTheHouseAd() {
        run(() -> {
            GameSettings.hintsEnabled = true;
            GameSettings.difficulty = Difficulty.MEDIUM;
            GameSettings.score = 300;
            // With seed 0, MathUtils.random gives the same draws on every run.
            MathUtils.random.setSeed(0);
            game.setScreen(new LevelSelectScreen(game));
        });
        LevelSelectScreen screen = call(() -> (LevelSelectScreen) game.getScreen());
        Actor close = find(screen.stage, showing(Assets.btnClose));
        assertNotNull(close);
        tap(close);
        // Once closed, no close button is left on the stage.
        assertNull(find(screen.stage, showing(Assets.btnClose)));
        // 300 in medium matches the stored medium entry, so its rank label is yellow.
        assertEquals(rows("Cid 300 *"), shown(screen, "medium"));
        tap(tab(screen, "easy"));
        // Easy also has a 300 entry, but it stays plain because the new score belongs to medium.
        assertEquals(rows("Bob 900", "Ann 500", "Eve 300"), shown(screen, "easy"));
        // Leaves the menu showing for the next test.
        run(() -> game.setScreen(new MainMenuScreen(game)));
    }

    private static void score(String table, int slot, String name, long score) {
        GamePrefs.prefs.putString("highscore_" + table + "n" + slot, name);
        GamePrefs.prefs.putLong("highscore_" + table + "s" + slot, score);
    }

    /** The ten rows "rank name score", the given top rows first, then empty slots. */
    private static List<String> rows(String... top) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Empty slots show - as the name and 0 as the score, e.g. rank 4 with no entry gives 4
            // - 0.
            rows.add((i + 1) + " " + (i < top.length ? top[i] : "- 0"));
        }
        return rows;
    }

    /** Checks that only this difficulty's tab is selected and its table shows; its rows, " *" marking a highlight. */
    private static List<String> shown(LevelSelectScreen screen, String difficulty) {
        return call(() -> {
            for (String other : Arrays.asList("easy", "medium", "hard")) {
                Group tab = field(screen, other + "Button");
                // For every tab, its first child and its table are visible only for the chosen
                // difficulty; the tab name serves as the assertion message.
                assertEquals(other, other.equals(difficulty), tab.getChild(0).isVisible());
                Table table = field(screen, other + "Levels");
                assertEquals(other, other.equals(difficulty), table.isVisible());
            }
            List<String> rows = new ArrayList<>();
            Table table = field(screen, difficulty + "Levels");
            // Cells come in threes (rank, name, score), so the loop steps by 3.
            List<Cell> cells = Arrays.asList(table.getCells().toArray(Cell.class));
            for (int i = 0; i < cells.size(); i += 3) {
                Label rank = (Label) cells.get(i).getActor();
                rows.add(rank.getText() + " " + ((Label) cells.get(i + 1).getActor()).getText() + " "
                        + ((Label) cells.get(i + 2).getActor()).getText()
                        + (rank.getColor().equals(Color.YELLOW) ? " *" : ""));
            }
            return rows;
        });
    }

    /**
     * Returns the tab group's first child, the same actor whose visibility shown checks.
     */
    private static Actor tab(LevelSelectScreen screen, String difficulty) {
        return ((Group) field(screen, difficulty + "Button")).getChild(0);
    }
}
