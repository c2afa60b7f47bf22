/*
 * Defines a 3x3 piece with just two matrices. onInit sets its type, rotations and grid and then
 * calls restart. onRestart returns the piece to index 0 at column 4. Turning is inherited from
 * PieceController.
 */
package com.rennorio.crazybricks.pieces;

import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.ui.game.PieceController;

/**
 * Two orientations, both filling all three matrix rows and columns, so turning never changes the
 * occupied bounds. Rotation handling is inherited.
 */
public class ShrinkBrick extends PieceController {

    public ShrinkBrick(GameSession gameSession) {
        super(gameSession);
    }

    @Override
    protected void onRestart() {
        // Rotation and column are reset here; row is not set in this method.
        this.shape = this.rotations[0];
        this.rotation = 0;
        this.nextRotation = 0;
        this.column = 4;
        this.nextColumn = 4;
    }

    @Override
    protected void onInit() {

        this.type = 20;

        // Index 0 stands for both UP and DOWN and index 1 for both LEFT and RIGHT, so the array
        // has only two entries.
        this.rotations = new byte[][][] {
                { /* UP, DOWN */
                        { 0, 1, 1 },
                        { 0, 1, 0 },
                        { 1, 1, 0 }
                },

                { /* LEFT, RIGHT */
                        { 1, 0, 0 },
                        { 1, 1, 1 },
                        { 0, 0, 1 }
                }
        };

        // Same array as rotations[0], so changing one changes the other.
        this.grid = this.rotations[0];

        // Runs after rotations exists, which onRestart reads.
        restart();
    }

}
