/*
 * Stand-in for the R20 reader's vendor SDK (com.seuic.uhf), not the real one. It reads and
 * writes the tags in Tag.FIELD (a test puts them there with Tag.add). Every call answers at once
 * on the caller's thread; during an inventory getTagIDs takes one round (Tag.ROUND_MS) and returns
 * each tag read in it.
 */
package com.seuic.uhf;

import com.supoin.rfidservice.sdk.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UHFService {
    private static final UHFService instance = new UHFService();
    private boolean open;
    private volatile boolean inventory;
    private int power = 30;
    private String region = "China1";
    // The module's sensor reading, in degrees; a test may change it.
    public int temperature = 30;
    private final Map<Integer, Integer> parameters = new HashMap<>();
    /**
     * Byte parameters: 30 the additional data of each inventoried tag (bank, start byte, length in
     * words), 31 the select filter (bank, bit address, mask length in bytes, EBV, mask).
     */
    private final Map<Integer, byte[]> paramBytes = new HashMap<>();

    public static UHFService getInstance() {
        return instance;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        open = true;
    }

    public void close() {
        inventory = false;
        open = false;
    }

    public boolean inventoryStart() {
        for (Tag tag : Tag.FIELD) tag.count = 0;
        inventory = open;
        return inventory;
    }

    public void inventoryStop() {
        inventory = false;
    }

    public List<EPC> getTagIDs() {
        List<EPC> list = new ArrayList<>();
        try {
            Thread.sleep(Tag.ROUND_MS);
        } catch (InterruptedException e) {
            return list;
        }
        byte[] sel = paramBytes.get(31);
        byte[] add = paramBytes.get(30);
        for (Tag tag : Tag.FIELD) {
            if (!inventory) break;
            if (sel != null && !tag.matches(sel[0], sel[1] & 0xFF, Arrays.copyOfRange(sel, 4, 4 + sel[2]))) {
                continue;
            }
            byte[] epc = tag.epc();
            byte[] extra = add == null ? null : tag.read(add[0], add[1] & 0xFF, add[2] * 2);
            if (extra == null) extra = new byte[0];
            EPC record = new EPC();
            record.len = epc.length;
            record.id = new byte[epc.length + 1 + extra.length];
            System.arraycopy(epc, 0, record.id, 0, epc.length);
            record.id[epc.length] = (byte) extra.length;
            System.arraycopy(extra, 0, record.id, epc.length + 1, extra.length);
            record.count = ++tag.count;
            record.rssi = tag.rssi;
            list.add(record);
        }
        return list;
    }

    // Bytes from byte start into data; pwd is not needed to read.
    public boolean readTagData(byte[] epc, byte[] pwd, int bank, int start, int len, byte[] data) {
        Tag tag = Tag.find(epc);
        byte[] read = tag == null ? null : tag.read(bank, start, len);
        if (read == null) return false;
        System.arraycopy(read, 0, data, 0, len);
        return true;
    }

    public boolean writeTagData(byte[] epc, byte[] pwd, int bank, int start, int len, byte[] data) {
        Tag tag = Tag.find(epc);
        return tag != null && data.length >= len
                && tag.write(bank, start, Arrays.copyOf(data, len), pwd);
    }

    // op: the bank (0 reserved, 1 EPC, 2 TID, 3 user) to lock, plus 10 to unlock it.
    public boolean lockTag(byte[] epc, byte[] pwd, int op) {
        Tag tag = Tag.find(epc);
        return tag != null && tag.lock(op % 10, op < 10, pwd);
    }

    public boolean setPower(int power) {
        this.power = power;
        return true;
    }

    public int getPower() {
        return power;
    }

    public boolean setRegion(String region) {
        this.region = region;
        return true;
    }

    public String getRegion() {
        return region;
    }

    public String getTemperature() {
        return String.valueOf(temperature);
    }

    // Key 1 is the session.
    public void setParameters(int key, int value) {
        parameters.put(key, value);
    }

    // null clears the parameter.
    public boolean setParamBytes(int key, byte[] value) {
        paramBytes.put(key, value);
        return true;
    }
}
