/*
 * Boots the whole game on a background thread and gives tests ways to act on it from outside. call
 * and run post work to the render thread and block until it is done. waitFor and frames poll
 * through call until a condition or a frame count is reached. tap, find and showing locate stage
 * actors and press them through the live input processor. Every helper reads the static game
 * field, so start must run first, as the test classes do in @BeforeClass.
 */
package com.rennorio.crazybricks;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.screens.GameScreen;
import com.rennorio.crazybricks.screens.LoadingScreen;
import com.rennorio.crazybricks.screens.MainMenuScreen;
import com.rennorio.crazybricks.stubs.DesktopGameServices;
import com.rennorio.crazybricks.stubs.DesktopPlatformFeatures;

/**
 * Runs the game as DesktopLauncher does, in a real window (Xvfb here), and lets a test act on its
 * render thread and touch the screen through the game's own input processor. Each test class
 * runs in a JVM of its own (see pom.xml), so the game starts once per class.
 */
public final class GameHarness {
    /**
     * Stays null until start sets it.
     */
    public static CrazyBricksGame game;

    private GameHarness() {
    }

    /** Starts the game on an empty preferences file and waits for the main menu. */
    public static CrazyBricksGame start() {
        // Deleting the preferences file makes each run begin from default settings, whatever an
        // earlier run saved.
        new File(System.getProperty("user.home"), ".prefs/com.rennorio.crazybricks.prefs").delete();
        game = new CrazyBricksGame(new DesktopGameServices(), new DesktopPlatformFeatures());
        // Lwjgl3Application runs the main loop inside its constructor and returns only when the
        // app exits, so it needs its own thread. As a daemon thread it does not keep the JVM alive
        // after the tests end.
        Thread loop = new Thread(() -> {
            Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            config.setWindowedMode(480, 800);
            new Lwjgl3Application(game, config);
        });
        loop.setDaemon(true);
        loop.start();
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);
        return game;
    }

    /** Runs the task on the render thread, between two frames, and returns its result. */
    public static <T> T call(Callable<T> task) {
        CompletableFuture<T> result = new CompletableFuture<>();
        // postRunnable runs the task before a later frame's render, so the task sees the game
        // between two renders and not halfway through one.
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            // If the task does not finish within 20 seconds, the TimeoutException is wrapped in an
            // AssertionError and the test fails.
            return result.get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // The task's own failure is unwrapped, so an assertion inside the task reports its own
            // message.
            throw new AssertionError(e.getCause());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void run(Runnable task) {
        call(() -> {
            task.run();
            return null;
        });
    }

    /** Waits, frame by frame, until the condition holds on the render thread. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        // Gdx.app is null until the application has started, so it is checked before any task is
        // posted. The condition is polled every 20 ms for up to 30 s.
        while (Gdx.app == null || !call(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep(20);
        }
    }

    public static void frames(int count) {
        // Example: if the frame id is 100 and count is 3, this returns once the id reaches 103.
        long first = call(() -> Gdx.graphics.getFrameId());
        waitFor(() -> Gdx.graphics.getFrameId() >= first + count);
    }

    /** A finger down on the screen point (pixels, y down), held a few frames, then lifted. */
    public static void tap(float screenX, float screenY) {
        run(() -> Gdx.input.getInputProcessor().touchDown((int) screenX, (int) screenY, 0, Input.Buttons.LEFT));
        // The finger stays down for three frames, so per-frame code sees it held and not just the
        // event.
        frames(3);
        run(() -> Gdx.input.getInputProcessor().touchUp((int) screenX, (int) screenY, 0, Input.Buttons.LEFT));
        frames(3);
    }

    /** Taps the centre of the actor where it stands on the screen. */
    public static void tap(Actor actor) {
        Vector2 point = call(() -> actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
        tap(point.x, point.y);
    }

    /** The first visible actor on the stage that matches, searched depth first. */
    public static Actor find(Stage stage, Predicate<Actor> match) {
        return call(() -> find(stage.getRoot(), match));
    }

    private static Actor find(Actor actor, Predicate<Actor> match) {
        // An invisible actor hides its whole subtree, because its children are never searched,
        // even visible ones.
        if (!actor.isVisible()) {
            return null;
        }
        if (match.test(actor)) {
            return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Matches an image or image button that shows the region. */
    public static Predicate<Actor> showing(TextureRegion region) {
        return actor -> {
            Drawable drawable = actor instanceof Image ? ((Image) actor).getDrawable()
                    : actor instanceof ImageButton ? ((ImageButton) actor).getStyle().imageUp : null;
            return drawable instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) drawable).getRegion() == region;
        };
    }

    /** Back to the main menu: from a game through the loading screen, as quitting does. */
    public static void showMenu() {
        run(() -> {
            if (game.getScreen() instanceof GameScreen) {
                game.setScreen(new LoadingScreen(game, (byte) 0));
            } else if (!(game.getScreen() instanceof MainMenuScreen)) {
                // If the menu is already on show, nothing is replaced.
                game.setScreen(new MainMenuScreen(game));
            }
        });
        waitFor(() -> game.getScreen() instanceof MainMenuScreen);
    }

    /** The stage of the screen on show. */
    public static Stage stage() {
        return call(() -> field(game.getScreen(), "stage"));
    }

    /** The board of the game screen on show. */
    public static GameSession session() {
        return call(() -> field(game.getScreen(), "board"));
    }

    /** Reads a private field, declared in the owner's class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        // The search starts at the runtime class, so a subclass field with the same name shadows
        // one declared higher up.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
