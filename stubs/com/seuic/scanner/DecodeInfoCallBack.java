/* Stand-in for the R20 scanner's vendor SDK (com.seuic.scanner), not the real one: receives decoded barcodes. */
package com.seuic.scanner;

public interface DecodeInfoCallBack {
    void onDecodeComplete(DecodeInfo decodeInfo);
}
