/*
 * Drives a three-cell line that toggles between horizontal shape 0 and vertical shape 1, whatever
 * the direction. rotate stages the next shape and applyRotation commits it, copying column when
 * leaving the vertical shape and row when leaving the horizontal one.
 */
package com.rennorio.crazybricks.pieces;

import com.rennorio.crazybricks.enums.Move;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.ui.game.PieceController;

public class LinePiece extends PieceController {

    public LinePiece(GameSession gameSession) {
        super(gameSession);
    }

    @Override
    protected void onRestart() {
        this.shape = this.rotations[0];
        this.nextRotation = 0;
        this.rotation = 0;
        // Shape 0's filled row is its middle one, so row -1 places it on row 0.
        this.nextRow = -1;
        this.row = -1;
        this.nextColumn = 4;
        this.column = 4;
    }

    @Override
    protected void applyRotation() {
        if(!rotated) {
            rotated = true;

            // Tests the rotation being left, so it must run before rotation is overwritten.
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
        if (rotation == 1) {
            nextRotation = 0;

            // Shape 1 fills only its middle column, so the box can reach -1. The horizontal target
            // fills all three columns, so -1 becomes 0.
            if (column == -1)
                nextColumn = 0;
            else if (column == 9)
                nextColumn--;
            else
                nextColumn = column;

        } else {
            nextRotation = 1;
        }

        rotatedShape = rotations[nextRotation];
    }

    @Override
    protected void onInit() {

        this.type = 8;

        this.rotations = new byte[][][] {
                { /* LEFT, RIGHT */
                        { 0, 0, 0 },
                        { 1, 1, 1 },
                        { 0, 0, 0 }
                },

                { /* UP, DOWN */
                        { 0, 1, 0 },
                        { 0, 1, 0 },
                        { 0, 1, 0 }
                }
        };

        this.grid = new byte[][] {
                { 1, 1, 1 }
        };

        restart();
    }

}
