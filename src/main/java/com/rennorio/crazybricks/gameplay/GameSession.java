/*
 * Runs one round of a falling-brick game on an 18-row, 11-column byte board, advanced frame by
 * frame through update. The state field moves from IN_GAME, where the current piece falls and
 * takes input, to CHECK_LINE once lockBrick writes the piece into the board, then to CLEAR_LINES
 * while full rows are erased block by block. From there spawnNextBrick returns it to IN_GAME, or
 * sends it to GAME_OVER when the new piece collides or a puzzle board has no blocks left. Score,
 * speed level, fall interval and top score live in the static GameSettings, which this class reads
 * and writes. The constructor either builds a fresh board or copies one from the static
 * saved-session holder, and saveGame writes those fields back to preferences. touchInput and the
 * five buttons are never assigned here, yet spawnNextBrick and button-mode update use them, so
 * they must be set before either runs.
 */
package com.rennorio.crazybricks.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.rennorio.crazybricks.CrazyBricksGame;
import com.rennorio.crazybricks.enums.ControlMode;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.enums.GameState;
import com.rennorio.crazybricks.enums.Move;
import com.rennorio.crazybricks.game.BrickSpawner;
import com.rennorio.crazybricks.game.LoseScreen;
import com.rennorio.crazybricks.game.ToggleButtons;
import com.rennorio.crazybricks.game.WinScreen;
import com.rennorio.crazybricks.ui.game.PieceController;
import com.rennorio.crazybricks.screens.dialog.GameOverScreen;
import com.rennorio.crazybricks.screens.dialog.NameEntryScreen;
import com.rennorio.crazybricks.screens.dialog.PuzzleClearedScreen;
import com.rennorio.crazybricks.data.state.GameStateSnapshot;
import com.rennorio.crazybricks.screens.LoadingScreen;
import com.rennorio.crazybricks.settings.ArrayShuffler;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GamePrefs;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.settings.ScreenScale;
import com.rennorio.crazybricks.settings.Strings;
import com.rennorio.crazybricks.settings.TouchInput;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import app.timing.CountdownTimer;

import java.util.ArrayList;

/**
 * Extends InputAdapter but overrides none of its methods here. Gesture input arrives through
 * onPan, onTouchEnded and onTapAt, while button input is polled from touchInput inside update.
 */
public class GameSession extends InputAdapter {
  /**
   * Counts down GameSettings.fallInterval milliseconds, and each expiry moves the piece one row
   * down. restoreGame replaces this instance with the saved one.
   */
  private CountdownTimer fallTimer = new CountdownTimer();
  /**
   * Row of the current piece when a hard drop began. lockBrick subtracts it from the landing row
   * to get the drop bonus.
   */
  public int dropStartRow;
  /**
   * Paces the row-clear animation, firing every 50 milliseconds.
   */
  private CountdownTimer clearTimer = new CountdownTimer();
  /**
   * Delays the end-of-game panels by 2000 milliseconds after triggerGameOver.
   */
  private CountdownTimer gameOverTimer = new CountdownTimer();
  /**
   * Indexed [row][column] with row 0 at the top, since removeFullRows copies each row from the one
   * above it. A value of 0 is empty and 9 marks a puzzle block; other values are piece colours.
   */
  private byte[][] board;
  private WinScreen tetrisFlash = new WinScreen();
  /**
   * While set, updateFalling skips gravity and lockBrick pays the drop bonus. A downward drag or a
   * held down button sets it, and release, touch end or the next spawn clears it.
   */
  public boolean hardDropping;
  /**
   * Indices of the full rows found by checkFullRows, in ascending order. Its size picks the score
   * in addScore and the four-row case in isTetris.
   */
  private ArrayList<Integer> clearedRows = new ArrayList<Integer>();
  public TouchInput touchInput;
  public ToggleButtons buttonLeft;
  public ToggleButtons buttonRight;
  public ToggleButtons buttonDown;
  public ToggleButtons buttonRotateLeft;
  public ToggleButtons buttonRotateRight;
  public NameEntryScreen newRecordPanel;
  public GameOverScreen gameOverPanel;
  public PuzzleClearedScreen puzzleClearedPanel;
  private PieceController nextBrick;
  private GameState state;
  private CrazyBricksGame app;
  private BrickSpawner brickSpawner;
  /**
   * First row checkFullRows scans, set by lockBrick to the locked piece's top row and reset to 0
   * on each spawn.
   */
  private byte rowCheckIndex;
  /**
   * Lines cleared over the whole session. clearLines only counts lines toward the next speed level
   * and keeps the overshoot.
   */
  private int totalClearedLines;
  private int clearLines;
  /**
   * False until the first, larger level-up threshold in advanceProgress is met. After that, every
   * 10 lines raise the level.
   */
  private boolean passedFirstLevel;
  /**
   * Number of cells holding 9 that are still on a puzzle board. It is decremented as
   * animateRowClear erases them, and reaching 0 ends the puzzle.
   */
  private int blockCount;
  private PieceController currentBrick;
  private LoseScreen speedUpFlash = new LoseScreen();
  /**
   * Set by lockBrick, removeFullRows, onTouchEnded and the constructor. onPan accepts a downward
   * drag only when the piece's timestamp equals this value.
   */
  private long lastTickTime;
  private boolean dropStartRecorded;
  /**
   * Keeps lockBrick from running twice for one piece. Only spawnNextBrick clears it.
   */
  private boolean locked;
  private boolean paused;

  public GameSession(CrazyBricksGame application) {
    app = application;
    // The high-score tables for all three difficulties are loaded up front, because updateTopScore
    // and finishGame may read any of them.
    GamePrefs.markGameOver();
    GamePrefs.loadEasyHighscores();
    GamePrefs.loadMediumHighscores();
    GamePrefs.loadHardHighscores();
    initScreenSizes();
    createFlashes();
    // This branch resumes a saved game. brickSpawner must be set up before restoreGame, which
    // builds pieces through it, and its bag is filled for the saved speed level.
    if (GameSettings.resumingGame) {
      GameSettings.speedLevel = com.rennorio.crazybricks.data.state.GameSession.speedLevel;
      brickSpawner = new BrickSpawner(this);
      brickSpawner.start();
      initBricks();
      restoreGame();
    } else {
      // A fresh game starts at the chosen level. fallInterval is derived from speedLevel, so
      // speedLevel is set first and the timer is started after both.
      createBoard();
      GameSettings.speedLevel = GameSettings.settingLevel;
      updateFallInterval();
      fallTimer.start(GameSettings.fallInterval);
      // The score is reset before updateTopScore, which reads it.
      GameSettings.score = 0;
      updateTopScore();
      brickSpawner = new BrickSpawner(this);
      brickSpawner.start();
      initBricks();
      // On a fresh game speedLevel equals settingLevel, so this is the same test that
      // restoreGame makes on speedLevel.
      if (GameSettings.settingLevel >= 5) {
        nextBrick.setNextColor(brickSpawner.nextBagValue());
      }
      // Both values start equal so that a downward drag is accepted for the first piece.
      currentBrick.timestamp = lastTickTime = System.currentTimeMillis();
      state = GameState.IN_GAME;
    }
  }

