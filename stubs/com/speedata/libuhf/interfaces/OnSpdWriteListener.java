/*
 * Stand-in for the R15 reader SDK's write listener (com.speedata.libuhf), not the real one.
 */
package com.speedata.libuhf.interfaces;

import com.speedata.libuhf.bean.SpdWriteData;

public interface OnSpdWriteListener {
    void getWriteData(SpdWriteData data);
}
