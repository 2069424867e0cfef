/*
 * Stand-in for the D-6500/M40/D-6400 scanner SDK (com.android.hdms.scanner), not the real one. Settings
 * take effect while the scanner is open. A test presents a barcode with present(); it reaches the
 * DecodeCallback (under "scandata") on the caller's thread while the scanner is open, decoding and
 * its scan key is not disabled.
 */
package com.android.hdms.scanner;

import android.os.Bundle;

import com.android.scanner.DecodeCallback;

import java.util.HashMap;
import java.util.Map;

public class ScanManager {
    private volatile boolean open;
    private volatile boolean decoding;
    private volatile boolean scanKeyDisabled;
    private volatile DecodeCallback callback;
    private int sound;
    private boolean vibration;
    private int scanMode;
    private final Map<String, String> parameters = new HashMap<>();

    public void open() {
        open = true;
    }

    public void close() {
        open = false;
        decoding = false;
    }

    public void release() {
        callback = null;
    }

    public void setDecodeCallback(DecodeCallback callback) {
        this.callback = callback;
    }

    public void startDecode() {
        decoding = open;
    }

    public void stopDecode() {
        decoding = false;
    }

    public boolean disableScanKey(boolean disable) {
        if (open) scanKeyDisabled = disable;
        return open;
    }

    public boolean decodeSound(int mode) {
        if (open) sound = mode;
        return open;
    }

    public boolean decodeVibration(boolean on) {
        if (open) vibration = on;
        return open;
    }

    public boolean barcodePrefix(String prefix) {
        if (open) parameters.put("BARCODE_PREFIX", prefix);
        return open;
    }

    public boolean barcodeSuffix(String suffix) {
        if (open) parameters.put("BARCODE_SUFFIX", suffix);
        return open;
    }

    public String getParameterString(String name) {
        return parameters.getOrDefault(name, "");
    }

    public int setScanMode(int mode) {
        if (!open) return -1;
        scanMode = mode;
        return 0;
    }

    public int getScanMode() {
        return scanMode;
    }

    // A barcode under the scanner
    public void present(String barcode) {
        DecodeCallback callback = this.callback;
        if (open && decoding && !scanKeyDisabled && callback != null) {
            Bundle decodeData = new Bundle();
            decodeData.putString("scandata", barcode);
            callback.onDecodeComplete(decodeData);
        }
    }
}
