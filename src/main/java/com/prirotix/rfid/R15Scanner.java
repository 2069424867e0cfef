/*
 * Wraps the R15's device decoder and the system properties that hold its scanner settings.
 * initService, getBarCode, startScan, stopScan and onDestroy each pass straight to the one
 * ScanDecode instance taken when the object is built. Each boolean setter stores its flag as the
 * text "true" or "false". The getters read the properties back with defaults: beep and vibrator
 * on, picture off, scan mode "one", and prefix and suffix empty when unset.
 */
package com.prirotix.rfid;

import android.content.Context;
import android.os.SystemProperties;

import com.scandecode.ScanDecode;
import com.scandecode.inf.ScanInterface;

/**
 * The R15's barcode scanner: scanning goes to the device's decoder, its settings are kept in
 * system properties under the same persist.* keys setBarCodeConfig uses for prefix and suffix.
 */
public class R15Scanner {
    private final ScanInterface decoder = ScanDecode.getInstance();

    public R15Scanner(Context context) {
    }

    public void initService() {
        decoder.initService();
    }

    public void getBarCode(ScanInterface.OnScanListener listener) {
        decoder.getBarCode(listener);
    }

    public void startScan() {
        decoder.starScan();
    }

    public void stopScan() {
        decoder.stopScan();
    }

    public void onDestroy() {
        decoder.onDestroy();
    }

    public void setBeep(boolean on) {
        SystemProperties.set("persist.scan.sound", String.valueOf(on));
    }

    public void setVibrator(boolean on) {
        SystemProperties.set("persist.scan.vibrator", String.valueOf(on));
    }

    public void setPicture(boolean on) {
        SystemProperties.set("persist.scan.picture", String.valueOf(on));
    }

    public void setScanMode(String mode) {
        SystemProperties.set("persist.sys.scanmode", mode);
    }

    public String getBeep() {
        // getBoolean parses the text setBeep wrote, and an unset key counts as true, so the result
        // is "true" until the beep is turned off.
        return String.valueOf(SystemProperties.getBoolean("persist.scan.sound", true));
    }

    public String getVibrator() {
        return String.valueOf(SystemProperties.getBoolean("persist.scan.vibrator", true));
    }

    public String getPicture() {
        return String.valueOf(SystemProperties.getBoolean("persist.scan.picture", false));
    }

    public String getPrefix() {
        return SystemProperties.get("persist.scan.prefix");
    }

    public String getSuffix() {
        return SystemProperties.get("persist.scan.suffix");
    }

    public String getScanMode() {
        // The mode is stored exactly as given, and "one" is reported until a mode has been set.
        return SystemProperties.get("persist.sys.scanmode", "one");
    }
}
