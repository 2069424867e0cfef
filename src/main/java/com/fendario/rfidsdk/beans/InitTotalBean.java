/*
 * Mutable holder pairing a barcode module and an RFID module, each stored as an untyped Object and
 * read back through plain getters and setters.
 */
package com.fendario.rfidsdk.beans;

public class InitTotalBean {
    /**
     * Both references start null and setters accept any object unchecked.
     */
    private Object barcodeModule;
    private Object rfidModule;

    public Object getRfidModule() { return rfidModule; }
    public void setRfidModule(Object rfidModule) { this.rfidModule = rfidModule; }

    public Object getBarcodeModule() { return barcodeModule; }
    public void setBarcodeModule(Object barcodeModule) { this.barcodeModule = barcodeModule; }
}
