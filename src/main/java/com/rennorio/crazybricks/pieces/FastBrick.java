/*
 * Defines a 3x3 piece whose four orientations each leave one edge row or column empty, so it can
 * stand partly past the matrix edge and must be shifted when it turns. rotate only prepares
 * nextRotation, nextColumn and rotatedShape, and applyRotation later commits them once per rotated
 * flag. Turns that start from UP or DOWN are left to PieceController. The piece spawns in DOWN at
 * row -1, column 4.
 */
package com.rennorio.crazybricks.pieces;

import com.rennorio.crazybricks.enums.Move;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.ui.game.PieceController;

/**
 * Four-state piece: rotations is indexed 0 UP to 3 LEFT. ROTATE_RIGHT steps the index up by one,
 * and any other move steps it down.
 */
public class FastBrick extends PieceController {

    public FastBrick(GameSession gameSession) {
        super(gameSession);
    }

    @Override
    protected void onRestart() {
        // Spawns in DOWN, whose top matrix row is empty, so row -1 puts its first filled row on
        // board row 0.
        this.shape = this.rotations[2];
        // Index 2 in rotations is DOWN, so shape, rotation and nextRotation all agree.
        this.nextRotation = 2;
        this.rotation = 2;
        this.nextRow = -1;
        this.row = -1;
        this.nextColumn = 4;
        this.column = 4;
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
            // From RIGHT, ROTATE_RIGHT goes on to DOWN (2), and any other move goes back to UP
            // (0).
            nextRotation = (byte) (direction == Move.ROTATE_RIGHT ? 2 : 0);
            // RIGHT fills only matrix columns 1-2, so column -1 is reachable. UP and DOWN fill
            // column 0, hence the shift to 0.
            nextColumn = column == -1 ? 0 : column;

            // Example: RIGHT at column -1 fills board columns 0 and 1. Turning right sets
            // nextColumn 0, and DOWN then spans columns 0 to 2.
            rotatedShape = rotations[nextRotation];

        } else if (rotation == 3) {
            nextRotation = (byte) (direction == Move.ROTATE_RIGHT ? 0 : 2);
            // LEFT fills matrix columns 0-1. At column 9 a three-wide shape would span 9-11, so it
            // moves to 8-10.
            nextColumn = column == 9 ? (byte) (column - 1) : column;

            // Example: LEFT at column 9 fills board columns 9 and 10. Turning right gives UP with
            // nextColumn 8, spanning columns 8 to 10. The row is never corrected in this method.
            rotatedShape = rotations[nextRotation];

        } else
            super.rotate(direction);
    }

    @Override
    protected void onInit() {

        this.type = 23;

        this.rotations = new byte[][][] {
                { /* UP */
                        { 1, 1, 1 },
                        { 1, 1, 0 },
                        { 0, 0, 0 }
                },

                { /* RIGHT */
                        { 0, 1, 1 },
                        { 0, 1, 1 },
                        { 0, 0, 1 }
                },

                { /* DOWN */
                        { 0, 0, 0 },
                        { 0, 1, 1 },
                        { 1, 1, 1 }
                },

                { /* LEFT */
                        { 1, 0, 0 },
                        { 1, 1, 0 },
                        { 1, 1, 0 }
                }
        };

        // The DOWN shape without its empty top row.
        this.grid = new byte[][] {
                { 0, 1, 1 },
                { 1, 1, 1 }
        };

        restart();
    }

}
