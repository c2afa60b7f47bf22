/*
 * Tracks the falling piece's row, column, rotation and shape, and moves it in response to single
 * calls, held-input timers and finger drags. Each move first writes a candidate into nextRow,
 * nextColumn or nextRotation through applyMove, then asks the GameSession whether the shape
 * collides, and only then commits; a blocked fall makes the session lock the brick instead. The
 * leftStepped, rightStepped, dropped and rotated flags let each kind of move commit at most once
 * until resetStepFlags clears them. layout separately computes pixel offsets for drawing grid as a
 * preview, and loadState restores the fields from a saved snapshot.
 */
package com.rennorio.crazybricks.ui.game;

import com.badlogic.gdx.math.MathUtils;
import com.rennorio.crazybricks.enums.ControlMode;
import com.rennorio.crazybricks.enums.Move;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.settings.Assets;
import com.rennorio.crazybricks.settings.GameSettings;
import com.rennorio.crazybricks.data.state.GameStateSnapshot;
import app.timing.CountdownTimer;

public class PieceController {

    /**
     * targetRow and targetColumn are not a position: they hold the values returned by getColor and
     * getNextColor.
     */
    public byte type, rotation, nextRotation, row, column, nextRow, nextColumn;
    public byte[][] shape;
    public long timestamp;
    public byte targetRow, targetColumn;

    /**
     * One repeat timer per action, each paired with a queued flag below that its schedule method
     * sets and its reset method clears.
     */
    protected CountdownTimer leftTimer = new CountdownTimer(), rightTimer = new CountdownTimer(), downTimer = new CountdownTimer(), rotateLeftTimer = new CountdownTimer(), rotateRightTimer = new CountdownTimer();
    protected boolean leftQueued, rightQueued, downQueued, rotateLeftQueued, rotateRightQueued;
    /**
     * Commit flags: while one is set, the matching step, fall or rotation is skipped, so a burst
     * of moves in one cycle shifts the piece by at most one cell or turn.
     */
    protected boolean leftStepped, rightStepped, dropped, rotated;

    /**
     * rotations holds every orientation of the piece indexed by rotation; rotatedShape is the
     * orientation last chosen by rotate and is what rotation moves test for collision.
     */
    protected byte[][] grid, rotatedShape;
    protected byte[][][] rotations;
    protected int offsetX, offsetY;

    /**
     * Every move method calls into this session, so moves need the one-argument constructor.
     */
    private GameSession controller;

    //Needed for tracking steps that occurs when finger moves
    private float dragStartX = -1.0f;
    /**
     * -1 marks that no drag has started on that axis; dragStepX and dragStepY count the steps
     * already acted on.
     */
    private float dragStartY = -1.0f;
    private int dragStepX = 0;
    private int dragStepY = 0;

    public PieceController() {
    }

    protected void onInit() {

    }

    /**
     * onInit runs inside the constructor, after controller is set, so a subclass hook can already
     * use it.
     */
    public PieceController(GameSession controller) {
        this.controller = controller;
        onInit();
    }

    protected void onRestart() {

    }

    /**
     * Writes column directly; the value matches the candidate applyMove left in nextColumn.
     */
    private void stepLeft() {
        if (!leftStepped) {
            leftStepped = true;
            Assets.brickMoveSound.play(GameSettings.soundSetting);
            column--;
        }
    }

    private void stepRight() {
        if (!rightStepped) {
            rightStepped = true;
            Assets.brickMoveSound.play(GameSettings.soundSetting);
            column++;
        }
    }

    /**
     * In any control mode other than GESTURES the drag state is left as it is.
     */
    public void resetDrag() {
        if (GameSettings.controlType == ControlMode.GESTURES) {
            dragStartX = -1.0f;
            dragStartY = -1.0f;
            dragStepX = 0;
            dragStepY = 0;
        }
    }

    public void resetStepFlags() {
        leftStepped = false;
        rightStepped = false;
        dropped = false;
        rotated = false;
    }

    public void copyColumnToNext() {
        nextColumn = column;
    }

    public void copyRowToNext() {
        nextRow = row;
    }

    /**
     * Only row goes back to 0; column, rotation and shape keep their values. layout reads grid[0],
     * so grid must hold at least one row.
     */
    public void restart() {
        clearTimers();
        row = nextRow = 0;
        layout();
        onRestart();
    }

    /**
     * rotations must already be filled and state.rotation must index into it, since shape is
     * looked up from it; rotatedShape is not restored.
     */
    public void loadState(GameStateSnapshot state) {
        type = state.type;
        rotation = state.rotation;
        shape = rotations[rotation];
        nextRotation = state.nextRotation;
        column = state.column;
        row = state.row;
        nextColumn = state.nextColumn;
        nextRow = state.nextRow;
        targetRow = state.targetRow;
        targetColumn = state.targetColumn;
    }

    protected void applyRotation() {
        if (!rotated) {
            rotated = true;
            shape = rotatedShape;
            rotation = nextRotation;
        }

    }

    /**
     * Promotes the next value to the current one, so getColor then returns what getNextColor
     * returned.
     */
    public void takeNextColor() {
        targetRow = targetColumn;
    }

