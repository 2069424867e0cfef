/*
 * Stand-in for the R15 reader SDK's inventory record (com.speedata.libuhf), not the real one.
 */
package com.speedata.libuhf.bean;

public class SpdInventoryData {
    private final String epc;
    private final String tid;
    private final byte[] pc;
    private final int readCnt;
    private final String rssi;

    public SpdInventoryData(String epc, String tid, byte[] pc, int readCnt, String rssi) {
        this.epc = epc;
        this.tid = tid;
        this.pc = pc;
        this.readCnt = readCnt;
        this.rssi = rssi;
    }

    public String getEpc() {
        return epc;
    }

    // Hex of the additional data chosen by setInvMode, empty when none.
    public String getTid() {
        return tid;
    }

    public byte[] getPc() {
        return pc;
    }

    public int getReadCnt() {
        return readCnt;
    }

    // Integer text, e.g. "-52".
    public String getRssi() {
        return rssi;
    }
}
