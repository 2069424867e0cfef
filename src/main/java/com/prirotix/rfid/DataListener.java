/*
 * Receives what the RFID reader reports. Every callback does nothing by default, so a listener
 * overrides only those it needs.
 */
package com.prirotix.rfid;

public class DataListener {
    public void onConnect(Connect connect) {
    }

    public void onDisConnect() {
    }

    public void onServiceStarted() {
    }

    public void onError(Error error) {
    }

    public void onScanTag(TagScanData tagScanData) {
    }

    public void onStopScanTag() {
    }

    public void onSearchData(SearchData searchData) {
    }

    public void onReadTag(ReadData readData) {
    }

    public void onWriteTag(boolean success) {
    }

    public void onLockTag(LockTag lockTag) {
    }

    public void onGetParameters(ObtainedInformation obtainedInformation) {
    }

    public void onSetParameters(InformationSet informationSet) {
    }

    public void onCheckAntennasEnable(AntennasEnable antennasEnable) {
    }

    public void onSetAntennasEnable(boolean success) {
    }

    public void onGetRssiRange(RssiRange rssiRange) {
    }

    public void onSetRssiRange() {
    }
}
