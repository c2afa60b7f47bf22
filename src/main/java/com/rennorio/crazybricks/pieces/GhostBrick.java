/*
 * Defines a piece kept in a 4x4 matrix. UP and DOWN fill all four columns over two rows, while
 * RIGHT and LEFT fill only columns 1 and 2 over all four rows. rotate prepares nextRotation,
 * nextColumn and rotatedShape, fixing the column only when a narrow orientation turns wide.
 * applyRotation commits those values at most once while rotated stays set. Turns from UP or DOWN
 * are left to PieceController, and the piece spawns in UP at row -1, column 3.
 */
package com.rennorio.crazybricks.pieces;

import com.rennorio.crazybricks.enums.Move;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.ui.game.PieceController;

/**
 * Four-state piece in a 4x4 matrix: rotations is indexed 0 UP to 3 LEFT. ROTATE_RIGHT steps the
 * index up by one, and any other move steps it down.
 */
public class GhostBrick extends PieceController {

    public GhostBrick(GameSession gameSession) {
        super(gameSession);
    }

    @Override
    protected void onRestart() {
        this.shape = this.rotations[0];
        this.nextRotation = 0;
        this.rotation = 0;
        // UP fills matrix rows 1-2, so row -1 starts it on board rows 0 and 1. Column 3 makes it
        // span columns 3-6.
        this.nextRow = -1;
        this.row = -1;
        this.nextColumn = 3;
        this.column = 3;
    }

    @Override
    protected void applyRotation() {
        // While rotated stays set, repeat calls change nothing.
        if (!rotated) {
            rotated = true;

            // This test must run before rotation is overwritten. Only leaving RIGHT or LEFT moves
            // the column.
            if (rotation == 1 || rotation == 3)
                column = nextColumn;

            shape = rotatedShape;
            rotation = nextRotation;
        }
    }

    @Override
    protected void rotate(Move direction) {
        if (rotation == 1) {
            // From RIGHT, ROTATE_RIGHT leads to DOWN (2), and any other move leads to UP (0).
            nextRotation = (byte) (direction == Move.ROTATE_RIGHT ? 2 : 0);
            // RIGHT fills only matrix columns 1-2, so columns -1 and 8 are reachable. UP and DOWN
            // fill all four columns, hence the shift from -1 to 0. At column 8 they would span
            // 8-11, so it moves to 7-10.
            if (column == -1)
                nextColumn = 0;
            else if (column == 8)
                nextColumn = (byte) (column - 1);
            else
                nextColumn = column;

            // Example: RIGHT at column 8 covers board columns 9 and 10. Turning right gives
            // nextColumn 7, so DOWN covers columns 7 to 10.
            rotatedShape = rotations[nextRotation];

        } else if (rotation == 3) {
            // From LEFT the directions are mirrored: ROTATE_RIGHT wraps to UP (0), and any other
            // move goes to DOWN (2).
            nextRotation = (byte) (direction == Move.ROTATE_RIGHT ? 0 : 2);
            // LEFT fills the same matrix columns 1-2 as RIGHT, so the same shifts apply.
            if (column == -1)
                nextColumn = 0;
            else if (column == 8)
                nextColumn = (byte) (column - 1);
            else
                nextColumn = column;

            // Example: LEFT at column -1 covers board columns 0 and 1. Turning left gives
            // nextColumn 0, and DOWN covers columns 0 to 3. nextRow is left untouched here.
            rotatedShape = rotations[nextRotation];

        } else
            super.rotate(direction);
    }

    @Override
    protected void onInit() {

        this.type = 31;

        this.rotations = new byte[][][] {
                { /* UP */
                        { 0, 0, 0, 0 },
                        { 1, 1, 0, 0 },
                        { 0, 1, 1, 1 },
                        { 0, 0, 0, 0 }
                },

                { /* RIGHT */
                        { 0, 0, 1, 0 },
                        { 0, 1, 1, 0 },
                        { 0, 1, 0, 0 },
                        { 0, 1, 0, 0 }
                },

                { /* DOWN */
                        { 0, 0, 0, 0 },
                        { 1, 1, 1, 0 },
                        { 0, 0, 1, 1 },
                        { 0, 0, 0, 0 }
                },

                { /* LEFT */
                        { 0, 0, 1, 0 },
                        { 0, 0, 1, 0 },
                        { 0, 1, 1, 0 },
                        { 0, 1, 0, 0 }
                }
        };

        // The UP shape without its empty top and bottom rows.
        this.grid = new byte[][] {
                { 1, 1, 0, 0 },
                { 0, 1, 1, 1 }
        };

        // Called last, because onRestart reads rotations[0].
        restart();
    }

}
