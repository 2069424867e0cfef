/*
 * Receives what the barcode scanner reports: its connection, each setting's result and each
 * decoded barcode.
 */
package com.prirotix.rfid;

public interface DecodeListener {
    void onConnect(Connect connect);

    void onSetDecode(ObtainedInformationBarCode obtainedInformationBarCode);

    void onScanDecode(ScanDecodeResult scanDecodeResult);
}
