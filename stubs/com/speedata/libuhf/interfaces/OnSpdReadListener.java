/*
 * Stand-in for the R15 reader SDK's read listener (com.speedata.libuhf), not the real one.
 */
package com.speedata.libuhf.interfaces;

import com.speedata.libuhf.bean.SpdReadData;

public interface OnSpdReadListener {
    void getReadData(SpdReadData data);
}
