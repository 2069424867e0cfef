/* Stand-in for the R20 scanner's vendor SDK (com.seuic.scanner), not the real one: one decoded barcode. */
package com.seuic.scanner;

public class DecodeInfo {
    public String barcode;
}
