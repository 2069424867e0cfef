/*
 * Result of locking a tag: lock type 0 means the lock took.
 */
package com.prirotix.rfid;

public class LockTag {
    private int lockType;

    public int getLockType() { return lockType; }
    public void setLockType(int lockType) { this.lockType = lockType; }
}
