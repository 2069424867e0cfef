/*
 * Stand-in for the R10/PDA scanner service's SDK (com.android.scanner.impl), not the real one. It keeps
 * the settings it is given. A test presents a barcode with present(context, barcode): while the
 * reader is active and scanning, it goes out as the service's broadcast, data under "scannerdata".
 */
package com.android.scanner.impl;

import android.content.Context;
import android.content.Intent;

public class ReaderManager {
    private static final ReaderManager instance = new ReaderManager();
    private volatile boolean active;
    private volatile boolean scanning;
    private boolean enableScankey;
    private int outPutMode;
    private int endCharMode;
    private boolean vibration = true;
    private boolean sound = true;
    private boolean saveDecodeImage;
    private int scanMode;
    private String prefix = "";
    private String postfix = "";

    public static ReaderManager getInstance() {
        return instance;
    }

    public boolean GetActive() {
        return active;
    }

    public void SetActive(boolean active) {
        this.active = active;
    }

    public void Release() {
        active = false;
        scanning = false;
    }

    public boolean isEnableScankey() {
        return enableScankey;
    }

    public void setEnableScankey(boolean enable) {
        enableScankey = enable;
    }

    public int getOutPutMode() {
        return outPutMode;
    }

    public void setOutPutMode(int mode) {
        outPutMode = mode;
    }

    public void setEndCharMode(int mode) {
        endCharMode = mode;
    }

    public boolean isVibrationOn() {
        return vibration;
    }

    public void turnOnorOffVibration(boolean on) {
        vibration = on;
    }

    public boolean isSoundOn() {
        return sound;
    }

    public void turnOnorOffSound(boolean on) {
        sound = on;
    }

    public boolean isSaveDecodeImage() {
        return saveDecodeImage;
    }

    public boolean setSaveDecodeImage(boolean save) {
        if (active) saveDecodeImage = save;
        return active;
    }

    public int getScanMode() {
        return scanMode;
    }

    public boolean setScanMode(int mode) {
        if (active) scanMode = mode;
        return active;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPostfix() {
        return postfix;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public void beginScanAndDeocde() {
        scanning = active;
    }

    public void stopScanAndDecode() {
        scanning = false;
    }

    // A barcode under the scanner
    public void present(Context context, String barcode) {
        if (active && scanning) {
            context.sendBroadcast(new Intent("com.android.server.scannerservice.broadcast")
                    .putExtra("scannerdata", barcode));
        }
    }
}
