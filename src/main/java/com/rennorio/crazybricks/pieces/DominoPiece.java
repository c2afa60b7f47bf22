/*
 * Drives a two-cell piece that toggles between flat shape 0 and upright shape 1, regardless of
 * direction. rotate stages the change and applyRotation commits it.
 */
package com.rennorio.crazybricks.pieces;

import com.rennorio.crazybricks.enums.Move;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.ui.game.PieceController;

public class DominoPiece extends PieceController {

    public DominoPiece(GameSession gameSession) {
        super(gameSession);
    }

    @Override
    protected void onRestart() {
        this.shape = this.rotations[0];
        this.nextRotation = 0;
        this.rotation = 0;
        // Shape 0's top row is empty, so row -1 places its cells on row 0.
        this.nextRow = -1;
        this.row = -1;
        this.nextColumn = 4;
        this.column = 4;
    }

    @Override
    protected void applyRotation() {
        if(!rotated) {
            rotated = true;

            // Reads the rotation being left, because only leaving shape 1 has a staged column to
            // take.
            if(rotation == 1)
                column = nextColumn;

            shape = rotatedShape;
            rotation = nextRotation;
        }
    }

    @Override
    protected void rotate(Move direction) {
        if (rotation == 1) {
            nextRotation = 0;
            // Shape 1 leaves column 0 empty, so the box may sit at -1. The flat shape fills both
            // columns, so -1 becomes 0.
            nextColumn = column == -1 ? 0 : column;
        } else {
            nextRotation = 1;
            nextColumn = column;
        }

        rotatedShape = rotations[nextRotation];
    }

    @Override
    protected void onInit() {

        this.type = 7;

        this.rotations = new byte[][][] {
                { /* LEFT, UP */
                        { 0, 0 },
                        { 1, 1 }
                },

                { /* RIGHT, DOWN */
                        { 0, 1 },
                        { 0, 1 }
                }
        };

        this.grid = new byte[][] {
                { 1, 1 }
        };

        restart();
    }

}
