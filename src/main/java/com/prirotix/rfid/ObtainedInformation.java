/*
 * Result of reading one reader parameter: the parameter's key, whether it was read, its error status and value.
 */
package com.prirotix.rfid;

public class ObtainedInformation {
    private int key;
    private int err_status;
    private boolean success;
    private int value;

    public int getKey() { return key; }
    public void setKey(int key) { this.key = key; }
    public int getErr_status() { return err_status; }
    public void setErr_status(int err_status) { this.err_status = err_status; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
}
