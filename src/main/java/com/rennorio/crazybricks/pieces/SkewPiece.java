/*
 * Drives an S-like piece that toggles between flat shape 0 and upright shape 1, whatever the
 * direction. rotate stages the next shape and applyRotation commits it, taking row when leaving
 * shape 0 and column when leaving shape 1.
 */
package com.rennorio.crazybricks.pieces;

import com.rennorio.crazybricks.enums.Move;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.ui.game.PieceController;

public class SkewPiece extends PieceController {

    public SkewPiece(GameSession gameSession) {
        super(gameSession);
    }

    @Override
    protected void onRestart() {
        this.shape = this.rotations[0];
        this.nextRotation = 0;
        this.rotation = 0;
        // Shape 0's top row is empty, so row -1 puts its cells on rows 0 and 1.
        this.nextRow = -1;
        this.row = -1;
        this.nextColumn = 4;
        this.column = 4;
    }

    @Override
    protected void applyRotation() {
        if(!rotated) {
            rotated = true;

            if(rotation == 0)
                row = nextRow;
            else
                column = nextColumn;

            shape = rotatedShape;
            rotation = nextRotation;
        }
    }

    @Override
    protected void rotate(Move direction) {
        if (rotation == 1){
            nextRotation = 0;
            // Shape 1 leaves its first column empty, so the box may sit at -1. The flat target
            // fills that column, so -1 becomes 0.
            nextColumn = column == -1 ? 0 : column;
        } else
            nextRotation = 1;

        rotatedShape = rotations[nextRotation];
    }

    @Override
    protected void onInit(){

        this.type = 17;

        this.rotations = new byte[][][] {
                { /* LEFT, RIGHT */
                        { 0, 0, 0 },
                        { 0, 1, 1 },
                        { 1, 1, 0 }
                },

                { /* UP, DOWN*/
                        { 0, 1, 0 },
                        { 0, 1, 1 },
                        { 0, 0, 1 }
                }
        };

        // grid is shape 0 less its empty top row.
        this.grid = new byte[][] {
                { 0, 1, 1 },
                { 1, 1, 0 }
        };

        restart();
    }

}
