/*
 * Sets up a five-cell X in a 3x3 box with a single entry in rotations. onInit builds it and
 * restarts; onRestart returns to that shape at column 4 without setting row.
 */
package com.rennorio.crazybricks.pieces;

import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.ui.game.PieceController;

public class XPiece extends PieceController {

    public XPiece(GameSession gameSession) {
        super(gameSession);
    }

    @Override
    protected void onRestart() {
        this.shape = this.rotations[0];
        this.rotation = 0;
        this.nextRotation = 0;
        this.column = 4;
        this.nextColumn = 4;
    }

    @Override
    protected void onInit() {
        this.type = 26;

        this.rotations = new byte[][][] {
                { /* ANY */
                        { 1, 0, 1 },
                        { 0, 1, 0 },
                        { 1, 0, 1 }
                }
        };

        // No row or column is empty, so grid reuses the shape.
        this.grid = this.rotations[0];

        restart();
    }

}
