/*
 * Plays real games through the window's input processor and checks the falling piece, the board,
 * GameSettings and the saved preferences. newGame opens a new endless easy game with the chosen
 * controls. useBrick then swaps in a known piece with gravity held back, so only the test moves
 * it. Button tests find the on-screen buttons by the picture they show. Gesture tests send touch
 * and drag events at window pixels, one drag per frame.
 */
package com.rennorio.crazybricks.gameplay;

import static com.rennorio.crazybricks.GameHarness.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.rennorio.crazybricks.enums.ControlMode;
import com.rennorio.crazybricks.enums.Difficulty;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.enums.GameState;
import com.rennorio.crazybricks.enums.RotationMode;
import com.rennorio.crazybricks.game.BrickSpawner;
import com.rennorio.crazybricks.screens.GameScreen;
import com.rennorio.crazybricks.screens.LoadingScreen;
import com.rennorio.crazybricks.screens.MainMenuScreen;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.ui.game.PieceController;

import app.timing.CountdownTimer;

public class GamePlayTest {
    /**
     * Id 9 is in BrickSpawnerTest's common group, so it is dealt on every difficulty.
     */
    private static final byte HOOK = 9;

    @BeforeClass
    public static void startGame() {
        start();
    }

    /** Each on-screen button moves or turns the piece as its picture shows. */
    @Test
    public void buttonsMoveAndRotateThePiece() {
        GameSession board = newGame(ControlMode.BUTTONS, 0);
        PieceController hook = useBrick(board, HOOK);
        Stage stage = field(call(() -> game.getScreen()), "stage");
        // 4 is the column this piece starts at after restart.
        assertEquals(4, hook.column);
        press(stage, Assets.btnLeftFrames.get(0));
        assertEquals(3, hook.column);
        press(stage, Assets.btnRightFrames.get(0));
        assertEquals(4, hook.column);
        press(stage, Assets.btnDownFrames.get(0));
        assertEquals(0, hook.row);
        assertEquals(2, hook.rotation);
        press(stage, Assets.btnRotateLeftFrames.get(0));
        assertEquals(1, hook.rotation);
        // A left turn and then a right turn bring the piece back to rotation 2 without moving it,
        // as the column and row checks show.
        press(stage, Assets.btnRotateRightFrames.get(0));
        assertEquals(2, hook.rotation);
        assertEquals(4, hook.column);
        assertEquals(0, hook.row);
    }

