/*
 * One sighting of the searched tag: its signal level and error status.
 */
package com.prirotix.rfid;

public class SearchData {
    private int signalLevel;
    private int err_status;

    public int getSignalLevel() { return signalLevel; }
    public void setSignalLevel(int signalLevel) { this.signalLevel = signalLevel; }
    public int getErr_status() { return err_status; }
    public void setErr_status(int err_status) { this.err_status = err_status; }
}
