/*
 * Builds the text checksum kept with a saved game, so that a save whose values changed can be told
 * from the one written.
 */
package com.rennorio.crazybricks.settings;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;

import com.rennorio.crazybricks.enums.Difficulty;
import com.rennorio.crazybricks.enums.GameMode;
import com.rennorio.crazybricks.enums.GameState;

public class Strings {

    /**
     * Checksum of a saved game. It is built from the names and values only, so the same values
     * give the same string in every run.
     */
    public static String checksum(GameState state, byte[][] board, int totalClearLines, int clearLines,
            boolean passedFirstLevel, long score, int speedLevel, int fallInterval, GameMode gameMode,
            Difficulty difficulty) {
        // The | separators keep neighbouring values apart: without them, totalClearLines 12 with
        // clearLines 3 and totalClearLines 1 with clearLines 23 would both read 123.
        String values = state + "|" + Arrays.deepToString(board) + "|" + totalClearLines + "|" + clearLines + "|"
                + passedFirstLevel + "|" + score + "|" + speedLevel + "|" + fallInterval + "|" + gameMode + "|"
                + difficulty;
        CRC32 crc = new CRC32();
        crc.update(values.getBytes(StandardCharsets.UTF_8));
        // The CRC is an unsigned 32-bit value, and toHexString drops leading zeros, so the result
        // has one to eight hex digits.
        return Long.toHexString(crc.getValue());
    }
}
