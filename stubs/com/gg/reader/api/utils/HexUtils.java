/*
 * Stand-in for the reader SDK's hex utility (com.gg.reader.api.utils), not the real one.
 */
package com.gg.reader.api.utils;

public class HexUtils {
    // Value of one hex digit, e.g. 'A' gives 10.
    public static byte charToByte(char c) {
        return (byte) Character.digit(c, 16);
    }
}
