/*
 * Checks the setup screen shown before a game. Choices are tapped by their translated label text,
 * level tiles by their number, and three dialogs are set by tapping sliders and frames. Dialog OK
 * writes its value to storage at once, the screen's own choices are written only by Next, and Back
 * or a dismissed dialog writes nothing. Stored values are read back from a fresh preferences
 * object on the file rather than from the in-memory GamePrefs.prefs.
 */
package com.rennorio.crazybricks.screens;

import static com.rennorio.crazybricks.GameHarness.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.rennorio.crazybricks.dialogs.LevelTile;
import com.rennorio.crazybricks.enums.ControlMode;
import com.rennorio.crazybricks.enums.Difficulty;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;

public class OptionsScreenTest {

    @BeforeClass
    public static void startGame() {
        start();
    }

    /** The choices tapped on the setup screen and in its three dialogs are saved, and Next opens the game. */
    @Test
    public void choicesAndDialogsAreSavedAndNextOpensTheGame() {
        Stage stage = showOptionsWithDefaults();
        // Labels are matched by the bundle text for each key, so the taps follow the current
        // language.
        tap(label(stage, "label.puzzle"));
        tap(label(stage, "label.hard"));
        tap(tile(stage, 7));
        tap(label(stage, "label.off"));
        tap(label(stage, "label.gesture"));

        // the buttons opening the puzzle level, rotation order and smoothness dialogs, in that order
        List<Actor> dialogButtons = all(stage, showing(Assets.btnSettingFrames.get(0)));
        tap(dialogButtons.get(0));
        // A tap near the right end sets the slider to its top value, and the label 20 is that
        // value on display.
        tapAt(find(stage, actor -> actor instanceof Slider), 0.99f);
        assertNotNull(find(stage, actor -> actor instanceof Label && ((Label) actor).textEquals("20")));
        tap(find(stage, showing(Assets.btnOkFrames.get(0))));
        tap(dialogButtons.get(1));
        // The second frame of the rotation order control picks the stored value
        // ROTATES_DIRECTIONS.
        tap(find(stage, showing(Assets.inputOrderFrames.get(1))));
        tap(find(stage, showing(Assets.btnOkFrames.get(0))));
        tap(dialogButtons.get(2));
        // A tap near the left end sets smoothness to 0.
        tapAt(find(stage, actor -> actor instanceof Slider), 0.01f);
        tap(find(stage, showing(Assets.btnOkFrames.get(0))));
        assertNull("every dialog closed on OK", find(stage, showing(Assets.btnOkFrames.get(0))));

        Preferences saved = saved();
        assertEquals(20, saved.getInteger("puzzle_level", -1));
        assertEquals("ROTATES_DIRECTIONS", saved.getString("input_order"));
        assertEquals(0, saved.getInteger("smoothness", -1));
        // The mode is not stored yet, because the screen's own choices wait for Next.
        assertFalse(saved.contains("setting_mode"));

        tap(find(stage, showing(Assets.btnNextFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof GameScreen);
        saved = saved();
        assertEquals("PUZZLE", saved.getString("setting_mode"));
        assertEquals("HARD", saved.getString("setting_difficulty"));
        assertEquals(7, saved.getInteger("setting_level", -1));
        assertEquals(0, saved.getInteger("sound", -1));
        assertEquals("GESTURES", saved.getString("control"));

        // The loading screen with id 0 leads back to the main menu, leaving a known screen for the
        // other tests.
        run(() -> game.setScreen(new LoadingScreen(game, (byte) 0)));
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);
    }

    /** Back returns to the menu saving nothing, and a dialog dismissed without OK saves nothing. */
    @Test
    public void backAndDismissedDialogSaveNothing() {
        Stage stage = showOptionsWithDefaults();
        tap(label(stage, "label.puzzle"));
        tap(label(stage, "label.medium"));
        tap(tile(stage, 3));
        tap(label(stage, "label.off"));
        tap(label(stage, "label.gesture"));
        tap(all(stage, showing(Assets.btnSettingFrames.get(0))).get(2));
        tapAt(find(stage, actor -> actor instanceof Slider), 0.01f);
        tap(240, 20); // the dim backdrop above the dialog
        assertNull(find(stage, showing(Assets.btnOkFrames.get(0))));
        // The in-memory smoothness reads 0 even though the dialog was not confirmed; only the
        // stored file is checked as unchanged below.
        assertEquals(0, GameSettings.smoothness);

        tap(find(stage, showing(Assets.btnBackFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);
        // The choices stay in GameSettings after Back; they just are not written.
        assertEquals(GameMode.PUZZLE, GameSettings.gameMode);
        assertEquals(Difficulty.MEDIUM, GameSettings.difficulty);
        assertEquals(3, GameSettings.settingLevel);
        assertEquals(0, GameSettings.soundSetting);
        assertEquals(ControlMode.GESTURES, GameSettings.controlType);
        // The file holds no keys at all.
        assertTrue(saved().get().isEmpty());
    }

    /** Shows the setup screen over empty preferences, with the settings loaded from them. */
    private static Stage showOptionsWithDefaults() {
        run(() -> {
            // Clearing and flushing empties the file, then loadSettings fills GameSettings from
            // the empty preferences.
            GamePrefs.prefs.clear();
            GamePrefs.prefs.flush();
            GamePrefs.loadSettings();
            // Makes the screen open for a new game, not for resuming one.
            GameSettings.resumingGame = false;
            game.setScreen(new OptionsScreen(game));
        });
        return call(() -> ((OptionsScreen) game.getScreen()).stage);
    }

    /** The preferences as stored on disk. */
    private static Preferences saved() {
        // A fresh object read from the file sees only values that have been flushed.
        return new Lwjgl3Preferences(Gdx.files.external(".prefs/com.rennorio.crazybricks.prefs"));
    }

    private static Actor label(Stage stage, String key) {
        String text = Assets.i18nBundle.get(key);
        return find(stage, actor -> actor instanceof Label && ((Label) actor).textEquals(text));
    }

    private static Actor tile(Stage stage, int level) {
        // Returns the tile's label, which is the actor the tap goes to.
        return ((LevelTile) find(stage, actor -> actor instanceof LevelTile
                && ((LevelTile) actor).label.textEquals(String.valueOf(level)))).label;
    }

    /** Taps the actor at a fraction of its width, half way up. */
    private static void tapAt(Actor actor, float fractionX) {
        // Converts the local point to stage and then to screen coordinates, so tap gets it as a
        // real touch would.
        Vector2 point = call(() -> actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() * fractionX, actor.getHeight() / 2))));
        tap(point.x, point.y);
    }

    /** Every visible actor on the stage that matches, depth first. */
    private static List<Actor> all(Stage stage, Predicate<Actor> match) {
        List<Actor> found = new ArrayList<>();
        run(() -> collect(stage.getRoot(), match, found));
        return found;
    }

    private static void collect(Actor actor, Predicate<Actor> match, List<Actor> found) {
        // A matching actor is added without searching inside it, and invisible actors are skipped
        // together with their children.
        if (actor.isVisible() && match.test(actor)) {
            found.add(actor);
        } else if (actor.isVisible() && actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, match, found);
            }
        }
    }
}