  /**
   * A difficulty with no case here leaves topScore unchanged.
   */
  private void updateTopScore() {
    // topScore comes from the table of the active difficulty, looked up by the current score. It
    // is refreshed after every score change so the shown target follows the score.
    switch (GameSettings.difficulty) {
      case EASY:
        GameSettings.topScore = GamePrefs.nextHigherEasyScore(GameSettings.score);
        break;
      case MEDIUM:
        GameSettings.topScore = GamePrefs.nextHigherMediumScore(GameSettings.score);
        break;
      case HARD:
        GameSettings.topScore = GamePrefs.nextHigherHardScore(GameSettings.score);
        break;
    }
  }

  // Recolours the landed blocks after the speed level has changed.
  private void cycleBlockColors() {
    // Value 0 and value 9 appear in no case, so empty cells and puzzle blocks are never recoloured
    // and blockCount stays correct.
    for (int r = 0; r < 18; ++r) {
      for (int c = 0; c < 11; ++c) {
        // Only levels 5 and 10 to 34 have a mapping; any other level leaves the board as it is.
        // The else-if chains change each cell at most once per call. For example, at level 5 a
        // cell holding 5 becomes 4, and a 4 is left alone.
        switch (GameSettings.speedLevel) {
          case 34:
            if (board[r][c] == 2) board[r][c] = 5;
            else if (board[r][c] == 1) board[r][c] = 4;
            else if (board[r][c] == 3) board[r][c] = 1;
            break;
          case 33:
            if (board[r][c] == 5) board[r][c] = 2;
            else if (board[r][c] == 4) board[r][c] = 1;
            else if (board[r][c] == 7) board[r][c] = 3;
            break;
          case 32:
            if (board[r][c] == 2) board[r][c] = 5;
            else if (board[r][c] == 8) board[r][c] = 4;
            else if (board[r][c] == 6) board[r][c] = 7;
            break;
          case 31:
            if (board[r][c] == 5) board[r][c] = 2;
            else if (board[r][c] == 7) board[r][c] = 8;
            else if (board[r][c] == 1) board[r][c] = 6;
            break;
          case 30:
            if (board[r][c] == 4) board[r][c] = 5;
            else if (board[r][c] == 2) board[r][c] = 7;
            else if (board[r][c] == 8) board[r][c] = 1;
            break;
          case 29:
            if (board[r][c] == 7) board[r][c] = 4;
            else if (board[r][c] == 6) board[r][c] = 2;
            else if (board[r][c] == 3) board[r][c] = 8;
            break;
          case 28:
            if (board[r][c] == 5) board[r][c] = 7;
            else if (board[r][c] == 2) board[r][c] = 6;
            else if (board[r][c] == 1) board[r][c] = 3;
            break;
          case 27:
            if (board[r][c] == 4) board[r][c] = 5;
            else if (board[r][c] == 8) board[r][c] = 2;
            else if (board[r][c] == 6) board[r][c] = 1;
            break;
          case 26:
            if (board[r][c] == 2) board[r][c] = 4;
            else if (board[r][c] == 1) board[r][c] = 8;
            else if (board[r][c] == 7) board[r][c] = 6;
            break;
          case 25:
            if (board[r][c] == 5) board[r][c] = 2;
            else if (board[r][c] == 4) board[r][c] = 1;
            else if (board[r][c] == 3) board[r][c] = 7;
            break;
          case 24:
            if (board[r][c] == 7) board[r][c] = 5;
            else if (board[r][c] == 8) board[r][c] = 4;
            else if (board[r][c] == 6) board[r][c] = 3;
            break;
          case 23:
            if (board[r][c] == 4) board[r][c] = 7;
            else if (board[r][c] == 1) board[r][c] = 8;
            else if (board[r][c] == 3) board[r][c] = 6;
            break;
          case 22:
            if (board[r][c] == 5) board[r][c] = 4;
            else if (board[r][c] == 7) board[r][c] = 1;
            else if (board[r][c] == 8) board[r][c] = 3;
            break;
          case 21:
            if (board[r][c] == 2) board[r][c] = 5;
            else if (board[r][c] == 1) board[r][c] = 7;
            else if (board[r][c] == 6) board[r][c] = 8;
            break;
          case 20:
            if (board[r][c] == 4) board[r][c] = 2;
            else if (board[r][c] == 8) board[r][c] = 1;
            else if (board[r][c] == 3) board[r][c] = 6;
            break;
          case 19:
            if (board[r][c] == 2) board[r][c] = 4;
            else if (board[r][c] == 7) board[r][c] = 8;
            else if (board[r][c] == 6) board[r][c] = 3;
            break;
          case 18:
            if (board[r][c] == 5) board[r][c] = 2;
            else if (board[r][c] == 4) board[r][c] = 7;
            else if (board[r][c] == 8) board[r][c] = 6;
            break;
          case 17:
            if (board[r][c] == 7) board[r][c] = 5;
            else if (board[r][c] == 1) board[r][c] = 4;
            else if (board[r][c] == 3) board[r][c] = 8;
            break;
          case 16:
            if (board[r][c] == 4) board[r][c] = 7;
            else if (board[r][c] == 2) board[r][c] = 1;
            else if (board[r][c] == 6) board[r][c] = 3;
            break;
          case 15:
            if (board[r][c] == 5) board[r][c] = 4;
            else if (board[r][c] == 1) board[r][c] = 2;
            else if (board[r][c] == 8) board[r][c] = 6;
            break;
          case 14:
            if (board[r][c] == 2) board[r][c] = 5;
            else if (board[r][c] == 7) board[r][c] = 1;
            else if (board[r][c] == 3) board[r][c] = 8;
            break;
          case 13:
            if (board[r][c] == 4) board[r][c] = 2;
            else if (board[r][c] == 1) board[r][c] = 7;
            else if (board[r][c] == 8) board[r][c] = 3;
            break;
          case 12:
            if (board[r][c] == 5) board[r][c] = 4;
            else if (board[r][c] == 6) board[r][c] = 1;
            else if (board[r][c] == 3) board[r][c] = 8;
            break;
          case 11:
            if (board[r][c] == 2) board[r][c] = 5;
            else if (board[r][c] == 1) board[r][c] = 6;
            else if (board[r][c] == 8) board[r][c] = 3;
            break;
          case 10:
            if (board[r][c] == 4) board[r][c] = 2;
            else if (board[r][c] == 7) board[r][c] = 1;
            else if (board[r][c] == 3) board[r][c] = 8;
            break;
          case 5:
            if (board[r][c] == 5) board[r][c] = 4;
            else if (board[r][c] == 6) board[r][c] = 7;
            else if (board[r][c] == 8) board[r][c] = 3;
            break;
        }
      }
    }
  }

