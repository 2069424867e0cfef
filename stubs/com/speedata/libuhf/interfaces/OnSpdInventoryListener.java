/*
 * Stand-in for the R15 reader SDK's inventory listener (com.speedata.libuhf), not the real one.
 */
package com.speedata.libuhf.interfaces;

import com.speedata.libuhf.bean.SpdInventoryData;

public interface OnSpdInventoryListener {
    void getInventoryData(SpdInventoryData data);

    void onInventoryStatus(int status);
}
