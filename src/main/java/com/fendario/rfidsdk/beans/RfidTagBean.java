/*
 * One inventoried tag as the JS side receives it: EPC, TID, PC and additional data in upper-case
 * hex, with its RSSI and read count.
 */
package com.fendario.rfidsdk.beans;

public class RfidTagBean {
    private String epc;
    private String tid;
    private String pc;
    private String addData;
    private int rssi;
    private int count;

    public String getEpc() { return epc; }
    public void setEpc(String epc) { this.epc = epc; }
    public String getTid() { return tid; }
    public void setTid(String tid) { this.tid = tid; }
    public String getPc() { return pc; }
    public void setPc(String pc) { this.pc = pc; }
    public String getAddData() { return addData; }
    public void setAddData(String addData) { this.addData = addData; }
    public int getRssi() { return rssi; }
    public void setRssi(int rssi) { this.rssi = rssi; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
