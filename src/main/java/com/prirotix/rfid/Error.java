/*
 * An error reported by the reader layer, as an error status (not java.lang.Error).
 */
package com.prirotix.rfid;

public class Error {
    private int err_status;

    public int getErr_status() { return err_status; }
    public void setErr_status(int err_status) { this.err_status = err_status; }
}
