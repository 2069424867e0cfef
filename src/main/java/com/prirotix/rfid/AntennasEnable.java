/*
 * The reader's enabled antennas.
 */
package com.prirotix.rfid;

public class AntennasEnable {
    private int[] ants;

    public int[] getAnts() { return ants; }
    /**
     * Keeps the caller's array itself, so its later changes show here.
     */
    public void setAnts(int[] ants) { this.ants = ants; }
}
