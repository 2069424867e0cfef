/*
 * Holds one value that a method fills in for its caller.
 */
package com.prirotix.rfid;

public class ObjectRef<T> {
    private T ref;

    public T getRef() { return ref; }
    public void setRef(T ref) { this.ref = ref; }
}
