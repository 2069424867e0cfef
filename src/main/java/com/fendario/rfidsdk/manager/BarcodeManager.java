/*
 * Wraps one barcode module controller for the app. initBarcodeModuleController connects it with a
 * DecodeListener that passes connection, configuration-result and scan callbacks out to three
 * listener lists. The remaining methods start or stop scanning and read or write named module
 * settings, always as strings. Booleans are written with String.valueOf and read back by comparing
 * with "true". Every controller call depends on initBarcodeModuleController having run first,
 * because that is the only place the controller field is assigned.
 */
package com.fendario.rfidsdk.manager;

import android.content.Context;

import com.fendario.rfidsdk.R;
import com.fendario.rfidsdk.utils.ErrorHandling;
import com.prirotix.rfid.BarCodeModuleController;
import com.prirotix.rfid.Connect;
import com.prirotix.rfid.DecodeListener;
import com.prirotix.rfid.ObtainedInformationBarCode;
import com.prirotix.rfid.ScanDecodeResult;

import java.util.ArrayList;
import java.util.List;

public class BarcodeManager {

    /**
     * Receives the module's Connect object unchanged on every connection callback.
     */
    private final List<BarcodeConnectionListener> connectionListeners = new ArrayList<>();

    /**
     * Receives a ready-to-show message string, never the raw ObtainedInformationBarCode.
     */
    private final List<BarcodeSetConfigListener> setConfigListeners = new ArrayList<>();

    /**
     * Each listener gets only the decoded barcode text of every scan.
     */
    private final List<BarcodeScanDataListener> scanDataListeners = new ArrayList<>();

    /**
     * Stays null until initBarcodeModuleController, and every scan and config method dereferences
     * it without a check.
     */
    private BarCodeModuleController barCodeModuleController;

    private static BarcodeManager instance;

    private BarcodeManager() {
    }

    public interface BarcodeConnectionListener {
        void onConnect(Connect connect);
    }

    public interface BarcodeSetConfigListener {
        void onSetDecode(String msg);
    }


    public interface BarcodeScanDataListener {
        void onScanDecode(String barcode);
    }


    /**
     * Lazily creates the single instance; synchronized so two threads making the first call
     * concurrently still share one manager and one set of listener lists.
     */
    public static synchronized BarcodeManager getInstance() {
        if (instance == null) {
            instance = new BarcodeManager();
        }
        return instance;
    }