  private void advanceProgress() {
    // The old level is kept so the level-up steps below run only when this call actually raised
    // it.
    int oldSpeedLevel = GameSettings.speedLevel;
    totalClearedLines += clearedRows.size();
    clearLines += clearedRows.size();
    if (!passedFirstLevel) {
      // The first level-up comes at whichever threshold is reached first. With settingLevel 0 the
      // thresholds are 10 and 100, so 12 lines give overshootLevel 2, level 1 and clearLines 2.
      // With settingLevel 16 they are 170 and 110, so 112 lines give an overshoot of 2 through the
      // second threshold.
      int firstLevelOffset = GameSettings.settingLevel * 10 + 10;
      int endlessOffset = Math.max(100, GameSettings.settingLevel * 10 - 50);
      int overshootLevel = clearLines - firstLevelOffset;
      int overshootEndless = clearLines - endlessOffset;
      if (overshootLevel >= 0 || overshootEndless >= 0) {
        passedFirstLevel = true;
        GameSettings.speedLevel++;
        // The overshoot carries into the next level's count. This call raises the level by at most
        // one.
        clearLines = overshootLevel >= 0 ? overshootLevel : overshootEndless;
      }
    } else {
      // After the first level, each 10 lines raise the level once. For example, clearLines 12
      // becomes level+1 with clearLines 2.
      int progressOvershoot = clearLines - 10;
      if (progressOvershoot >= 0) {
        GameSettings.speedLevel++;
        clearLines = progressOvershoot;
      }
    }
    // The steps below run only when the level actually rose. cycleBlockColors reads the new
    // speedLevel, so the increment must happen before it.
    if (GameSettings.speedLevel > oldSpeedLevel) {
      updateFallInterval();
      fallTimer.start(GameSettings.fallInterval);
      speedUpFlash.show();
      // The bag is refilled right after the level rises.
      brickSpawner.fillBag();
      cycleBlockColors();
    }
  }

  private void checkFullRows() {
    clearedRows.clear();
    // The scan starts at the locked piece's top row, because only that piece added cells and rows
    // above it cannot have become full. Scanning upward-to-downward leaves clearedRows in
    // ascending order.
    for (int i = rowCheckIndex; i < board.length; ++i) {
      boolean add = true;
      for (int j = 0; j < board[i].length; ++j) {
        if (board[i][j] != 0) continue;
        add = false;
        break;
      }
      // A single empty cell disqualifies the row.
      if (!add) continue;
      clearedRows.add(i);
    }
    // Without full rows the next piece spawns in the same frame; otherwise the clear animation
    // takes over.
    if (clearedRows.size() > 0) {
      startClearingLines();
    } else {
      spawnNextBrick();
    }
  }

  private void setGameOver() {
    // Clearing the resume flags and marking game_state as GAME_OVER in preferences keeps the
    // finished round from being offered for resume.
    GameSettings.resumeAvailable = false;
    GameSettings.resumingGame = false;
    GamePrefs.prefs.putString("game_state", GameState.GAME_OVER.toString());
    GamePrefs.prefs.flush();
  }

  private void removeFullRows() {
    // Rows are handled in ascending order, and each shift only moves rows at or above r, so later
    // indices in the list still point at their full rows. For example, with rows 15 and 17 full,
    // removing 15 shifts rows 0 to 14 down one, and row 17 is still the full row.
    for (int r : clearedRows) {
      for (int i = r; i >= 0; --i) {
        for (int j = 0; j < board[i].length; ++j) {
          // Row 0 has nothing above it, so it becomes empty after every shift.
          if (i == 0) {
            board[0][j] = 0;
            continue;
          }
          board[i][j] = board[i - 1][j];
        }
      }
    }
    // Scoring runs before advanceProgress, so a clear is paid at the speed level it happened on.
    // For example, four rows that take the level from 2 to 3 add 1200*3.
    addScore();
    updateTopScore();
    advanceProgress();
    // Setting both times equal lets a downward drag act on the next piece at once.
    currentBrick.timestamp = lastTickTime = System.currentTimeMillis();
    spawnNextBrick();
  }

  /**
   * Always returns a new 11-cell row whose blocks use value 9, which createBoard counts into
   * blockCount.
   */
  private byte[] createRow(int filledCells) {
    // The first filledCells cells are set to 9 and then shuffled, so the blocks land in random
    // columns. filledCells above 11 simply fills the whole row.
    byte[] row = new byte[11];
    for (int i = 0; i < 11; ++i) {
      if (i < filledCells) {
        row[i] = 9;
        continue;
      }
      row[i] = 0;
    }
    ArrayShuffler.shuffle(row);
    return row;
  }

