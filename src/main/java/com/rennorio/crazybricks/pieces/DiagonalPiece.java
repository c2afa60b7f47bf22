/*
 * Sets up a 2x2 piece with two diagonal shapes. onInit builds the table and restarts; onRestart
 * returns to shape 0 at column 5, leaving row and turning to the inherited code.
 */
package com.rennorio.crazybricks.pieces;

import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.ui.game.PieceController;

public class DiagonalPiece extends PieceController {

    public DiagonalPiece(GameSession gameSession) {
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

        this.type = 19;

        this.rotations = new byte[][][] {
                { /* UP, DOWN */
                        { 1, 0 },
                        { 0, 1 }
                },
                { /* RIGHT, LEFT */
                        { 0, 1 },
                        { 1, 0 }
                }
        };

        // Shape 0 has no empty row or column, so grid reuses it.
        this.grid = this.rotations[0];

        restart();
    }

}
