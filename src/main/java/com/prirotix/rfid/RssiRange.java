/*
 * The reader's RSSI filter range.
 */
package com.prirotix.rfid;

public class RssiRange {
    /**
     * Lower bound of the range; neither setter checks anything, so a min above max is stored as
     * given.
     */
    private float rssiMin;
    private float rssiMax;

    public float getRssiMin() { return rssiMin; }
    public void setRssiMin(float rssiMin) { this.rssiMin = rssiMin; }
    public float getRssiMax() { return rssiMax; }
    public void setRssiMax(float rssiMax) { this.rssiMax = rssiMax; }
}