  // Removes the full rows one block at a time, from the centre column outwards.
  private void animateRowClear(float dt) {
    // Each time clearTimer expires, every cleared row loses its centre block first. After that it
    // loses the nearest remaining block on each side of the centre.
    clearTimer.update(dt);
    if (clearTimer.isFinished()) {
      // The scan bounds restart at the centre's neighbours on each tick. All cleared rows start
      // full and lose the same cells each tick, so carrying the bounds from one row to the next
      // finds the same cells. Trace: tick 1 empties column 5, tick 2 empties columns 4 and 6, and
      // so on to tick 6, which empties 0 and 10. Tick 7 scans past both edges and calls
      // removeFullRows.
      int maxIndexLeft = 4;
      int maxIndexRight = 6;
      for (int r : clearedRows) {
        // Only cells holding 9 lower blockCount, so a puzzle board counts as cleared only once all
        // of its starting blocks are gone.
        if (board[r][5] != 0) {
          if (board[r][5] == 9) {
            --blockCount;
          }
          board[r][5] = 0;
          continue;
        }
        while (maxIndexLeft >= 0 && board[r][maxIndexLeft] == 0) {
          --maxIndexLeft;
        }
        if (maxIndexLeft >= 0) {
          if (board[r][maxIndexLeft] == 9) {
            --blockCount;
          }
          board[r][maxIndexLeft] = 0;
        }
        while (maxIndexRight < 11 && board[r][maxIndexRight] == 0) {
          ++maxIndexRight;
        }
        if (maxIndexRight < 11) {
          if (board[r][maxIndexRight] == 9) {
            --blockCount;
          }
          board[r][maxIndexRight] = 0;
        }
      }
      // Both bounds run past the edges only on a tick that found nothing left to erase, so the
      // rows are empty when removeFullRows shifts them out.
      if (maxIndexLeft < 0 && maxIndexRight >= 11) {
        this.removeFullRows();
      } else {
        clearTimer.start(50.0f);
      }
    }
  }

  private void updateFalling(float dt) {
    // During a hard drop the fall timer neither advances nor fires; the drag or the held button
    // moves the piece down instead.
    if (!hardDropping) {
      fallTimer.update(dt);
      if (fallTimer.isFinished()) {
        // applyMove sets the piece's pending position, and collides tests that position. The move
        // is committed by fall only when it is free; otherwise the piece locks where it stands.
        currentBrick.applyMove(Move.DOWN);
        if (!collides(currentBrick.getShape())) {
          currentBrick.fall();
        } else {
          this.lockBrick();
        }
        // The timer restarts in both branches, so after a lock the next fall interval starts
        // fresh.
        fallTimer.restart();
      }
    }
  }

  private void finishGame() {
    setGameOver();
    // Only endless games send their score to the game services and can enter the high-score table.
    // Puzzle games always end on gameOverPanel.
    if (GameSettings.gameMode == GameMode.ENDLESS) {
      app.getGameServices().submitScore(GameSettings.score);
      switch (GameSettings.difficulty) {
        case EASY:
          GamePrefs.loadEasyHighscores();
          // A score must beat the lowest stored score strictly; a tie shows the plain game-over
          // panel. The table is reloaded first so the comparison uses the stored values.
          if (GameSettings.score > GamePrefs.getLowestEasyScore()) {
            newRecordPanel.setVisible(true);
            break;
          }
          gameOverPanel.setVisible(true);
          break;
        case MEDIUM:
          GamePrefs.loadMediumHighscores();
          if (GameSettings.score > GamePrefs.getLowestMediumScore()) {
            newRecordPanel.setVisible(true);
            break;
          }
          gameOverPanel.setVisible(true);
          break;
        case HARD:
          GamePrefs.loadHardHighscores();
          if (GameSettings.score > GamePrefs.getLowestHardScore()) {
            newRecordPanel.setVisible(true);
            break;
          }
          gameOverPanel.setVisible(true);
          break;
      }
    } else {
      gameOverPanel.setVisible(true);
    }
  }

