/* Stand-in for the R15 scan decoder's SDK (com.scandecode), not the real one: the decoder's interface and its listener. */
package com.scandecode.inf;

public interface ScanInterface {
    void initService();

    void getBarCode(OnScanListener listener);

    void starScan();

    void stopScan();

    void onDestroy();

    interface OnScanListener {
        void getBarcode(String barcode);

        void getBarcodeByte(byte[] bytes);
    }
}
