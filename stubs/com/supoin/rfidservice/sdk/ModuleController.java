/*
 * Stand-in for the R10/PDA reader's vendor SDK (com.supoin.rfidservice.sdk), not the real one. It
 * reads and writes the tags in Tag.FIELD (a test puts them there with Tag.add). Requests answer
 * through the DataListener at once, on the caller's thread, except a read, which answers from a new
 * thread; an inventory reports from its own thread, one round every Tag.ROUND_MS, until
 * moduleStopInventoryTag.
 */
package com.supoin.rfidservice.sdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModuleController {
    private static ModuleController instance;
    private DataListener listener;
    private boolean open;
    private Tag.Inventory inventory;
    // EPCs (hex) read since the list was last cleared.
    public final List<String> tagList = new CopyOnWriteArrayList<>();
    /**
     * By key: 0 power, 1 region, 2 session, 3 Q, 4 TID on (1) or off, then the module's own
     * readings 5 temperature and 6 battery, which a test may change here.
     */
    public final int[] params = {30, 0, 0, 4, 0, 30, 100};
    private int[] ants = {1};
    private float rssiMin = -100;
    private float rssiMax = 0;
    private boolean beep = true;

    /**
     * Binds the reader service, reporting onServiceStarted and onConnect(true) when it was
     * not bound. A null listener keeps the current one (a test fetching the handle).
     */
    public static synchronized ModuleController getInstance(Context context, DataListener listener) {
        if (instance == null) instance = new ModuleController();
        if (listener != null) instance.listener = listener;
        if (!instance.open) {
            instance.open = true;
            instance.listener.onServiceStarted();
            instance.listener.onConnect(true);
        }
        return instance;
    }

    public void close() {
        moduleStopInventoryTag();
        open = false;
    }

    public void moduleInventoryTag() {
        if (inventory != null) return;
        inventory = new Tag.Inventory(() -> {
            for (Tag tag : Tag.FIELD) {
                if (tag.rssi < rssiMin || tag.rssi > rssiMax) continue;
                byte[] epc = tag.epc();
                String hex = DataUtils.byteToHexStr(epc);
                if (!tagList.contains(hex)) tagList.add(hex);
                tag.count++;
                // raw is the PC and EPC; with TID on, tagData is the TID.
                listener.onInventoryTag(tag.read(1, 2, 2 + epc.length), epc,
                        params[4] == 1 ? tag.banks[2] : null, tag.pc(), (byte) tag.count, tag.rssi, 0);
            }
        });
    }

    public void moduleStopInventoryTag() {
        if (inventory != null) inventory.end();
        inventory = null;
    }

    // Resets the module: the inventory stops and the tags read are forgotten.
    public void moduleRefreshModule() {
        moduleStopInventoryTag();
        tagList.clear();
    }

    // Words from word start; onReadTag gets null when the tag is absent or the words are not there.
    public void moduleReadTag(int bank, int start, int len, byte[] pwd, byte[] select) {
        Tag tag = Tag.find(select);
        byte[] data = tag == null ? null : tag.read(bank, start * 2, len * 2);
        new Thread(() -> listener.onReadTag(data)).start();
    }

    public void moduleWriteTag(int bank, int start, byte[] data, byte[] pwd, byte[] select) {
        Tag tag = Tag.find(select);
        listener.onWriteTag(tag != null && tag.write(bank, start * 2, data, pwd));
    }

    /**
     * lockPart names the area: 0 user, 1 TID, 2 EPC, 3 reserved (passwords); lockType 1 locks, any
     * other value unlocks. onLockTag gets 0 on success, -1 on failure.
     */
    public void moduleLockTag(int lockPart, int lockType, byte[] pwd, byte[] select) {
        Tag tag = Tag.find(select);
        listener.onLockTag(tag != null && tag.lock(3 - lockPart, lockType == 1, pwd) ? 0 : -1);
    }

    public void moduleGetParameters(int key) {
        listener.onGetParameters(key, params[key]);
    }

    // Keys 0 to 4 can be set; temperature and battery are readings.
    public void moduleSetParameters(int key, int value) {
        if (key < 5) params[key] = value;
        listener.onSetParameters(key, key < 5);
    }

    public void moduleSetBeep(boolean on) {
        beep = on;
        listener.onSetBeep();
    }

    public void moduleCheckAntennasEnable() {
        listener.onCheckAntennasEnable(ants.clone());
    }

    public void moduleSetAntennasEnable(int[] ants) {
        this.ants = ants.clone();
        listener.onSetAntennasEnable(true);
    }

    // Tags read outside [min, max] are not reported.
    public void moduleSetRssiRange(float min, float max) {
        rssiMin = min;
        rssiMax = max;
        listener.onSetRssiRange();
    }

    public void moduleGetRssiRange() {
        listener.onGetRssiRange(rssiMin, rssiMax);
    }

    // The module's answers; RFIDModuleController overrides each and calls super.
    public static class DataListener {
        public void onServiceStarted() {
        }

        public void onError() {
        }

        public void onConnect(boolean connected) {
        }

        public void onDisConnect(boolean disconnected) {
        }

        public void onInventoryNewTag(byte[] raw, byte[] epc, byte[] tagData, byte[] pc, byte count, float rssi, float phase) {
        }

        public void onInventoryTag(byte[] raw, byte[] epc, byte[] tagData, byte[] pc, byte count, float rssi, float phase) {
        }

        public void onReadTag(byte[] data) {
        }

        public void onSetBeep() {
        }

        public void onGetParameters(int key, int value) {
        }

        public void onSetParameters(int key, boolean success) {
        }

        public void onWriteTag(boolean success) {
        }

        public void onLockTag(int result) {
        }

        public void onCheckAntennasEnable(int[] ants) {
        }

        public void onSetAntennasEnable(boolean success) {
        }

        public void onGetRssiRange(float rssiMin, float rssiMax) {
        }

        public void onSetRssiRange() {
        }

        public void onGetPowerRange(int minPower, int maxPower) {
        }
    }
}