  private void handleButtonInput() {
    // numOfPressed counts held pointers and numOfReleased counts pointers released this frame, for
    // the reset after the loop.
    int numOfReleased = 0;
    int numOfPressed = 0;
    // A pointer just pressed over a button claims that button as its actor and fires the brick
    // action once; while the pointer stays held there, the action's timer repeats it.
    for (int i = 0; i < touchInput.pointers.size; ++i) {
      // The five press checks are independent, so one pointer is tested against every button in
      // the same frame.
      if (touchInput.isJustPressed(i) && buttonLeft.containsPoint(touchInput.getPointerPosition(i))) {
        Assets.buttonClickSound.play(GameSettings.soundSetting * 0.5f);
        touchInput.getPointer(i).actor = buttonLeft;
        buttonLeft.showSecondaryButton();
        this.currentBrick.moveLeft();
      }
      if (touchInput.isJustPressed(i) && buttonRight.containsPoint(touchInput.getPointerPosition(i))) {
        Assets.buttonClickSound.play(GameSettings.soundSetting * 0.5f);
        touchInput.getPointer(i).actor = buttonRight;
        buttonRight.showSecondaryButton();
        this.currentBrick.moveRight();
      }
      if (touchInput.isJustPressed(i) && buttonDown.containsPoint(touchInput.getPointerPosition(i))) {
        Assets.buttonClickSound.play(GameSettings.soundSetting * 0.5f);
        touchInput.getPointer(i).actor = buttonDown;
        buttonDown.showSecondaryButton();
        this.currentBrick.moveDown();
      }
      if (touchInput.isJustPressed(i) && buttonRotateLeft.containsPoint(touchInput.getPointerPosition(i))) {
        Assets.buttonClickSound.play(GameSettings.soundSetting * 0.5f);
        touchInput.getPointer(i).actor = buttonRotateLeft;
        buttonRotateLeft.showSecondaryButton();
        this.currentBrick.rotateLeft();
      }
      if (touchInput.isJustPressed(i) && buttonRotateRight.containsPoint(touchInput.getPointerPosition(i))) {
        Assets.buttonClickSound.play(GameSettings.soundSetting * 0.5f);
        touchInput.getPointer(i).actor = buttonRotateRight;
        buttonRotateRight.showSecondaryButton();
        this.currentBrick.rotateRight();
      }
      if (touchInput.isHeld(i)) {
        ++numOfPressed;
        // A pointer that slides off its button releases it and stops that action's timer.
        Actor ownerButton = touchInput.getPointer(i).actor;
        if (ownerButton == buttonLeft) {
          if (buttonLeft.containsPoint(touchInput.getPointerPosition(i))) {
            currentBrick.scheduleLeft();
          } else {
            buttonLeft.showPrimaryButton();
            currentBrick.resetLeftTimer();
            touchInput.getPointer(i).held = false;
            touchInput.getPointer(i).actor = null;
          }
        } else if (ownerButton == buttonRight) {
          if (buttonRight.containsPoint(touchInput.getPointerPosition(i))) {
            currentBrick.scheduleRight();
          } else {
            buttonRight.showPrimaryButton();
            currentBrick.resetRightTimer();
            touchInput.getPointer(i).held = false;
            touchInput.getPointer(i).actor = null;
          }
        } else if (ownerButton == buttonDown) {
          if (buttonDown.containsPoint(touchInput.getPointerPosition(i))) {
            // dropStartRecorded makes dropStartRow be recorded only once per press. Release and the
            // next piece's spawn clear both flags.
            if (!dropStartRecorded) {
              dropStartRecorded = true;
              hardDropping = true;
              dropStartRow = this.currentBrick.row;
            }
            currentBrick.scheduleDown();
          } else {
            buttonDown.showPrimaryButton();
            currentBrick.resetDownTimer();
            touchInput.getPointer(i).held = false;
            touchInput.getPointer(i).actor = null;
          }
        } else if (ownerButton == buttonRotateLeft) {
          if (buttonRotateLeft.containsPoint(touchInput.getPointerPosition(i))) {
            currentBrick.scheduleRotateLeft();
          } else {
            buttonRotateLeft.showPrimaryButton();
            currentBrick.resetRotateLeftTimer();
            touchInput.getPointer(i).held = false;
            touchInput.getPointer(i).actor = null;
          }
        } else if (ownerButton == buttonRotateRight) {
          if (buttonRotateRight.containsPoint(touchInput.getPointerPosition(i))) {
            currentBrick.scheduleRotateRight();
          } else {
            buttonRotateRight.showPrimaryButton();
            currentBrick.resetRotateRightTimer();
            touchInput.getPointer(i).held = false;
            touchInput.getPointer(i).actor = null;
          }
        }
      }
      // A released pointer is matched through the actor it claimed on press. A pointer that had
      // already slid off has a null actor and changes nothing here.
      if (!touchInput.isJustReleased(i)) continue;
      ++numOfReleased;
      Actor ownerButton = touchInput.getPointer(i).actor;
      if (ownerButton == buttonLeft) {
        buttonLeft.showPrimaryButton();
        currentBrick.resetLeftTimer();
        touchInput.getPointer(i).held = false;
        touchInput.getPointer(i).actor = null;
        continue;
      }
      if (ownerButton == buttonRight) {
        buttonRight.showPrimaryButton();
        currentBrick.resetRightTimer();
        touchInput.getPointer(i).held = false;
        touchInput.getPointer(i).actor = null;
        continue;
      }
      // Only the down button also ends the hard drop, so gravity resumes with the next fall
      // interval.
      if (ownerButton == buttonDown) {
        hardDropping = false;
        dropStartRecorded = false;
        buttonDown.showPrimaryButton();
        currentBrick.resetDownTimer();
        touchInput.getPointer(i).held = false;
        touchInput.getPointer(i).actor = null;
        continue;
      }
      if (ownerButton == buttonRotateLeft) {
        buttonRotateLeft.showPrimaryButton();
        currentBrick.resetRotateLeftTimer();
        touchInput.getPointer(i).held = false;
        touchInput.getPointer(i).actor = null;
        continue;
      }
      if (ownerButton != buttonRotateRight) continue;
      buttonRotateRight.showPrimaryButton();
      currentBrick.resetRotateRightTimer();
      touchInput.getPointer(i).held = false;
      touchInput.getPointer(i).actor = null;
    }
    // With no pointer held, or with every pointer released this frame, all buttons go back to
    // their primary look and the piece's repeat timers are cleared. A button whose release was
    // missed therefore cannot stay active.
    if (numOfPressed == 0 || numOfReleased == touchInput.pointers.size) {
      buttonLeft.showPrimaryButton();
      buttonRight.showPrimaryButton();
      buttonDown.showPrimaryButton();
      buttonRotateLeft.showPrimaryButton();
      buttonRotateRight.showPrimaryButton();
      currentBrick.clearTimers();
    }
  }

  private void initScreenSizes() {
    if (ScreenScale.isNarrowAspect()) {
      // The fall-area offset applies only to gesture control. With buttons it is 0, so
      // boardTop keeps its table value.
      GameSettings.gestureOffset = GameSettings.controlType == ControlMode.GESTURES ? ScreenScale.scaleToDensity(104) : 0;
    } else {
      GameSettings.gestureOffset = GameSettings.controlType == ControlMode.GESTURES ? ScreenScale.scaleForPlatform(62) : 0;
    }
    // Board origin, cell size and preview cell size come from a table keyed by referenceWidth. Any
    // width not listed uses the default row.
    switch (GameSettings.referenceWidth) {
      case 480:
        GameSettings.boardLeft = 16;
        GameSettings.boardTop = 717;
        GameSettings.cellSize = 32;
        GameSettings.previewCellSize = 18;
        break;
      case 720:
        GameSettings.boardLeft = 26;
        GameSettings.boardTop = 1083;
        GameSettings.cellSize = 48;
        GameSettings.previewCellSize = 27;
        break;
      case 768:
        GameSettings.boardLeft = 104;
        GameSettings.boardTop = 938;
        GameSettings.cellSize = 40;
        GameSettings.previewCellSize = 23;
        break;
      case 1080:
        GameSettings.boardLeft = 37;
        GameSettings.boardTop = 1615;
        GameSettings.cellSize = 72;
        GameSettings.previewCellSize = 41;
        break;
      default:
        GameSettings.boardLeft = 210;
        GameSettings.boardTop = 1876;
        GameSettings.cellSize = 80;
        GameSettings.previewCellSize = 46;
    }
    // The gesture offset moves the board up by the same amount it reserved.
    GameSettings.boardTop -= GameSettings.gestureOffset;
    // Smoothness 10 gives sensitivity 10, 20 gives 5 and 0 gives 15; each step of smoothness
    // changes it by half a unit, in the opposite direction.
    GameSettings.swipeSensitivity = 10 - (GameSettings.smoothness - 10) * 0.5f;
  }

  private void createFlashes() {
    tetrisFlash.create();
    speedUpFlash.create();
  }

  private void initBricks() {
    // The spawner advances and prepares the next piece before both are read, so currentBrick and
    // nextBrick are always the spawner's new pair.
    brickSpawner.advance();
    brickSpawner.prepareNext();
    currentBrick = brickSpawner.getCurrentPiece();
    nextBrick = brickSpawner.getNextPiece();
  }