    public void setColor(byte val) {
        targetRow = val;
    }

    /**
     * Converts finger travel into whole steps of swipeSensitivity measured from where the drag
     * began, and acts once each time the step count changes.
     */
    public void handleDrag(Move stepDir, float x, float y) {
        switch (stepDir) {
            case LEFT:
            case RIGHT:
                if (dragStartX == -1.0f) {
                    dragStartX = x;
                }

                // Example: sensitivity 40, start 100, x 185 gives floor(2.125) = 2; x 60 gives
                // floor(-1.0) = -1.
                int stepsX = MathUtils.floor((x - dragStartX) / GameSettings.swipeSensitivity);

                // Any change of the count, up or down, moves the piece one cell in stepDir's
                // direction; the sign of the change is not used.
                if (stepsX != dragStepX) {
                    dragStepX = stepsX;
                    if (stepDir == Move.LEFT) {
                        applyMove(Move.LEFT);
                        if (!controller.collides(shape)) {
                            stepLeft();
                        }

                    } else {
                        applyMove(Move.RIGHT);
                        if (!controller.collides(shape)) {
                            stepRight();
                        }
                    }
                }
                break;
            case DOWN:

                if (dragStartY == -1.0f) {
                    dragStartY = y;
                }

                int stepsY = MathUtils.floor((y - dragStartY) / GameSettings.swipeSensitivity);

                // Unlike a sideways drag, a blocked downward step locks the brick through the
                // session.
                if (stepsY != dragStepY) {
                    dragStepY = stepsY;
                    applyMove(Move.DOWN);
                    if (!controller.collides(shape)) {
                        fall();
                    } else {
                        controller.lockBrick();
                    }
                }
                break;
            default:
                break;
        }

    }

    public void setNextColor(byte val) {
        targetColumn = val;
    }

    /**
     * Also clears every queued flag, so the next schedule call starts its timer afresh.
     */
    public void clearTimers() {
        resetLeftTimer();
        resetRightTimer();
        resetDownTimer();
        resetRotateLeftTimer();
        resetRotateRightTimer();
    }

    public void resetDownTimer() {
        downTimer.reset();
        downQueued = false;
    }

    public void resetLeftTimer() {
        leftTimer.reset();
        leftQueued = false;
    }

    public void resetRightTimer() {
        rightTimer.reset();
        rightQueued = false;
    }

    public void resetRotateLeftTimer() {
        rotateLeftTimer.reset();
        rotateLeftQueued = false;
    }

    public void resetRotateRightTimer() {
        rotateRightTimer.reset();
        rotateRightQueued = false;
    }

    /**
     * Each timer advances by delta; once finished, one move is tried and the timer restarted, so a
     * held input keeps repeating at the delay it was scheduled with.
     */
    public void update(float delta) {
        // Every action here follows the same order: applyMove, then the collision check, then the
        // timer's restart().
        leftTimer.update(delta);
        if (leftTimer.isFinished()) {
            applyMove(Move.LEFT);
            if (!controller.collides(shape)) {
                stepLeft();
            }
            leftTimer.restart();
        }

        rightTimer.update(delta);
        if (rightTimer.isFinished()) {
            applyMove(Move.RIGHT);
            if (!controller.collides(shape)) {
                stepRight();
            }
            rightTimer.restart();
        }

        downTimer.update(delta);
        // restart() is called only when the fall succeeds. On collision the brick locks and restart() is
        // skipped.
        if (downTimer.isFinished()) {
            applyMove(Move.DOWN);
            if (!controller.collides(shape)) {
                fall();
                downTimer.restart();
            } else {
                controller.lockBrick();
            }
        }

        rotateLeftTimer.update(delta);
        // Rotation is tested with rotatedShape, the orientation rotate just picked, not the
        // current shape.
        if (rotateLeftTimer.isFinished()) {
            applyMove(Move.ROTATE_LEFT);
            if (!controller.collides(rotatedShape)) {
                Assets.brickRotateSound.play(GameSettings.soundSetting);
                applyRotation();
            }
            rotateLeftTimer.restart();
        }

        rotateRightTimer.update(delta);
        if (rotateRightTimer.isFinished()) {
            applyMove(Move.ROTATE_RIGHT);
            if (!controller.collides(rotatedShape)) {
                Assets.brickRotateSound.play(GameSettings.soundSetting);
                applyRotation();
            }
            rotateRightTimer.restart();
        }
    }

