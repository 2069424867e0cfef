/* Stand-in for the D-6500/M40/D-6400 device SDK (com.android.hdms), not the real one: hands out the device's scanner module. */
package com.android.hdms;

import com.android.hdms.scanner.ScanManager;

public class HDMSManager {
    private static final HDMSManager instance = new HDMSManager();
    private final ScanManager scanManager = new ScanManager();

    public enum MODULE_TYPE {
        SCANNER
    }

    public static HDMSManager getInstance() {
        return instance;
    }

    // SCANNER is the only module this device has
    public Object getModuleManager(MODULE_TYPE type) {
        return scanManager;
    }
}
