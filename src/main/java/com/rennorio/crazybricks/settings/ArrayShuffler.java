/*
 * Shuffles a byte array in place: walking from the end, each element swaps with a random one at or
 * before it.
 */
package com.rennorio.crazybricks.settings;

import java.util.Random;

public class ArrayShuffler {
    public static void shuffle(byte[] arr) {
        Random rnd = new Random();
        for (int i = arr.length-1; i > 0 ; i--) {
            int index = rnd.nextInt(i + 1);
            byte tmp = arr[index];
            arr[index] = arr[i];
            arr[i] = tmp;
        }
    }
}
