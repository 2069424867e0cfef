/*
 * Stand-in for the R20 reader SDK's tag record (com.seuic.uhf), not the real one: id holds the EPC
 * (len bytes), one byte giving the length of the additional data, then that data.
 */
package com.seuic.uhf;

public class EPC {
    public int len;
    public byte[] id;
    // Reads of this tag in the current inventory.
    public int count;
    public int rssi;
}
