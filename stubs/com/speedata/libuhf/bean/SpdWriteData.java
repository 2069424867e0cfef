/*
 * Stand-in for the R15 reader SDK's write result (com.speedata.libuhf), not the real one; the
 * project reads nothing from it.
 */
package com.speedata.libuhf.bean;

public class SpdWriteData {
}
