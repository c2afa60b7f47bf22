package com.rennorio.crazybricks.data.state;

import com.rennorio.crazybricks.ui.game.PieceController;

public class GameStateSnapshot extends PieceController
{

    /**
     * Copies only the nine listed type, rotation, position and colour fields. Any other
     * PieceController state stays as it was.
     */
    public void copyFrom(PieceController other)
    {
        type = other.type;
        rotation = other.rotation;
        nextRotation = other.nextRotation;
        column = other.column;
        row = other.row;
        nextColumn = other.nextColumn;
        nextRow = other.nextRow;
        targetRow = other.targetRow;
        targetColumn = other.targetColumn;
    }

}
