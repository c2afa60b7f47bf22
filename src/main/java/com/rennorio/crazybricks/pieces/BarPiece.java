/*
 * Drives a 2x3 block that toggles between flat shape 0 and upright shape 1, whatever the
 * direction. rotate stages the change and applyRotation commits it.
 */
package com.rennorio.crazybricks.pieces;

import com.rennorio.crazybricks.enums.Move;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.ui.game.PieceController;

public class BarPiece extends PieceController {

    public BarPiece(GameSession gameSession) {
        super(gameSession);
    }

    @Override
    protected void onRestart() {
        this.shape = this.rotations[0];
        this.nextRotation = 0;
        this.rotation = 0;
        // Shape 0 has an empty top row, so row -1 brings its first filled row to row 0.
        this.nextRow = -1;
        this.row = -1;
        this.nextColumn = 4;
        this.column = 4;
    }

    @Override
    protected void applyRotation() {
        if (!rotated) {
            rotated = true;

            // Only leaving shape 1 stages a changed column. The check reads rotation before it is
            // replaced.
            if (rotation == 1)
                column = nextColumn;

            shape = rotatedShape;
            rotation = nextRotation;
        }
    }

    @Override
    protected void rotate(Move direction) {
        if (rotation == 1) {
            nextRotation = 0;
            // Shape 1's first column is empty, so the box may be at -1. Shape 0 fills that column,
            // so the box moves to 0 and the leftmost cell stays on column 0.
            nextColumn = column == -1 ? 0 : column;

        } else {
            nextRotation = 1;
            nextColumn = column;
        }

        rotatedShape = rotations[nextRotation];
    }

    @Override
    protected void onInit() {

        this.type = 35;

        this.rotations = new byte[][][] {
                { /* LEFT, UP */
                        { 0, 0, 0 },
                        { 1, 1, 1 },
                        { 1, 1, 1 }
                },

                { /* DOWN, RIGHT */
                        { 0, 1, 1 },
                        { 0, 1, 1 },
                        { 0, 1, 1 }
                }
        };

        this.grid = new byte[][] {
                { 1, 1, 1 },
                { 1, 1, 1 }
        };

        restart();
    }

}
