/*
 * Stand-in for the R15 scan decoder (com.scandecode), not the real one: the device's one decoder.
 * onDestroy closes the service and keeps the listener; initService opens it again. A test presents
 * a barcode with present(); it reaches the listener on the caller's thread while the service is
 * open and scanning.
 */
package com.scandecode;

import com.scandecode.inf.ScanInterface;

public class ScanDecode implements ScanInterface {
    private static final ScanDecode instance = new ScanDecode();
    private volatile boolean open;
    private volatile boolean scanning;
    private volatile OnScanListener listener;

    public static ScanDecode getInstance() {
        return instance;
    }

    @Override
    public void initService() {
        open = true;
    }

    @Override
    public void getBarCode(OnScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void starScan() {
        scanning = open;
    }

    @Override
    public void stopScan() {
        scanning = false;
    }

    @Override
    public void onDestroy() {
        open = false;
        scanning = false;
    }

    // A barcode under the scanner
    public void present(String barcode) {
        OnScanListener listener = this.listener;
        if (scanning && listener != null) {
            listener.getBarcode(barcode);
        }
    }
}
