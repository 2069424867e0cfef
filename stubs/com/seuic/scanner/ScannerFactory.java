/* Stand-in for the R20 scanner's vendor SDK (com.seuic.scanner), not the real one: hands out the device's one scanner. */
package com.seuic.scanner;

import android.content.Context;

public class ScannerFactory {
    private static final Scanner scanner = new Scanner();

    public static Scanner getScanner(Context context) {
        return scanner;
    }
}
