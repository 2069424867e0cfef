/*
 * Stand-in for a UHF tag in the field of the PDA's reader (shared by the R10/PDA, R15 and R20
 * reader stand-ins), not a vendor class. A test puts a tag in the field with Tag.add and reads its
 * memory back from banks; remove it from FIELD to take it away.
 */
package com.supoin.rfidservice.sdk;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tag {
    // Round time of an inventory: each round every tag in the field is read once.
    public static final int ROUND_MS = 100;
    public static final List<Tag> FIELD = new CopyOnWriteArrayList<>();

    /**
     * Memory by bank: 0 reserved (kill and access password, then two words a light tag answers
     * on), 1 CRC, PC and EPC (room for the longest EPC a PC can announce), 2 TID, 3 user.
     */
    public final byte[][] banks = new byte[4][];
    public final boolean[] locked = new boolean[4];
    public int rssi;
    // Reads in the current inventory.
    public int count;

    public static Tag add(String epc, String tid, String user, int rssi) {
        Tag tag = new Tag();
        byte[] e = DataUtils.hexStrToByte(epc);
        tag.banks[0] = new byte[12];
        tag.banks[1] = new byte[66];
        tag.banks[1][2] = (byte) (e.length / 2 << 3);
        System.arraycopy(e, 0, tag.banks[1], 4, e.length);
        tag.banks[2] = DataUtils.hexStrToByte(tid);
        tag.banks[3] = DataUtils.hexStrToByte(user);
        tag.rssi = rssi;
        FIELD.add(tag);
        return tag;
    }

    // The tag whose EPC is epc; with no EPC given, the first tag that answers.
    public static Tag find(byte[] epc) {
        for (Tag tag : FIELD) {
            if (epc == null || epc.length == 0 || Arrays.equals(tag.epc(), epc)) return tag;
        }
        return null;
    }

    public byte[] pc() {
        return Arrays.copyOfRange(banks[1], 2, 4);
    }

    // As long as the PC says: its top five bits count the EPC's words.
    public byte[] epc() {
        return Arrays.copyOfRange(banks[1], 4, 4 + ((banks[1][2] & 0xFF) >> 3) * 2);
    }

    // len bytes from byte start, or null past the bank's end.
    public byte[] read(int bank, int start, int len) {
        if (bank < 0 || bank > 3 || start < 0 || len < 0 || start + len > banks[bank].length) {
            return null;
        }
        return Arrays.copyOfRange(banks[bank], start, start + len);
    }

    // A locked bank takes writes only with the access password.
    public boolean write(int bank, int start, byte[] data, byte[] pwd) {
        if (read(bank, start, data.length) == null || locked[bank] && !pwdOk(pwd)) return false;
        System.arraycopy(data, 0, banks[bank], start, data.length);
        return true;
    }

    public boolean lock(int bank, boolean lock, byte[] pwd) {
        if (bank < 0 || bank > 3 || !pwdOk(pwd)) return false;
        locked[bank] = lock;
        return true;
    }

    // A tag whose access password is zero needs none.
    private boolean pwdOk(byte[] pwd) {
        byte[] access = Arrays.copyOfRange(banks[0], 4, 8);
        return Arrays.equals(access, new byte[4])
                || pwd != null && Arrays.equals(access, Arrays.copyOf(pwd, 4));
    }

    // Whether the bits of bank from bit address bit on equal mask (a select filter).
    public boolean matches(int bank, int bit, byte[] mask) {
        for (int i = 0; i < mask.length * 8; i++, bit++) {
            byte[] m = read(bank, bit / 8, 1);
            if (m == null || (m[0] >> (7 - bit % 8) & 1) != (mask[i / 8] >> (7 - i % 8) & 1)) {
                return false;
            }
        }
        return true;
    }

    // A reader's inventory: round runs now and then every ROUND_MS on its own thread until end.
    public static class Inventory extends Thread {
        private final Runnable round;
        private volatile boolean on = true;

        public Inventory(Runnable round) {
            this.round = round;
            for (Tag tag : FIELD) tag.count = 0;
            start();
        }

        @Override
        public void run() {
            while (on) {
                round.run();
                try {
                    sleep(ROUND_MS);
                } catch (InterruptedException e) {
                }
            }
        }

        // Returns once the last round has ended, so nothing is reported after it.
        public void end() {
            on = false;
            interrupt();
            try {
                join();
            } catch (InterruptedException e) {
            }
        }
    }
}