  private void createBoard() {
    board = new byte[18][11];
    if (GameSettings.gameMode == GameMode.ENDLESS) {
      for (int i = 0; i < 18; ++i) {
        for (int j = 0; j < 11; ++j) {
          board[i][j] = 0;
        }
      }
    } else {
      // Puzzle levels start with pre-filled bottom rows: row count and blocks per row.
      int filledRows = 0;
      int blocksPerRow = 0;
      // Higher puzzle levels fill more rows with fewer blocks per row. Any level above 19 uses 12
      // rows of 3.
      switch (GameSettings.puzzleLevel) {
        case 0:
          filledRows = 2;
          blocksPerRow = 6;
          break;
        case 1:
          filledRows = 3;
          blocksPerRow = 8;
          break;
        case 2:
          filledRows = 3;
          blocksPerRow = 7;
          break;
        case 3:
          filledRows = 4;
          blocksPerRow = 8;
          break;
        case 4:
          filledRows = 4;
          blocksPerRow = 7;
          break;
        case 5:
          filledRows = 5;
          blocksPerRow = 8;
          break;
        case 6:
          filledRows = 5;
          blocksPerRow = 7;
          break;
        case 7:
          filledRows = 6;
          blocksPerRow = 6;
          break;
        case 8:
          filledRows = 6;
          blocksPerRow = 5;
          break;
        case 9:
          filledRows = 7;
          blocksPerRow = 6;
          break;
        case 10:
          filledRows = 7;
          blocksPerRow = 5;
          break;
        case 11:
          filledRows = 8;
          blocksPerRow = 5;
          break;
        case 12:
          filledRows = 8;
          blocksPerRow = 4;
          break;
        case 13:
          filledRows = 9;
          blocksPerRow = 5;
          break;
        case 14:
          filledRows = 9;
          blocksPerRow = 4;
          break;
        case 15:
          filledRows = 10;
          blocksPerRow = 4;
          break;
        case 16:
          filledRows = 10;
          blocksPerRow = 3;
          break;
        case 17:
          filledRows = 11;
          blocksPerRow = 4;
          break;
        case 18:
          filledRows = 11;
          blocksPerRow = 3;
          break;
        case 19:
          filledRows = 12;
          blocksPerRow = 4;
          break;
        default:
          filledRows = 12;
          blocksPerRow = 3;
      }
      for (int i = 0; i < 18; ++i) {
        // Puzzle levels fill the bottom filledRows rows. For puzzleLevel 5, rows 13 to 17 each get 8
        // blocks, making blockCount 40. blocksPerRow is at most 8 of 11 columns, so no starting
        // row is already full.
        if (i < 18 - filledRows) {
          board[i] = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
          continue;
        }
        board[i] = createRow(blocksPerRow);
      }
      // This count holds because createRow places exactly blocksPerRow cells of value 9 in each
      // filled row.
      blockCount = filledRows * blocksPerRow;
    }
  }

  private void restoreGame() {
    try {
      state = com.rennorio.crazybricks.data.state.GameSession.gameState;
      GameSettings.gameMode = com.rennorio.crazybricks.data.state.GameSession.gameMode;
      GameSettings.difficulty = com.rennorio.crazybricks.data.state.GameSession.difficulty;
      board = com.rennorio.crazybricks.data.state.GameSession.grid;
      // blockCount is not saved, so a resumed puzzle rebuilds it from the cells that hold 9. It
      // starts from the field's initial 0.
      if (GameSettings.gameMode == GameMode.PUZZLE) {
        GameSettings.puzzleLevel = com.rennorio.crazybricks.data.state.GameSession.puzzleLevel;
        for (int i = 0; i < 18; ++i) {
          for (int j = 0; j < 11; ++j) {
            if (board[i][j] != 9) continue;
            ++blockCount;
          }
        }
      }
      fallTimer = com.rennorio.crazybricks.data.state.GameSession.fallTimer;
      rowCheckIndex = com.rennorio.crazybricks.data.state.GameSession.rowCheckIndex;
      totalClearedLines = com.rennorio.crazybricks.data.state.GameSession.totalClearedLines;
      clearLines = com.rennorio.crazybricks.data.state.GameSession.clearLines;
      passedFirstLevel = com.rennorio.crazybricks.data.state.GameSession.passedFirstLevel;
      GameSettings.score = com.rennorio.crazybricks.data.state.GameSession.score;
      // updateTopScore reads only the score, so calling it before speedLevel is restored is fine.
      updateTopScore();
      GameSettings.speedLevel = com.rennorio.crazybricks.data.state.GameSession.speedLevel;
      GameSettings.fallInterval = com.rennorio.crazybricks.data.state.GameSession.fallInterval;
      clearedRows = com.rennorio.crazybricks.data.state.GameSession.clearedRows;
      // Pieces are created from the saved type, then loadState is applied. brickSpawner is told
      // about both so the two stay in sync.
      currentBrick = brickSpawner.pieceForId(com.rennorio.crazybricks.data.state.GameSession.currentBrick.getType());
      currentBrick.loadState(com.rennorio.crazybricks.data.state.GameSession.currentBrick);
      nextBrick = brickSpawner.pieceForId(com.rennorio.crazybricks.data.state.GameSession.nextBrick.getType());
      nextBrick.loadState(com.rennorio.crazybricks.data.state.GameSession.nextBrick);
      brickSpawner.setCurrentPiece(currentBrick);
      brickSpawner.setNextPiece(nextBrick);
      currentBrick.timestamp = lastTickTime = System.currentTimeMillis();
      nextBrick.layout();
      if (GameSettings.speedLevel >= 5) {
        nextBrick.setNextColor(brickSpawner.nextBagValue());
      }
      // The saved-session holder is reset only after every field has been read from it.
      com.rennorio.crazybricks.data.state.GameSession.reset();
      // A game saved mid-clear restarts the 50 ms erase ticks on the restored rows.
      if (state == GameState.CLEAR_LINES) {
        clearTimer.start(50.0f);
      }
      System.out.println(String.format("Resumed game: %s", state.toString()));
    } catch (Exception e) {
      e.printStackTrace();
      app.setScreen(new LoadingScreen(app, (byte) 0));
    }
  }

  private void startClearingLines() {
    // A four-row clear shows the flash instead of playing the line sound. In both cases the first
    // erase comes 50 ms later.
    if (isTetris()) {
      tetrisFlash.show();
    } else {
      Assets.clearLineSound.play(GameSettings.soundSetting);
    }
    clearTimer.start(50.0f);
    state = GameState.CLEAR_LINES;
  }

  private void triggerGameOver() {
    Assets.gameOverSound.play(GameSettings.soundSetting);
    gameOverTimer.start(2000.0f);
    GamePrefs.markGameOver();
    state = GameState.GAME_OVER;
  }

