/*
 * Bridges the barcode scanner to a uni-app JavaScript callback. registerCallbackByBarcode installs
 * one BarcodeManager listener per service; that listener wraps each decoded string in a status-0
 * MachineMsgBean and hands it to the stored callback. startScanBarcode and stopScanBarcode drive
 * the scanner. Because stopScanBarcode clears the listeners on the shared BarcodeManager,
 * registration has to be repeated after a stop before scans are delivered again.
 */
package com.fendario.rfidsdk.machine;

import android.util.Log;

import com.fendario.rfidsdk.beans.MachineMsgBean;
import com.fendario.rfidsdk.manager.BarcodeManager;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class BarcodeService {
    /**
     * The listener reads this field at scan time, so a later registration sends results to the new
     * callback.
     */
    private UniJSCallback scanCallback;
    private boolean barcodeUsingFlag = false;
    private BarcodeManager.BarcodeScanDataListener currentListener;

    public void registerCallbackByBarcode(final UniJSCallback scanCallback) {
        // Removing the previous listener first keeps one listener per service, so each scan
        // reaches the callback once rather than once per registration.
        if (currentListener != null) {
            BarcodeManager.getInstance().removeBarcodeScanDataListener(currentListener);
            Log.d("registerCallbackBarcode", "移除重复监听器");
        }
        currentListener = new BarcodeManager.BarcodeScanDataListener() {
            @Override
            public void onScanDecode(String scanData) {
                MachineMsgBean<String> machineMsgBean = new MachineMsgBean<>();
                machineMsgBean.setMessage("Barcode data callback success.");
                machineMsgBean.setStatus(0);
                machineMsgBean.setData(scanData);
                if (BarcodeService.this.scanCallback != null) {
                    // invokeAndKeepAlive leaves the JS callback usable for every later scan, not
                    // only the first.
                    BarcodeService.this.scanCallback.invokeAndKeepAlive(machineMsgBean);
                }
            }
        };
        // The callback is stored before the listener is added, so the first decode after
        // registration already finds it set.
        this.scanCallback = scanCallback;
        BarcodeManager.getInstance().addBarcodeScanDataListener(currentListener);
    }

    public MachineMsgBean<String> startScanBarcode() {
        MachineMsgBean<String> machineMsgBean = new MachineMsgBean<>();
        BarcodeManager.getInstance().startScanBarcode();
        barcodeUsingFlag = true;
        machineMsgBean.setStatus(0);
        machineMsgBean.setMessage("Start scan barcode success.");
        return machineMsgBean;
    }

    public MachineMsgBean<String> stopScanBarcode() {
        MachineMsgBean<String> machineMsgBean = new MachineMsgBean<>();
        BarcodeManager.getInstance().clearBarcodeScanDataListener();
        BarcodeManager.getInstance().stopScanBarcode();
        barcodeUsingFlag = false;
        machineMsgBean.setStatus(0);
        machineMsgBean.setMessage("Stop scan barcode success.");
        return machineMsgBean;
    }
}