    /** The down button's drop bonus counts on the piece after a clear, when the last press ended during it. */
    @Test
    public void downPressAfterALineClearStartsADrop() {
        GameSession board = newGame(ControlMode.BUTTONS, 0);
        useBrick(board, HOOK);
        run(() -> {
            // The down press drops the hook into the gap at column 6, which completes the row and
            // starts a line clear.
            Arrays.fill(board.getBoard()[17], (byte) 1);
            board.getBoard()[17][6] = 0;
        });
        Stage stage = field(call(() -> game.getScreen()), "stage");
        Actor button = find(stage, showing(Assets.btnDownFrames.get(0)));
        Vector2 point = call(() -> stage.stageToScreenCoordinates(
                button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2))));
        // The finger stays on the down button until the board is in CLEAR_LINES, so the release
        // falls inside the clear.
        run(() -> Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0));
        waitFor(() -> board.getState() == GameState.CLEAR_LINES);
        run(() -> Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0));
        waitFor(() -> board.getState() == GameState.IN_GAME);
        // A fresh press once play resumes must start a hard drop within two frames.
        run(() -> Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0));
        frames(2);
        assertTrue(board.hardDropping);
        run(() -> Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0));
    }

    /** Swipes move and drop the piece, taps on either half turn it. */
    @Test
    public void gesturesMoveDropAndRotateThePiece() {
        GameSession board = newGame(ControlMode.GESTURES, 0);
        PieceController hook = useBrick(board, HOOK);
        // panning starts 20 px from the touch, its first event sets the origin, then 10 px a column
        swipe(240, 400, 10, 0, 5);
        // Five 10 px drags to the right move the piece three columns, from 4 to 7.
        assertEquals(7, hook.column);
        swipe(240, 400, -10, 0, 5);
        assertEquals(4, hook.column);
        // The window is 480 px wide, so x 360 is in the right half and turns the piece from 2 to
        // 3, and x 120 turns it back.
        touch(360, 400);
        assertEquals(3, hook.rotation);
        touch(120, 400);
        assertEquals(2, hook.rotation);
        // Thirty 10 px drags move the finger down 300 px from y 100, which drops the piece to the
        // floor.
        swipe(240, 100, 0, 10, 30);
        byte[] floor = board.getBoard()[17];
        // Only one bottom-row cell may be filled, at column 6. The expected row reuses the board's
        // own value there, and the next check requires that value to be non-zero.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, floor[6], 0, 0, 0, 0}, floor);
        assertTrue(floor[6] != 0);
        assertEquals("one bonus point per row dropped", 16, GameSettings.score);
        waitFor(() -> board.getState() == GameState.IN_GAME);
        assertFalse(board.hardDropping);
    }

    /** Pause button, Back and B pause the board; resume goes on; quit saves and opens the menu. */
    @Test
    public void pauseResumeAndQuitSavingTheGame() {
        GameSession board = newGame(ControlMode.BUTTONS, 0);
        GameScreen screen = call(() -> (GameScreen) game.getScreen());
        Stage stage = field(screen, "stage");
        Actor panel = field(screen, "pausePanel");
        tap(find(stage, showing(Assets.btnPauseFrames.get(0))));
        assertTrue(panel.isVisible());
        // The fall timer's elapsed time shows whether play runs: it stays the same over five
        // paused frames and changes after resume.
        float elapsed = fallElapsed(board);
        frames(5);
        assertEquals("the fall timer stands still", elapsed, fallElapsed(board), 0f);
        tap(find(stage, showing(Assets.btnResumeFrames.get(0))));
        assertFalse(panel.isVisible());
        frames(5);
        assertNotEquals(elapsed, fallElapsed(board), 0f);
        // Each key is pressed and released within one runnable, and each must open the pause panel
        // and set the board's paused flag.
        for (int key : new int[] {Keys.BACK, Keys.B}) {
            run(() -> {
                Gdx.input.getInputProcessor().keyDown(key);
                Gdx.input.getInputProcessor().keyUp(key);
            });
            assertTrue(panel.isVisible());
            assertTrue(field(board, "paused"));
            tap(find(stage, showing(Assets.btnResumeFrames.get(0))));
            assertFalse(field(board, "paused"));
        }
        tap(find(stage, showing(Assets.btnPauseFrames.get(0))));
        // The score is read while the game is paused, so it cannot change before quitting saves
        // it.
        long score = GameSettings.score;
        tap(find(stage, showing(Assets.btnQuitFrames.get(0))));
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);
        assertEquals("IN_GAME", GamePrefs.prefs.getString("game_state"));
        // The default of -1 makes a missing key fail the check instead of matching a score of 0.
        assertEquals(score, GamePrefs.prefs.getLong("game_score", -1));
        assertTrue("the menu offers to resume", GameSettings.resumeAvailable);
    }

    /** Loading code 5, which keeps the menu atlas, opens a game with its texts, and the menu opens after it. */
    @Test
    public void gameLoadedBesideTheMenuAtlasHasItsTexts() {
        showMenu();
        run(() -> game.setScreen(new LoadingScreen(game, (byte) 5)));
        waitFor(() -> game.getScreen() instanceof GameScreen);
        assertEquals("Next", call(() -> Assets.i18nBundle.get("label.next")));
        showMenu();
    }

    /** Opens a new endless game as the setup screen's Next does and returns its board. */
    static GameSession newGame(ControlMode control, int level) {
        showMenu();
        run(() -> {
            GameSettings.gameMode = GameMode.ENDLESS;
            GameSettings.difficulty = Difficulty.EASY;
            GameSettings.settingLevel = level;
            GameSettings.controlType = control;
            GameSettings.inputOrder = RotationMode.DIRECTIONS_ROTATES;
            GameSettings.smoothness = 10;
            GameSettings.resumingGame = false;
            game.setScreen(new LoadingScreen(game, (byte) 1));
        });
        waitFor(() -> game.getScreen() instanceof GameScreen);
        return field(call(() -> game.getScreen()), "board");
    }

    /**
     * Makes the spawner's piece with this id the falling one, at its spawn place, and stops the
     * fall timer so only the player moves it.
     */
    static PieceController useBrick(GameSession board, byte id) {
        return call(() -> {
            PieceController piece = ((BrickSpawner) field(board, "brickSpawner")).pieceForId(id);
            // restart puts the piece back in its spawn state, since the spawner's instance may
            // still hold a position from earlier use.
            piece.restart();
            piece.setColor((byte) 5);
            piece.timestamp = field(board, "lastTickTime");
            // field only reads, so the private currentBrick is written here through reflection.
            Field current = GameSession.class.getDeclaredField("currentBrick");
            current.setAccessible(true);
            current.set(board, piece);
            ((CountdownTimer) field(board, "fallTimer")).start(Float.MAX_VALUE);
            return piece;
        });
    }

    private static float fallElapsed(GameSession board) {
        // elapsed is a private field of CountdownTimer.
        return call(() -> field(field(board, "fallTimer"), "elapsed"));
    }

    /** A quick tap on the button showing the region: down and up between two frames. */
    private static void press(Stage stage, TextureRegion region) {
        Actor button = find(stage, showing(region));
        Vector2 point = call(() -> stage.stageToScreenCoordinates(
                button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2))));
        // Unlike tap(Actor), down and up are sent with no frames between them.
        touch(point.x, point.y);
    }

    private static void touch(float x, float y) {
        run(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            // Down and up go in one runnable, so both reach the game in the same frame, and two
            // frames then let it react.
            input.touchDown((int) x, (int) y, 0, 0);
            input.touchUp((int) x, (int) y, 0, 0);
        });
        frames(2);
    }

    /** Drags a finger from (x, y) in the given steps, one step a frame, then lifts it. */
    private static void swipe(int x, int y, int stepX, int stepY, int steps) {
        run(() -> Gdx.input.getInputProcessor().touchDown(x, y, 0, 0));
        for (int i = 1; i <= steps; i++) {
            // at copies i because a lambda can only use effectively final locals.
            int at = i;
            run(() -> Gdx.input.getInputProcessor().touchDragged(x + at * stepX, y + at * stepY, 0));
            frames(1);
        }
        // The finger lifts at the point of the last drag.
        run(() -> Gdx.input.getInputProcessor().touchUp(x + steps * stepX, y + steps * stepY, 0, 0));
        frames(2);
    }
}
