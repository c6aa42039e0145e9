/*
 * Linear lookup in int tables whose rows hold a key, then a value.
 */
package com.ralmeren.util;

/**
 * Look-ups over the {key, value, ...} tables of InterfaceValueMaps.
 */
public class UtilLauncher {

    /**
     * Returns column 1 of the row whose column 0 is key, or 0 when no row has it.
     */
    public static int getValueFromArray(int key, int[][] array) {
        for (int[] row : array) {
            // The first matching row wins: key 2 in {{1,10},{2,20}} gives 20. Each row needs at
            // least two entries.
            if (row[0] == key) {
                return row[1];
            }
        }
        return 0;
    }
}
