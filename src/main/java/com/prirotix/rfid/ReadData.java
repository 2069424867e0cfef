/*
 * The bytes read from a tag's memory bank.
 */
package com.prirotix.rfid;

public class ReadData {
    private byte[] data;

    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
}
