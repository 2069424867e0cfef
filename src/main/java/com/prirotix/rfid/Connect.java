/*
 * Outcome of connecting a module and checking its licence: 0 on success, otherwise an error status.
 */
package com.prirotix.rfid;

public class Connect {
    private int err_status;

    public int getErr_status() { return err_status; }
    public void setErr_status(int err_status) { this.err_status = err_status; }
}
