/*
 * Checks the main menu. After start it shows with its assets; Play shows its pressed frame and
 * then opens the setup screen. The lower button row toggles the game services' pause, opens the
 * store page and opens the high scores. Each test builds a fresh menu through showMenu and returns
 * to one at the end, so no test depends on the screen another left behind.
 */
package com.rennorio.crazybricks.screens;

import static com.rennorio.crazybricks.GameHarness.*;
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;

public class MainMenuTest {

    @BeforeClass
    public static void startGame() {
        start();
    }

    @Test
    public void startOpensTheMainMenuWithItsAssets() {
        // The ratio of 800 to 480 is checked within 0.001.
        assertEquals(800f / 480f, GameSettings.aspectRatio, 0.001f);
        assertNotNull(find(call(() -> ((MainMenuScreen) game.getScreen()).stage), showing(Assets.btnPlayFrames.get(0))));
    }

    /** With no saved game the play image shows its pressed frame, then opens the setup screen. */
    @Test
    public void playOpensTheSetupScreenWithoutASavedGame() {
        MainMenuScreen menu = showMenu();
        assertFalse(GameSettings.resumeAvailable);
        Image play = (Image) find(menu.stage, showing(Assets.btnPlayFrames.get(0)));
        // The touch goes to the play image's centre, converted from local to stage to screen
        // coordinates.
        Vector2 point = call(() -> menu.stage.stageToScreenCoordinates(
                play.localToStageCoordinates(new Vector2(play.getWidth() / 2, play.getHeight() / 2))));
        // Press and release are sent to the input processor separately so that the pressed frame
        // can be checked in between.
        run(() -> Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT));
        assertSame(Assets.btnPlayFrames.get(1), call(() -> ((TextureRegionDrawable) play.getDrawable()).getRegion()));
        run(() -> Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT));
        waitFor(() -> game.getScreen() instanceof OptionsScreen);
        // After the release the image shows its first frame again.
        assertSame(Assets.btnPlayFrames.get(0), call(() -> ((TextureRegionDrawable) play.getDrawable()).getRegion()));
        showMenu();
    }

    /** The button row toggles the game services' pause, opens the store page and the high scores. */
    @Test
    public void buttonRowTogglesServicesOpensStoreAndHighScores() {
        MainMenuScreen menu = showMenu();
        // Read before tapping, so the checks hold whatever the pause state was.
        boolean paused = game.getGameServices().isPaused();
        tap(find(menu.stage, showing(Assets.btnLeaderboardFrames.get(0))));
        assertEquals(!paused, game.getGameServices().isPaused());
        tap(find(menu.stage, showing(Assets.btnLeaderboardFrames.get(0))));
        assertEquals(paused, game.getGameServices().isPaused());

        List<Object> opened = new ArrayList<>();
        Net net = Gdx.net;
        // The proxy records openURI arguments and passes every other call to the real Net;
        // List.add returns true, which becomes openURI's boolean result.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class},
                (proxy, method, args) -> method.getName().equals("openURI") ? opened.add(args[0])
                        : method.invoke(net, args));
        try {
            tap(find(menu.stage, showing(Assets.btnMoreFrames.get(0))));
        } finally {
            // Restored in finally, so a failing tap does not leave the proxy in place for later
            // tests.
            Gdx.net = net;
        }
        // Exactly one store search address was opened.
        assertEquals(List.of("market://search?q=pub:Sample+Publisher"), opened);

        tap(find(menu.stage, showing(Assets.btnHighscoreFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof LevelSelectScreen);
        showMenu();
    }

    private static MainMenuScreen showMenu() {
        // Always builds a new menu, so each caller gets a fresh stage.
        run(() -> game.setScreen(new MainMenuScreen(game)));
        return call(() -> (MainMenuScreen) game.getScreen());
    }
}
