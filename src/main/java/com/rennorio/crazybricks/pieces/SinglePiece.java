/*
 * Sets up a one-cell piece with one entry in rotations. onInit builds it and restarts; onRestart
 * returns it to column 5, leaving row to the inherited code.
 */
package com.rennorio.crazybricks.pieces;

import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.ui.game.PieceController;

public class SinglePiece extends PieceController {

    public SinglePiece(GameSession gameSession) {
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
        this.type = 4;

        this.rotations = new byte[][][] {
                { /* ANY */
                        { 1 }
                }
        };

        // grid reuses the same one-cell array.
        this.grid = this.rotations[0];

        restart();
    }

}
