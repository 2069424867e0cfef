/*
 * Stand-in for the R15 reader's vendor SDK (com.speedata.libuhf), not the real one: hands out the
 * one reader handle.
 */
package com.speedata.libuhf;

import android.content.Context;

public class UHFManager {
    private static IUHFService service;

    public static synchronized IUHFService getUHFService(Context context) {
        if (service == null) service = new IUHFService();
        return service;
    }

    // The next getUHFService gives a fresh reader.
    public static synchronized void closeUHFService() {
        service = null;
    }
}
