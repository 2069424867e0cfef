/*
 * Tells which PDA this is: its model name, which picks the reader and scanner backend, and its
 * serial number, which the licence is checked against. Both come from the platform.
 */
package com.prirotix.rfid;

import android.os.Build;
import android.os.SystemProperties;

public class PhoneModuleController {
    public static String getPDAModule() {
        return Build.MODEL;
    }

    public static String getSN() {
        return SystemProperties.get("ro.serialno");
    }
}
