/*
 * Stand-in for the R20 scanner's vendor SDK (com.seuic.scanner), not the real one. A test presents a
 * barcode with present(); it reaches the DecodeInfoCallBack on the caller's thread while the scanner
 * is open, enabled and scanning.
 */
package com.seuic.scanner;

public class Scanner {
    private volatile boolean open;
    private volatile boolean enabled = true;
    private volatile boolean scanning;
    private volatile DecodeInfoCallBack callBack;

    Scanner() {
    }

    public void open() {
        open = true;
    }

    public void close() {
        open = false;
        scanning = false;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public void startScan() {
        scanning = open;
    }

    public void stopScan() {
        scanning = false;
    }

    public void setDecodeInfoCallBack(DecodeInfoCallBack callBack) {
        this.callBack = callBack;
    }

    // A barcode under the scanner
    public void present(String barcode) {
        DecodeInfoCallBack callBack = this.callBack;
        if (open && enabled && scanning && callBack != null) {
            DecodeInfo info = new DecodeInfo();
            info.barcode = barcode;
            callBack.onDecodeComplete(info);
        }
    }
}
