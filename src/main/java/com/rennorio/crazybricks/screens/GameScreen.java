package com.rennorio.crazybricks.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.ControlMode;
import com.rennorio.crazybricks.gameplay.BoardRenderer;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;
import com.rennorio.crazybricks.settings.TouchInput;
import com.rennorio.crazybricks.game.ToggleButtons;
import com.rennorio.crazybricks.screens.dialog.GameOverScreen;
import com.rennorio.crazybricks.screens.dialog.NameEntryScreen;
import com.rennorio.crazybricks.screens.dialog.PauseScreen;
import com.rennorio.crazybricks.screens.dialog.PuzzleClearedScreen;
import com.rennorio.crazybricks.ui.game.ActionButton;

/**
 * Main Game entry screen. This is the screen entry point entered after the load
 * screen is created.
 * 
 */
public class GameScreen extends GameScreenBase implements GestureDetector.GestureListener {

    /**
     * Created in show, not in the constructor; pause checks for null because of this.
     */
    private GameSession board;
    private BoardRenderer boardRenderer;
    private Stage stage;
    private PauseScreen pausePanel;
    private ActionButton pauseButton;
    private TouchInput touchInput;

    // Creating the button objects to be rendered
    private ToggleButtons leftButton = new ToggleButtons(Assets.btnLeftFrames);
    private ToggleButtons rightButton = new ToggleButtons(Assets.btnRightFrames);
    private ToggleButtons downButton = new ToggleButtons(Assets.btnDownFrames);
    private ToggleButtons rotateLeftButton = new ToggleButtons(Assets.btnRotateLeftFrames);
    private ToggleButtons rotateRightButton = new ToggleButtons(Assets.btnRotateRightFrames);

    /**
     * The three high score tables are loaded before any session starts.
     */
    public GameScreen(CrazyBricksGame game) {
        super(game);

        // Load the high scores at the beginning of the game
        GamePrefs.loadEasyHighscores();
        GamePrefs.loadMediumHighscores();
        GamePrefs.loadHardHighscores();

        // Turn the game services on or off for this screen's ratio
        updateGameServices();

        game.getGameServices().onGameStarted();
    }

    /**
     * Updates the button locations based on the layout
     */
    private void layoutButtons() {
        // The board keeps its own references to the buttons, so it can read them whether or not
        // they are on the stage.
        this.board.buttonLeft = this.leftButton;
        this.board.buttonRight = this.rightButton;
        this.board.buttonDown = this.downButton;
        this.board.buttonRotateLeft = this.rotateLeftButton;
        this.board.buttonRotateRight = this.rotateRightButton;

        // Clicking pause calls pauseGame, which shows the pause panel and pauses the board.
        this.pauseButton = new ActionButton(Assets.btnPauseFrames) {
            @Override
            public void onClick() {
                pauseGame();
            }
        };

        // The two x pairs (14, 91) and (108, 211) form the left group, and (298, 455) and (392,
        // 575) form the right group. The down button sits between its group's pair, e.g. 61 lies
        // between 14 and 108. ROTATES_DIRECTIONS mirrors the groups.
        switch (GameSettings.inputOrder) {
            case DIRECTIONS_ROTATES:
                leftButton.setPosition(ScreenScale.scaleByResolution(14, 91), ScreenScale.scaleByResolution(83, 124));
                rightButton.setPosition(ScreenScale.scaleByResolution(108, 211), ScreenScale.scaleByResolution(83, 124));
                downButton.setPosition(ScreenScale.scaleByResolution(61, 151), ScreenScale.scaleByResolution(6, 24));

                rotateLeftButton.setPosition(ScreenScale.scaleByResolution(298, 455), ScreenScale.scaleByResolution(44, 74));
                rotateRightButton.setPosition(ScreenScale.scaleByResolution(392, 575), ScreenScale.scaleByResolution(44, 74));
                break;
            case ROTATES_DIRECTIONS:
                rotateLeftButton.setPosition(ScreenScale.scaleByResolution(14, 91), ScreenScale.scaleByResolution(44, 74));
                rotateRightButton.setPosition(ScreenScale.scaleByResolution(108, 211), ScreenScale.scaleByResolution(44, 74));
                leftButton.setPosition(ScreenScale.scaleByResolution(298, 455), ScreenScale.scaleByResolution(83, 124));
                rightButton.setPosition(ScreenScale.scaleByResolution(392, 575), ScreenScale.scaleByResolution(83, 124));

                downButton.setPosition(ScreenScale.scaleByResolution(345, 515), ScreenScale.scaleByResolution(6, 24));
                break;
            default:
                break;
        }

        // Always add the pause button in the same spot
        this.pauseButton.setPosition(ScreenScale.scaleByResolution(392, 575),
                ScreenScale.selectByResolution(167, 259, 375, 272) - GameSettings.gestureOffset);

        // Widens each touch area by 8 scaled units left and right. The two rotate buttons
        // also grow vertically.
        this.leftButton.expandBounds(ScreenScale.scaleForPlatform(8), 0);
        this.rightButton.expandBounds(ScreenScale.scaleForPlatform(8), 0);
        this.downButton.expandBounds(ScreenScale.scaleForPlatform(8), 0);
        this.rotateLeftButton.expandBounds(ScreenScale.scaleForPlatform(8), ScreenScale.scaleForPlatform(8));
        this.rotateRightButton.expandBounds(ScreenScale.scaleForPlatform(8), ScreenScale.scaleForPlatform(8));
    }

