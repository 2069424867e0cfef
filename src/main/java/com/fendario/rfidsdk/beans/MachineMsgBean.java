/*
 * What every service hands back to the JS callback: a status (0 on success), a message and the
 * call's data.
 */
package com.fendario.rfidsdk.beans;

public class MachineMsgBean<T> {
    private int status;
    private String message;
    private T data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
