// Plain stand-in for the printer SDK's Utils (com.printer.sdk.utils): bytes as hex text.
package com.printer.sdk.utils;

public class Utils {
    public static String bytesToHexString(byte[] data, int length) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < length; i++) hex.append(String.format("%02x", data[i]));
        return hex.toString();
    }
}
