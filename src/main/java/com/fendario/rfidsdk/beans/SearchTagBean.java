/*
 * Mutable holder for one search result: an integer signal level and a hit flag.
 */
package com.fendario.rfidsdk.beans;

public class SearchTagBean {
    private int signalLevel;
    /**
     * Defaults to false, with signalLevel at 0, until the setters run.
     */
    private boolean isHit;

    public int getSignalLevel() { return signalLevel; }
    public void setSignalLevel(int signalLevel) { this.signalLevel = signalLevel; }
    public boolean isHit() { return isHit; }
    public void setHit(boolean hit) { isHit = hit; }
}
