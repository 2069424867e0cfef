/*
 * Stand-in for the R15 reader's vendor SDK (com.speedata.libuhf), not the real one; one class
 * stands for the SDK's reader interface. It reads and writes the tags in Tag.FIELD (a test puts
 * them there with Tag.add). Settings answer at once; an inventory reports to the inventory
 * listener from its own thread, one round every Tag.ROUND_MS, RSSI as a decimal; a read answers
 * the read listener 5 ms later from a new thread.
 * Status 0 means done, except setFil, which answers 1.
 */
package com.speedata.libuhf;

import com.speedata.libuhf.bean.SpdInventoryData;
import com.speedata.libuhf.bean.SpdReadData;
import com.speedata.libuhf.interfaces.OnSpdInventoryListener;
import com.speedata.libuhf.interfaces.OnSpdReadListener;
import com.speedata.libuhf.interfaces.OnSpdWriteListener;
import com.supoin.rfidservice.sdk.DataUtils;
import com.supoin.rfidservice.sdk.Tag;

import java.util.Arrays;

public class IUHFService {
    private static final int MAX_POWER = 33;
    private OnSpdInventoryListener inventoryListener;
    private OnSpdReadListener readListener;
    private Tag.Inventory inventory;
    // EPC of the tag that reads, writes and locks go to; null: the first tag that answers.
    private byte[] selected;
    private int power = 30;
    private int region = 1;
    private int session;
    private int q = 4;
    private int target;
    // Set by switchInvMode.
    private int mode;
    // Select filter: bank, bit address and mask; no filter while the mask is null.
    private int filBank;
    private int filBit;
    private byte[] filMask;
    private String[] selectors;
    // Additional data of each inventoried tag: -1 EPC, 1 TID, 2 user bank, 0 none; words.
    private int invMode;
    private int invAddr;
    private int invLen;

    IUHFService() {
    }

    public int openDev() {
        return 0;
    }

    public void closeDev() {
        inventoryStop();
    }

    public void setOnInventoryListener(OnSpdInventoryListener listener) {
        inventoryListener = listener;
    }

    public void setOnReadListener(OnSpdReadListener listener) {
        readListener = listener;
    }

    // Writes answer through writeArea's return value.
    public void setOnWriteListener(OnSpdWriteListener listener) {
    }

    public void inventoryStart() {
        if (inventory != null) return;
        inventory = new Tag.Inventory(() -> {
            for (Tag tag : Tag.FIELD) {
                String epc = DataUtils.byteToHexStr(tag.epc());
                if (filMask != null && !tag.matches(filBank, filBit, filMask) || !inSelectors(epc)) {
                    continue;
                }
                byte[] extra = invMode == 0 ? null
                        : tag.read(invMode < 0 ? 1 : invMode + 1, invAddr * 2, invLen * 2);
                tag.count++;
                inventoryListener.getInventoryData(new SpdInventoryData(epc,
                        extra == null ? "" : DataUtils.byteToHexStr(extra), tag.pc(), tag.count,
                        String.valueOf((float) tag.rssi)));
            }
        });
    }

    private boolean inSelectors(String epc) {
        if (selectors == null) return true;
        for (String s : selectors) {
            if (epc.equalsIgnoreCase(s)) return true;
        }
        return false;
    }

    public void inventoryStop() {
        if (inventory != null) inventory.end();
        inventory = null;
    }

    // mode true selects the tag with EPC epc for the next read, write or lock; false clears it.
    public int selectCard(int bank, byte[] epc, boolean mode) {
        selected = mode ? epc : null;
        return 0;
    }

    public int selectCard(int bank, String epc, boolean mode) {
        return selectCard(bank, DataUtils.hexStrToByte(epc), mode);
    }

    // Words from word start; the tag's answer reaches the read listener 5 ms later.
    public int readArea(int bank, int start, int len, String pwd) {
        Tag tag = Tag.find(selected);
        byte[] data = tag == null ? null : tag.read(bank, start * 2, len * 2);
        new Thread(() -> {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
            }
            readListener.getReadData(new SpdReadData(data == null ? -1 : 0, data));
        }).start();
        return 0;
    }

    public int writeArea(int bank, int start, int len, String pwd, byte[] data) {
        Tag tag = Tag.find(selected);
        if (tag == null || data.length < len * 2) return -1;
        byte[] words = Arrays.copyOf(data, len * 2);
        return tag.write(bank, start * 2, words, DataUtils.hexStrToByte(pwd)) ? 0 : -1;
    }

    /**
     * field names the area in lock order: 0 kill and 1 access password (reserved bank), 2 EPC, 3
     * TID, 4 user; flag 0 locks, 1 unlocks.
     */
    public int setLock(int flag, int field, String pwd) {
        Tag tag = Tag.find(selected);
        int[] banks = {0, 0, 1, 2, 3};
        boolean done = tag != null && field >= 0 && field < 5
                && tag.lock(banks[field], flag == 0, DataUtils.hexStrToByte(pwd));
        return done ? 0 : -1;
    }

    public int setAntennaPower(int power) {
        if (power < 0 || power > MAX_POWER) return -1;
        this.power = power;
        return 0;
    }

    public int getAntennaPower() {
        return power;
    }

    public int getMaxAntennaPower() {
        return MAX_POWER;
    }

    public int setFreqRegion(int region) {
        this.region = region;
        return 0;
    }

    public int getFreqRegion() {
        return region;
    }

    // The second value is the session.
    public int setQueryTagGroup(int sel, int session, int target) {
        this.session = session;
        return 0;
    }

    public int getQueryTagGroup() {
        return session;
    }

    public void setGen2Target(int target) {
        this.target = target;
    }

    public int setGen2QValue(int q) {
        this.q = q;
        return 0;
    }

    // Q value, then target.
    public int[] getGen2AllValue() {
        return new int[]{q, target};
    }

    // bank 0 EPC, 1 TID, 2 user; addr is the bit address in that bank; mask false clears it.
    public int setFil(int bank, String data, String addr, boolean mask, int ebv) {
        filBank = bank + 1;
        filBit = Integer.parseInt(addr);
        filMask = mask ? DataUtils.hexStrToByte(data) : null;
        return 1;
    }

    // Only tags with one of these EPCs (hex) are inventoried; null clears.
    public int setMultiSelectors(String[] epcs, int flag) {
        selectors = epcs;
        return 0;
    }

    public int switchInvMode(int mode) {
        this.mode = mode;
        return 0;
    }

    public int setInvMode(int mode, int addr, int len) {
        if (mode < -1 || mode > 2) return -1;
        invMode = mode;
        invAddr = addr;
        invLen = len;
        return 0;
    }
}