  private void spawnNextBrick() {
    // Pointer states and button looks are reset so that a press held while the old piece locked
    // does not act on the new one.
    touchInput.clearPointerStates();
    buttonLeft.showPrimaryButton();
    buttonRight.showPrimaryButton();
    buttonDown.showPrimaryButton();
    buttonRotateLeft.showPrimaryButton();
    buttonRotateRight.showPrimaryButton();
    rowCheckIndex = 0;
    locked = false;
    hardDropping = false;
    dropStartRecorded = false;
    currentBrick.restart();
    // The old piece's timestamp is carried to the new one, so onPan's comparison with lastTickTime
    // gives the same answer across the spawn. After a plain lock the two differ, and a downward
    // drag stays blocked until the touch ends.
    long cachedPieceTime = currentBrick.timestamp;
    initBricks();
    // A new piece that collides at its spawn position ends the game. So does a puzzle board whose
    // last block has been erased.
    if (collides(currentBrick.getShape())) {
      triggerGameOver();
    } else if (GameSettings.gameMode == GameMode.PUZZLE && blockCount == 0) {
      triggerGameOver();
    } else {
      fallTimer.restart();
      currentBrick.timestamp = cachedPieceTime;
      state = GameState.IN_GAME;
    }
  }

  private void updateFallInterval() {
    // Milliseconds per one-row fall. Level 0 falls every 800 ms, levels 10 to 12 every 83 ms, and
    // level 29 and above every 17 ms.
    switch (GameSettings.speedLevel) {
      case 0:
        GameSettings.fallInterval = 800;
        break;
      case 1:
        GameSettings.fallInterval = 717;
        break;
      case 2:
        GameSettings.fallInterval = 633;
        break;
      case 3:
        GameSettings.fallInterval = 550;
        break;
      case 4:
        GameSettings.fallInterval = 467;
        break;
      case 5:
        GameSettings.fallInterval = 383;
        break;
      case 6:
        GameSettings.fallInterval = 300;
        break;
      case 7:
        GameSettings.fallInterval = 217;
        break;
      case 8:
        GameSettings.fallInterval = 133;
        break;
      case 9:
        GameSettings.fallInterval = 100;
        break;
      case 10:
      case 11:
      case 12:
        GameSettings.fallInterval = 83;
        break;
      case 13:
      case 14:
      case 15:
        GameSettings.fallInterval = 67;
        break;
      case 16:
      case 17:
      case 18:
        GameSettings.fallInterval = 50;
        break;
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
        GameSettings.fallInterval = 33;
        break;
      default:
        GameSettings.fallInterval = 17;
    }
  }

  private void addScore() {
    // Reads clearedRows before checkFullRows clears it for the next piece, so the size is the
    // number of rows removed in this clear.
    switch (clearedRows.size()) {
      case 1:
        // Score scales with speedLevel+1. For example, 4 rows at level 2 adds 1200*3 = 3600.
        // Any other size adds nothing.
        GameSettings.score += 40 * (GameSettings.speedLevel + 1);
        break;
      case 2:
        GameSettings.score += 100 * (GameSettings.speedLevel + 1);
        break;
      case 3:
        GameSettings.score += 300 * (GameSettings.speedLevel + 1);
        break;
      case 4:
        GameSettings.score += 1200 * (GameSettings.speedLevel + 1);
        break;
    }
  }

  public boolean collides(byte[][] mat) {
    // Only occupied cells of mat are tested, placed at the piece's pending row and column.
    for (byte i = 0; i < mat.length; ++i) {
      for (byte j = 0; j < mat[i].length; ++j) {
        if (mat[i][j] == 0) continue;
        int futureRow = currentBrick.getNextRow() + i;
        int futureCol = currentBrick.getNextColumn() + j;
        // The column test comes first, so the board lookup below never uses an out-of-range
        // column. On a hit the piece's pending column or row is copied back from the current one.
        if (futureCol < 0 || futureCol >= board[0].length) {
          currentBrick.copyColumnToNext();
          return true;
        }
        if (futureRow >= board.length) {
          currentBrick.copyRowToNext();
          return true;
        }
        // Cells above the board, with a negative row, collide only with the side walls. This lets
        // a piece spawn partly above the top.
        if (futureRow >= 0 && board[futureRow][futureCol] != 0) {
          currentBrick.copyRowToNext();
          currentBrick.copyColumnToNext();
          return true;
        }
      }
    }
    return false;
  }

  public PieceController getCurrentBrick() {
    return currentBrick;
  }

  public GameState getState() {
    return state;
  }

  public byte[][] getBoard() {
    return board;
  }

  public PieceController getNextBrick() {
    return nextBrick;
  }

  public int getBlockCount() {
    return blockCount;
  }

  public LoseScreen getSpeedUpFlash() {
    return speedUpFlash;
  }

  public WinScreen getTetrisFlash() {
    return tetrisFlash;
  }

  public int getTotalClearedLines() {
    return totalClearedLines;
  }

  public void onPan(float x, float y, float deltaX, float deltaY) {
    if (state == GameState.IN_GAME && GameSettings.controlType == ControlMode.GESTURES) {
      // The larger delta component decides between a sideways move and a downward drop. An
      // upward drag does nothing.
      if (Math.abs(deltaX) > Math.abs(deltaY)) {
        if (deltaX > 0.0f) {
          currentBrick.handleDrag(Move.RIGHT, x, y);
        } else {
          currentBrick.handleDrag(Move.LEFT, x, y);
        }
      } else if (currentBrick.timestamp == lastTickTime && deltaY > 0.0f) {
        if (!hardDropping) {
          hardDropping = true;
          dropStartRow = currentBrick.row;
        }
        currentBrick.handleDrag(Move.DOWN, x, y);
      }
    }
  }

  public void onTouchEnded() {
    if (state == GameState.IN_GAME && GameSettings.controlType == ControlMode.GESTURES) {
      // Ending the touch stops the hard drop and makes both times equal, so the next downward drag
      // is accepted.
      hardDropping = false;
      currentBrick.resetDrag();
      currentBrick.timestamp = lastTickTime = System.currentTimeMillis();
    }
  }

  public void onTapAt(float x) {
    if (state == GameState.IN_GAME && GameSettings.controlType == ControlMode.GESTURES) {
      // The screen is split at its midpoint. A tap exactly on the midpoint rotates right.
      if (x >= Gdx.graphics.getWidth() / 2.0f) {
        currentBrick.rotateRight();
      } else {
        currentBrick.rotateLeft();
      }
    }
  }

