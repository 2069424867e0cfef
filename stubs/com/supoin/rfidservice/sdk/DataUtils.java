/*
 * Stand-in for the R10/PDA reader SDK's data utilities (com.supoin.rfidservice.sdk), not the real
 * one: hex text and the ASCII, GBK and UTF-8 encodings to bytes and back. null stays null.
 */
package com.supoin.rfidservice.sdk;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class DataUtils {
    private static final Charset GBK = Charset.forName("GBK");

    // Two hex digits per byte, e.g. "3A0f" gives 0x3A 0x0F; an odd last digit is dropped.
    public static byte[] hexStrToByte(String hex) {
        if (hex == null) return null;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    // Upper-case hex, two digits per byte.
    public static String byteToHexStr(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static String byteToASCIIStr(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.US_ASCII);
    }

    public static byte[] asciiStrToByte(String str) {
        return str == null ? null : str.getBytes(StandardCharsets.US_ASCII);
    }

    public static String byteToGBKStr(byte[] bytes) {
        return bytes == null ? null : new String(bytes, GBK);
    }

    public static byte[] gbkStrToByte(String str) {
        return str == null ? null : str.getBytes(GBK);
    }

    public static String byteToUTFStr(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] utfStrToByte(String str) {
        return str == null ? null : str.getBytes(StandardCharsets.UTF_8);
    }
}