    public void layout() {
        byte[][] grid = this.grid;
        // Worked example for width 720: a 3×2 grid with previewCellSize 27 gives gridWidth 81. With
        // integer division, offsetX = 578 + (133 − 81) / 2 = 604 and offsetY = 1105 − 34 − 27 =
        // 1044, before gestureOffset is subtracted. grid needs at least one row.
        int gridWidth = grid[0].length * GameSettings.previewCellSize;
        int gridHeight = grid.length * GameSettings.previewCellSize;
        // Any referenceWidth other than 480, 720 or 768 takes the default constants.
        switch (GameSettings.referenceWidth) {
            case 480:
                offsetX = 384 + ((90 - gridWidth) / 2);
                offsetY = 731 - ((82 - gridHeight) / 2) - GameSettings.previewCellSize;
                break;
            case 720:
                offsetX = 578 + ((133 - gridWidth) / 2);
                offsetY = 1105 - ((123 - gridHeight) / 2) - GameSettings.previewCellSize;
                break;
            case 768:
                offsetX = 572 + ((104 - gridWidth) / 2);
                offsetY = 954 - ((104 - gridHeight) / 2) - GameSettings.previewCellSize;
                break;
            default:
                offsetX = 866 + ((201 - gridWidth) / 2);
                offsetY = 1648 - ((185 - gridHeight) / 2) - GameSettings.previewCellSize;
                break;
        }
        // The gesture offset is subtracted for every reference width.
        offsetY -= GameSettings.gestureOffset;
    }

    public void scheduleDown() {
        // While the flag is set, repeated calls neither restart nor re-time the running timer;
        // only resetDownTimer or clearTimers clears it.
        if (!downQueued) {
            // Delays scale with repeatDelay: down 0.5×, sideways 0.75×, rotation 1×. With 200,
            // that gives 100, 150 and 200.
            downTimer.start(GameSettings.repeatDelay * 0.50f);
            downQueued = true;
        }
    }

    public void scheduleLeft() {
        if (!leftQueued) {
            leftTimer.start(GameSettings.repeatDelay * 0.75f);
            leftQueued = true;
        }
    }

    public void scheduleRight() {
        if (!rightQueued) {
            rightTimer.start(GameSettings.repeatDelay * 0.75f);
            rightQueued = true;
        }
    }

    public void scheduleRotateLeft() {
        if (!rotateLeftQueued) {
            rotateLeftTimer.start(GameSettings.repeatDelay);
            rotateLeftQueued = true;
        }
    }

    public void scheduleRotateRight() {
        if (!rotateRightQueued) {
            rotateRightTimer.start(GameSettings.repeatDelay);
            rotateRightQueued = true;
        }
    }

    public byte getType() {
        return type;
    }

    public byte getColor() {
        return targetRow;
    }

    public byte getNextColumn() {
        return nextColumn;
    }

    public byte getNextRow() {
        return nextRow;
    }

    public byte getNextColor() {
        return targetColumn;
    }

    public byte[][] getGrid() {
        return grid;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public byte[][] getShape() {
        return shape;
    }

    public byte getColumn() {
        return column;
    }

    public byte getRow() {
        return row;
    }

    /**
     * Single-step counterpart of the down timer: a fall when free, a lock when blocked.
     */
    public void moveDown() {
        applyMove(Move.DOWN);
        if (!controller.collides(shape)) {
            fall();
        } else {
            controller.lockBrick();
        }

    }

    public void moveLeft() {
        applyMove(Move.LEFT);
        if (!controller.collides(shape)) {
            stepLeft();
        }
    }

    public void moveRight() {
        applyMove(Move.RIGHT);
        if (!controller.collides(shape)) {
            stepRight();
        }
    }

    public void rotateLeft() {
        applyMove(Move.ROTATE_LEFT);
        if (!controller.collides(rotatedShape)) {
            Assets.brickRotateSound.play(GameSettings.soundSetting);
            applyRotation();
        }
    }

    public void rotateRight() {
        applyMove(Move.ROTATE_RIGHT);
        if (!controller.collides(rotatedShape)) {
            applyRotation();
        }
    }

    /**
     * Only computes the candidate; nothing is committed here. The byte casts wrap, so column 127
     * plus one gives -128.
     */
    public void applyMove(Move playerMove) {
        switch (playerMove) {
            case LEFT:
                nextRow = row;
                nextColumn = (byte) (column - 1);
                break;
            case RIGHT:
                nextRow = row;
                nextColumn = (byte) (column + 1);
                break;
            case DOWN:
                nextRow = (byte) (row + 1);
                nextColumn = column;
                break;
            case ROTATE_LEFT:
            case ROTATE_RIGHT:
                // A step skipped by its flag leaves its candidate behind; the turn is tested where
                // the piece is.
                nextRow = row;
                nextColumn = column;
                rotate(playerMove);
                break;
            default:
                break;
        }
    }

    /**
     * Steps through rotations cyclically. With four orientations, right from 3 gives 4, wrapped to
     * 0; left from 0 gives -1, wrapped to 3. rotations must not be empty.
     */
    protected void rotate(Move move) {
        if (move == Move.ROTATE_RIGHT) {
            nextRotation = (byte) (rotation + 1);
            if (nextRotation >= rotations.length) {
                nextRotation = 0;
            }
        } else {
            nextRotation = (byte) (rotation - 1);
            if (nextRotation < 0) {
                nextRotation = (byte) (rotations.length - 1);
            }
        }
        rotatedShape = rotations[nextRotation];
    }

    /**
     * Moves down one row at most per commit cycle, whatever number of falls is requested before
     * resetStepFlags.
     */
    public void fall() {
        if (!dropped) {
            dropped = true;
            row++;
        }
    }


}