  public boolean isTetris() {
    return clearedRows.size() == 4;
  }

  public void saveGame(boolean exitApp) {
    Json json = new Json();
    GamePrefs.prefs.putInteger("version_code", 47);
    GamePrefs.prefs.putString("game_state", state.toString());
    GamePrefs.prefs.putInteger("total_clear_lines", totalClearedLines);
    GamePrefs.prefs.putInteger("clear_lines", clearLines);
    GamePrefs.prefs.putInteger("row_check", rowCheckIndex);
    GamePrefs.prefs.putLong("game_score", GameSettings.score);
    GamePrefs.prefs.putInteger("speed_level", GameSettings.speedLevel);
    GamePrefs.prefs.putInteger("fall_interval", GameSettings.fallInterval);
    GamePrefs.prefs.putBoolean("passed_first_level", passedFirstLevel);
    GamePrefs.prefs.putString("game_mode", GameSettings.gameMode.toString());
    GamePrefs.prefs.putString("save_difficulty", GameSettings.difficulty.toString());
    // The board, fall timer, cleared rows and both piece snapshots are stored as JSON strings.
    // restoreGame reads them back through the saved-session holder.
    GamePrefs.prefs.putString("landed", json.toJson(board));
    GamePrefs.prefs.putString("timer_fall", json.toJson(fallTimer, CountdownTimer.class));
    GamePrefs.prefs.putString("clear_rows", json.toJson(clearedRows));
    GamePrefs.prefs.putInteger("game_puzzle_level", GameSettings.puzzleLevel);
    GameStateSnapshot stateSnapshot = new GameStateSnapshot();
    stateSnapshot.copyFrom(currentBrick);
    GamePrefs.prefs.putString("current_brick", json.toJson(stateSnapshot, GameStateSnapshot.class));
    // One snapshot object is reused; each piece is serialised before the next copyFrom overwrites
    // it.
    stateSnapshot.copyFrom(nextBrick);
    GamePrefs.prefs.putString("next_brick", json.toJson(stateSnapshot, GameStateSnapshot.class));
    // The checksum covers state, board, both line counters, the first-level flag, score, speed
    // level, fall interval, mode and difficulty. It does not cover the bricks, the fall timer, the cleared rows,
    // rowCheckIndex or the puzzle level.
    String checksum = Strings.checksum(state, board, totalClearedLines, clearLines, passedFirstLevel, GameSettings.score, GameSettings.speedLevel, GameSettings.fallInterval, GameSettings.gameMode, GameSettings.difficulty);
    GamePrefs.prefs.putString("checksum", checksum);
    System.out.println("Saved game: " + state.name());
    GamePrefs.prefs.flush();
    // After saving, resumingGame is cleared, so this session is no longer treated as resumed.
    GameSettings.resumingGame = false;
    if (exitApp) {
      app.setScreen(new LoadingScreen(app, (byte) 0));
    }
  }

  public void lockBrick() {
    if (!locked) {
      locked = true;
      // lastTickTime changes here but the piece's timestamp does not. This blocks downward drags
      // until the touch ends or rows are cleared.
      lastTickTime = System.currentTimeMillis();
      Assets.brickMoveSound.play(GameSettings.soundSetting);
      for (byte r = 0; r < currentBrick.getShape().length; ++r) {
        for (byte c = 0; c < currentBrick.getShape()[r].length; ++c) {
          if (currentBrick.getShape()[r][c] == 0) continue;
          int finalRow = currentBrick.getRow() + r;
          int finalCol = currentBrick.getColumn() + c;
          // Cells still above the board are dropped rather than written, since row -1 does not
          // exist.
          if (finalRow < 0) continue;
          board[finalRow][finalCol] = currentBrick.getColor();
        }
      }
      // Full rows can only be at or below the piece's top row, so checkFullRows starts there. The
      // index is clamped for pieces locking partly above the board.
      rowCheckIndex = currentBrick.getRow();
      if (rowCheckIndex < 0) {
        rowCheckIndex = 0;
      }
      if (hardDropping) {
        // The hard-drop bonus is one point per row fallen since the drop began. For example,
        // dropStartRow 3 landing at row 15 adds 12. updateTopScore follows every change to
        // score.
        int drop = currentBrick.row - dropStartRow;
        if (drop > 0) {
          GameSettings.score += drop;
          updateTopScore();
        }
      }
      // Rows are checked on the next update, not here, so the lock always takes one frame before
      // clearing or spawning.
      state = GameState.CHECK_LINE;
    }
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public void update(float dt) {
    // While paused no timer advances and no state changes.
    if (paused) {
      return;
    }
    // dt is scaled by 1000 so the timers, started with millisecond values such as 50 and 2000,
    // count in the same unit. A dt of 0.016 becomes 16.
    dt *= 1000.0f;
    switch (state) {
      case IN_GAME:
        currentBrick.resetStepFlags();
        if (speedUpFlash.isAnimating()) {
          speedUpFlash.update(dt);
        }
        currentBrick.update(dt);
        updateFalling(dt);
        // Button input is polled only in button mode. The pointer deltas are cleared after each
        // frame so they are not read again.
        if (GameSettings.controlType == ControlMode.BUTTONS) {
          handleButtonInput();
          touchInput.clearPointerDeltas();
        }
        break;
      case CHECK_LINE:
        // CHECK_LINE lasts one frame; checkFullRows moves the state on to CLEAR_LINES, IN_GAME or
        // GAME_OVER.
        checkFullRows();
        break;
      case CLEAR_LINES:
        if (isTetris()) {
          tetrisFlash.update(dt);
        }
        animateRowClear(dt);
        break;
      case GAME_OVER:
        gameOverTimer.update(dt);
        // Panels wait for gameOverTimer, so the game-over sound and board stay visible for 2000 ms
        // first.
        if (!gameOverTimer.isFinished()) break;
        // In puzzle mode with no blocks left, puzzleClearedPanel is shown once. finishGame runs only
        // after no panel is showing, and it shows one, so it runs once.
        if (!puzzleClearedPanel.isVisible() && GameSettings.gameMode == GameMode.PUZZLE && blockCount == 0) {
          setGameOver();
          puzzleClearedPanel.setVisible(true);
          break;
        }
        // While any of the three panels is showing, nothing more happens in this state.
        if (puzzleClearedPanel.isVisible() || newRecordPanel.isVisible() || gameOverPanel.isVisible()) break;
        finishGame();
        break;
    }
  }
}
