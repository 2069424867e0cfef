/*
 * Stand-in for the R15 reader SDK's read result (com.speedata.libuhf), not the real one.
 */
package com.speedata.libuhf.bean;

public class SpdReadData {
    private final int status;
    private final byte[] readData;

    public SpdReadData(int status, byte[] readData) {
        this.status = status;
        this.readData = readData;
    }

    // 0 when the tag answered.
    public int getStatus() {
        return status;
    }

    public byte[] getReadData() {
        return readData;
    }
}