    /**
     * Builds the draw stage, and all buttons on it.
     */
    private void buildStage() {
        // Create the stage and the scaling type
        switch (GameSettings.referenceWidth) {
            case 480:
                this.stage = new Stage(new ExtendViewport(480, 640, 480, 854));
                break;
            case 720:
                this.stage = new Stage(new ExtendViewport(720, 960, 720, 1280));
                break;
            case 768:
                this.stage = new Stage(new FitViewport(768, 1024));
                break;
            default:
                this.stage = new Stage(new ExtendViewport(1080, 1440, 1080, 1920));
                break;
        }

        // Puts (0,0) at the bottom-left corner, which the button positions rely on.
        this.stage.getCamera().position.set(this.stage.getWidth() / 2, this.stage.getHeight() / 2, 0); // Centers
                                                                       // the
                                                                       // view
                                                                       // on
                                                                       // the
                                                                       // screen
        this.stage.getCamera().update();

        // Needs this.board set, so show creates the board before calling buildStage.
        layoutButtons();

        // Add the pause panel
        this.pausePanel = new PauseScreen(this, this.stage);
        NameEntryScreen nameEntry = new NameEntryScreen(this.game, this.stage);
        GameOverScreen gameOver = new GameOverScreen(this.game, this.stage);
        PuzzleClearedScreen puzzleCleared = new PuzzleClearedScreen(this.game, this.stage);

        this.board.newRecordPanel = nameEntry;
        this.board.gameOverPanel = gameOver;
        this.board.puzzleClearedPanel = puzzleCleared;

        // Add the input locations
        if (GameSettings.controlType == ControlMode.BUTTONS) {
            this.stage.addActor(this.leftButton);
            this.stage.addActor(this.rightButton);
            this.stage.addActor(this.downButton);
            this.stage.addActor(this.rotateLeftButton);
            this.stage.addActor(this.rotateRightButton);
        }

        // Actors added later draw on top and receive touches first, so the panels cover the
        // buttons.
        this.stage.addActor(this.pauseButton);
        this.stage.addActor(this.pausePanel);
        this.stage.addActor(nameEntry);
        this.stage.addActor(gameOver);
        this.stage.addActor(puzzleCleared);
    }

    private void pauseGame() {
        // Turns game services on and pauses the board while the pause panel shows.
        this.game.getGameServices().setEnabled(true);

        this.pausePanel.setVisible(true);
        this.board.setPaused(true);
    }

    @Override
    public void resize(int width, int height) {
        // The board renderer and the stage are both resized, each keeping its own view.
        this.boardRenderer.resize(width, height);
        this.stage.getViewport().update(width, height, true);
    }

    /**
     * is called when this screen is set as the games new parent screen.
     */
    @Override
    public void show() {
        // Creates the board that will be controlled.
        this.board = new GameSession(this.game);

        // Creates the renderer for the board.
        this.boardRenderer = new BoardRenderer(this.board);

        // Building the display stage
        buildStage();

        // Add the input processors and set our multiplexer as the primary
        // input processor.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        // Replaces the input set up by the previous screen. Order sets priority: TouchInput, then
        // gestures, then this screen's keyUp, then the stage.
        this.touchInput = new TouchInput(this.stage);
        this.board.touchInput = this.touchInput;
        inputMultiplexer.addProcessor(this.touchInput);
        inputMultiplexer.addProcessor(new GestureDetector(this));
        inputMultiplexer.addProcessor(this);
        inputMultiplexer.addProcessor(this.stage);
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchKey(Keys.BACK, true);
    }

    /**
     * The board can open the next screen inside render, which then goes on drawing, so the stage
     * and the renderer are freed once this frame is done; show builds new ones.
     */
    @Override
    public void hide() {
        Gdx.app.postRunnable(this.stage::dispose);
        Gdx.app.postRunnable(this.boardRenderer::dispose);
    }

    /**
     * @see com.badlogic.gdx.Screen#render(float)
     */
    @Override
    public void render(float delta) {
        // The board updates before drawing; the stage draws after the board, so its buttons and
        // panels appear on top.
        this.board.update(delta);
        // Clear the screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        this.boardRenderer.render();
        this.stage.act(delta);
        this.stage.draw();
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // Returns false so later processors still receive the pan.
        this.board.onPan(x, y, deltaX, deltaY);
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // Returns true, which stops the event reaching later processors.
        this.board.onTouchEnded();
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        // back key or B
        if (keycode == Keys.BACK || keycode == Keys.B) {
            pauseGame();
            return true;
        }
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        this.board.onTapAt(x);
        return false;
    }

    /**
     * Passes the display ratio check, with a threshold that depends on the
     * control type, on to the game services
     */
    public void updateGameServices() {
        // 16:10 gives 1.6 and passes only in gesture mode; 16:9 gives about 1.78 and passes in
        // both modes.
        if (GameSettings.controlType == ControlMode.GESTURES) {
            this.game.getGameServices().setEnabled(GameSettings.aspectRatio >= 1.6f);
        } else {
            this.game.getGameServices().setEnabled(GameSettings.aspectRatio >= 1.77f);
        }
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    /**
     * Saves with false on pause; saveAndQuit saves the same board with true.
     */
    @Override
    public void pause() {
        if (this.board != null) {
            this.board.saveGame(false);
        }
    }

    public void saveAndQuit() {
        this.board.saveGame(true);
    }

    /**
     * Passes the flag on to the board's paused state
     */
    public void setPaused(boolean paused) {
        // The flag is passed straight to setPaused, so true pauses the board.
        this.board.setPaused(paused);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1,
            Vector2 pointer2) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public void pinchStop() {
    }
}
