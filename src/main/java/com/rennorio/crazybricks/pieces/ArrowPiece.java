/*
 * Turns a T-shaped piece through four 3x3 shapes in both directions. rotate stages the next index
 * and shape, plus a corrected column when leaving a side shape, and applyRotation commits them
 * afterwards. From shape 2, rotate defers to the inherited version.
 */
package com.rennorio.crazybricks.pieces;

import com.rennorio.crazybricks.enums.Move;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.ui.game.PieceController;

public class ArrowPiece extends PieceController {

    public ArrowPiece(GameSession gameSession) {
        super(gameSession);
    }

    @Override
    protected void onRestart() {
        this.shape = this.rotations[0];
        this.nextRotation = 0;
        this.rotation = 0;
        // The UP shape's top row is empty, so row -1 puts its filled rows on rows 0 and 1.
        this.nextRow = -1;
        this.row = -1;
        this.nextColumn = 4;
        this.column = 4;
    }

    @Override
    protected void applyRotation() {
        // Runs at most once until rotated is cleared again. The checks read the rotation being
        // left, before it is overwritten below.
        if (!rotated) {
            rotated = true;

            if (rotation == 0)
                row = nextRow;
            else if (rotation == 1 || rotation == 3)
                column = nextColumn;

            shape = rotatedShape;
            rotation = nextRotation;
        }
    }

    @Override
    protected void rotate(Move direction) {
        // Any direction other than ROTATE_RIGHT counts as left. Shape 3 leaves its first column
        // empty, so the box can sit at -1. The targets fill that column, so -1 becomes 0, which
        // keeps the leftmost cell on column 0.
        if (rotation == 3) {
            nextRotation = (byte) (direction == Move.ROTATE_RIGHT ? 0 : 2);
            nextColumn = column == -1 ? 0 : column;

            rotatedShape = rotations[nextRotation];

        } else if (rotation == 1) {
            nextRotation = (byte) (direction == Move.ROTATE_RIGHT ? 2 : 0);
            // Shape 1 leaves its last column empty, so at column 9 its cells reach column 10.
            // Moving the box to 8 makes the full-width target also end on column 10.
            nextColumn = column == 9 ? (byte) (column - 1) : column;

            rotatedShape = rotations[nextRotation];

        } else if (rotation == 0) {
            nextRotation = (byte) (direction == Move.ROTATE_RIGHT ? 1 : 3);

            rotatedShape = rotations[nextRotation];

        } else
            super.rotate(direction);
    }

    @Override
    protected void onInit() {

        this.type = 22;

        this.rotations = new byte[][][] {
                { /* UP */
                        { 0, 0, 0 },
                        { 1, 1, 1 },
                        { 0, 1, 0 }
                },

                { /* RIGHT */
                        { 0, 1, 0 },
                        { 1, 1, 0 },
                        { 0, 1, 0 }
                },

                { /* DOWN */
                        { 0, 1, 0 },
                        { 1, 1, 1 },
                        { 0, 0, 0 }
                },

                { /* LEFT */
                        { 0, 1, 0 },
                        { 0, 1, 1 },
                        { 0, 1, 0 }
                }
        };

        this.grid = new byte[][] {
                { 1, 1, 1 },
                { 0, 1, 0 }
        };

        restart();
    }

}
