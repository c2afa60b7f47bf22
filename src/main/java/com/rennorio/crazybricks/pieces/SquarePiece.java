/*
 * Sets up a 2x2 square with a single entry in rotations. onInit builds it and restarts; onRestart
 * returns to that shape at column 5 without setting row.
 */
package com.rennorio.crazybricks.pieces;

import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.ui.game.PieceController;

public class SquarePiece extends PieceController {

    public SquarePiece(GameSession gameSession) {
        super(gameSession);
    }

    @Override
    protected void onRestart() {
        this.shape = this.rotations[0];
        this.rotation = 0;
        this.nextRotation = 0;
        this.column = 5;
        this.nextColumn = 5;
    }

    @Override
    protected void onInit() {

        this.type = 13;

        this.rotations = new byte[][][] {
                { /* ANY */
                        { 1, 1 },
                        { 1, 1 }
                }
        };

        // No row or column is empty, so grid reuses the shape.
        this.grid = this.rotations[0];

        restart();
    }

}
