/*
 * How one module came up: its status and the message for that status.
 */
package com.fendario.rfidsdk.beans;

public class InitItemBean {
    private int status;
    private String message;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