    public void addBarcodeConnectionListener(BarcodeConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void addBarcodeSetConfigListener(BarcodeSetConfigListener listener) {
        this.setConfigListeners.add(listener);
    }

    public void addBarcodeScanDataListener(BarcodeScanDataListener listener) {
        this.scanDataListeners.add(listener);
    }

    /**
     * Drops every scan listener at once, unlike the remove methods, which drop one matching
     * instance.
     */
    public void clearBarcodeScanDataListener() {
        this.scanDataListeners.clear();
    }



    public void removeBarcodeSetConfigListener(BarcodeSetConfigListener listener) {
        this.setConfigListeners.remove(listener);
    }


    public void removeConnectionListener(BarcodeConnectionListener listener) {
        this.connectionListeners.remove(listener);
    }


    public void removeScanDataListeners(BarcodeScanDataListener listener) {
        this.scanDataListeners.remove(listener);
    }


    /**
     * Behaves identically to removeScanDataListeners; either removes the first equal listener and
     * ignores one that was never added.
     */
    public void removeBarcodeScanDataListener(BarcodeScanDataListener listener) {
        this.scanDataListeners.remove(listener);
    }

    /**
     * Each call connects again and replaces the stored controller, while already registered
     * listeners stay because the lists belong to the singleton. The context is kept by the
     * callbacks to build configuration messages.
     */
    public void initBarcodeModuleController(final Context context) {
        barCodeModuleController = BarCodeModuleController.connect(context, new DecodeListener() {

            @Override
            public void onConnect(Connect connect) {
                for (BarcodeConnectionListener listener :
                        connectionListeners) {
                    listener.onConnect(connect);
                }
            }

            @Override
            public void onSetDecode(ObtainedInformationBarCode obtainedInformationBarCode) {
                String msg = null;
                // On success the message is the set_successful string resource; otherwise
                // ErrorHandling maps the error status to text, and the same string goes to every
                // registered listener.
                if (obtainedInformationBarCode.isSuccess()) msg = context.getString(R.string.set_successful);
                else msg = ErrorHandling.getErrorMsg(context, obtainedInformationBarCode.getErr_status());
                for (BarcodeSetConfigListener listener : setConfigListeners) {
                    listener.onSetDecode(msg);
                }
            }

            @Override
            public void onScanDecode(ScanDecodeResult scanDecodeResult) {
                for (BarcodeScanDataListener listener : scanDataListeners) {
                    // Only getBarcode() is forwarded, so other data in ScanDecodeResult never
                    // reaches listeners.
                    listener.onScanDecode(scanDecodeResult.getBarcode());
                }
            }
        });
    }

    //开始扫描二维码
    public void startScanBarcode() {
        barCodeModuleController.startScan();
    }

    //停止扫描二维码
    public void stopScanBarcode() {
        barCodeModuleController.stopScan();
    }

    //设置二维码开关：boolean
    public void setBarcodeScanService(boolean isOpen) {
        // The boolean becomes the text "true" or "false", matching the comparison done in
        // getBarcodeScanService.
        barCodeModuleController.setBarCodeConfig("persist.sys.keyreport", String.valueOf(isOpen));
    }

    //获取二维码开关状态
    public boolean getBarcodeScanService() {
        // Exact, case-sensitive match: a stored "TRUE" or "1" reads back as false.
        return barCodeModuleController.getBarCodeConfig("persist.sys.keyreport").equals("true");

    }

    //设置扫描模式
    public void setBarcodeScanMode(String scanMode) {
        // The mode string is passed through unvalidated, and getBarcodeScanMode returns whatever
        // the module stores under the same key.
        barCodeModuleController.setBarCodeConfig("persist.sys.scanmode", scanMode);
    }

    public String getBarcodeScanMode() {
        return barCodeModuleController.getBarCodeConfig("persist.sys.scanmode");
    }


    //扫描提示音开关：boolean
    public void setBarcodeScanSound(boolean scanSound) {
        barCodeModuleController.setBarCodeConfig("persist.scan.sound", String.valueOf(scanSound));
    }

    //获取扫描提示音开关状态
    public boolean getBarcodeScanSound() {
        return barCodeModuleController.getBarCodeConfig("persist.scan.sound").equals("true");

    }

    //震动提示开关：boolean
    public void setBarcodeScanVibrator(boolean isOpen) {
        barCodeModuleController.setBarCodeConfig("persist.scan.vibrator", String.valueOf(isOpen));
    }

    //获取震动提示开关状态
    public boolean getBarcodeScanVibrator() {
        return barCodeModuleController.getBarCodeConfig("persist.scan.vibrator").equals("true");
    }

    //图片开关：boolean
    public void setBarcodeScanPicture(boolean isOpen) {
        barCodeModuleController.setBarCodeConfig("persist.scan.picture", String.valueOf(isOpen));
    }

    //获取图片开关状态
    public boolean getBarcodeScanPicture() {
        return barCodeModuleController.getBarCodeConfig("persist.scan.picture").equals("true");
    }

    //二维码前缀设置：String
    public void setBarcodeScanPrefix(String preFix) {
        // The prefix is stored as given, and getBarcodeScanPrefix reads the same key back.
        barCodeModuleController.setBarCodeConfig("persist.scan.prefix", preFix);
    }

    //获取二维码前缀
    public String getBarcodeScanPrefix() {
        return barCodeModuleController.getBarCodeConfig("persist.scan.prefix");
    }

    //二维码后缀设置
    public void setBarcodeScanSurfix(String surfix) {
        barCodeModuleController.setBarCodeConfig("persist.scan.suffix", surfix);
    }

    //获取二维码后缀
    public String getBarcodeScanSurfix() {
        return barCodeModuleController.getBarCodeConfig("persist.scan.suffix");
    }

}
