/*
 * One tag seen during an inventory: its EPC, additional data, PC word, read count, RSSI and TID.
 */
package com.prirotix.rfid;

public class TagScanData {
    private final byte[] epc;
    private final byte[] addData;
    private final byte[] pc;
    private final int count;
    private final int rssi;
    private final byte[] tid;

    public TagScanData(byte[] epc, byte[] addData, byte[] pc, int count, int rssi, byte[] tid) {
        this.epc = epc;
        this.addData = addData;
        this.pc = pc;
        this.count = count;
        this.rssi = rssi;
        this.tid = tid;
    }

    public byte[] getEpc() { return epc; }
    public byte[] getAddData() { return addData; }
    public byte[] getPc() { return pc; }
    public int getCount() { return count; }
    public int getRssi() { return rssi; }
    public byte[] getTid() { return tid; }
}
