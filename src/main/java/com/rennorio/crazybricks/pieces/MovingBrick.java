/*
 * Defines a 2x2 piece. onInit sets its type, four rotation matrices and grid, then calls restart.
 * onRestart puts the piece back in orientation 0 at column 5. Every turn and move is handled by
 * PieceController.
 */
package com.rennorio.crazybricks.pieces;

import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.ui.game.PieceController;

/**
 * Four 2x2 orientations, each touching both rows and both columns, so turning keeps the same
 * bounds. Rotation handling is inherited.
 */
public class MovingBrick extends PieceController {

    public MovingBrick(GameSession gameSession) {
        super(gameSession);
    }

    @Override
    protected void onRestart() {
        // Row is not reset here; only orientation and column are.
        this.shape = this.rotations[0];
        this.rotation = 0;
        this.nextRotation = 0;
        // Column 5 puts the shape on board columns 5 and 6.
        this.column = 5;
        this.nextColumn = 5;
    }

    @Override
    protected void onInit() {

        this.type = 2;

        // Each 2x2 matrix has three filled cells and one empty one, and its index 0 to 3 is the
        // value rotation takes.
        this.rotations = new byte[][][] {
                { /* UP */
                        { 1, 0 },
                        { 1, 1 }
                },
                { /* RIGHT */
                        { 1, 1 },
                        { 1, 0 }
                },
                { /* DOWN */
                        { 1, 1 },
                        { 0, 1 }
                },
                { /* LEFT */
                        { 0, 1 },
                        { 1, 1 }
                }
        };

        // Same array as rotations[0], so changing one changes the other.
        this.grid = this.rotations[0];

        // Follows the rotations assignment, since onRestart reads rotations[0].
        restart();
    }

}
