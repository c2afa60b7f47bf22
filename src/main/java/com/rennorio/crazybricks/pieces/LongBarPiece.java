/*
 * Drives a four-cell bar in a 4x4 box that toggles between horizontal shape 0 and vertical shape
 * 1, whatever the direction. rotate stages the change and applyRotation commits it, taking row
 * when leaving shape 0 and column when leaving shape 1.
 */
package com.rennorio.crazybricks.pieces;

import com.rennorio.crazybricks.enums.Move;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.ui.game.PieceController;

public class LongBarPiece extends PieceController {

    public LongBarPiece(GameSession gameSession) {
        super(gameSession);
    }

    @Override
    protected void onRestart() {
        this.shape = this.rotations[0];
        this.nextRotation = 0;
        this.rotation = 0;
        // Shape 0's filled row is its third, so row -2 puts it on row 0.
        this.nextRow = -2;
        this.row = -2;
        this.nextColumn = 3;
        this.column = 3;
    }

    @Override
    protected void applyRotation() {
        if (!rotated) {
            rotated = true;

            if (rotation == 0)
                row = nextRow;
            else
                column = nextColumn;

            shape = rotatedShape;
            rotation = nextRotation;
        }
    }

    @Override
    protected void rotate(Move direction) {
        if (rotation == 0) {
            nextRotation = 1;

        } else {
            nextRotation = 0;

            // Shape 1 fills only its third column, so the box can sit at -2 or -1, and both map to
            // 0 for the full-width row. At column 8 the bar is on column 10, and moving to 7 makes
            // the row end on column 10.
            if (column == -2 || column == -1)
                nextColumn = 0;
            else if (column == 8)
                nextColumn = (byte) (column - 1);
            else
                nextColumn = column;
        }

        rotatedShape = rotations[nextRotation];
    }

    @Override
    protected void onInit() {

        this.type = 6;

        this.rotations = new byte[][][] {
                { /* LEFT, RIGHT */
                        { 0, 0, 0, 0 },
                        { 0, 0, 0, 0 },
                        { 1, 1, 1, 1 },
                        { 0, 0, 0, 0 }
                },

                { /* UP, DOWN */
                        { 0, 0, 1, 0 },
                        { 0, 0, 1, 0 },
                        { 0, 0, 1, 0 },
                        { 0, 0, 1, 0 }
                }
        };

        this.grid = new byte[][] {
                { 1, 1, 1, 1 }
        };

        restart();
    }

}
