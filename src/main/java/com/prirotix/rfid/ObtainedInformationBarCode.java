/*
 * Result of setting one scanner setting: the setting's key, whether it took and its error status.
 */
package com.prirotix.rfid;

public class ObtainedInformationBarCode {
    private int err_status;
    private boolean success;
    private String key;

    public int getErr_status() { return err_status; }
    public void setErr_status(int err_status) { this.err_status = err_status; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
}
