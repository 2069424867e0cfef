/*
 * Tests that tag memory calls on R10, R15 and R20 hosts reach only the tag named by originEpc or
 * readEpcData, and leave a second tag in the field untouched. Each test adds two tags with
 * Tag.add, giving an EPC, an empty value, user memory as hex and an RSSI. It then drives
 * host.module through helpers: status gives a call's status code and data gives its returned data.
 * Results are checked by reading back, by a later inventory, or through the tag objects' banks and
 * locked arrays.
 */
package com.fendario.rfidsdk;

import com.alibaba.fastjson.JSONObject;
import com.fendario.rfidsdk.manager.RFIDManager;
import com.supoin.rfidservice.sdk.Tag;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.supoin.rfidservice.sdk.DataUtils.byteToHexStr;
import static com.supoin.rfidservice.sdk.DataUtils.hexStrToByte;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TagTest extends ReaderTestBase {

    @Test
    public void readTagReadsTheChosenTagsWords() {
        Host host = on("R10");
        Tag.add(epc(20), "", "1111222233334444", -40);
        Tag.add(epc(21), "", "AAAABBBBCCCCDDDD", -40);
        JSONObject read = json("type", 0, "readBank", 3, "address", 1, "blockCount", 2,
                "originEpc", epc(21), "password", "00000000");
        // Address and blockCount count 16-bit words. Word 0 of epc(21)'s user memory is AAAA, so
        // words 1 and 2 give BBBBCCCC; reading epc(20) instead would give 22223333.
        assertEquals("BBBBCCCC", data(host, cb -> host.module.readTag(read, cb)));
    }

    @Test
    public void readLightTagReadsTheLightWordsOfTheChosenTag() {
        Host host = on("R10");
        Tag.add(epc(22), "", "", -40);
        Tag light = Tag.add(epc(23), "", "", -40);
        // Bytes 8 to 11 of bank 0 (words 4 and 5) are set on the second tag only, so 12345678
        // shows the read went to epc(23).
        System.arraycopy(hexStrToByte("12345678"), 0, light.banks[0], 8, 4);
        // The words reach the reader's read listeners only; the JS call is told it was sent.
        List<String> read = new CopyOnWriteArrayList<>();
        // The listener is awaited with poll rather than read at once, and the copy-on-write list
        // lets it be filled from another thread while poll reads it.
        RFIDManager.RFIDReadTagListener listener = data -> read.add(byteToHexStr(data.getData()));
        RFIDManager.getInstance().addReadTagListener(listener);
        // The listener is removed in finally so a failed wait does not leave it on the shared
        // RFIDManager for later tests.
        try {
            assertEquals(0, status(host, cb -> host.module.readLightTag(epc(23), "00000000", cb)));
            poll(() -> read, r -> !r.isEmpty());
        } finally {
            RFIDManager.getInstance().removeReadTagListener(listener);
        }
        assertEquals(List.of("12345678"), read);
    }

    @Test
    public void writtenTextReadsBack() {
        Host host = on("R20");
        Tag other = Tag.add(epc(24), "", "0000000000000000", -40);
        Tag.add(epc(25), "", "0000000000000000", -40);
        assertEquals(0, status(host, cb -> host.module.writeTag(json("type", 3, "bank", 3, "address", 1,
                "blockCount", 2, "writeData", "中A", "password", "00000000", "originEpc", epc(25)), cb)));
        JSONObject read = json("type", 3, "readBank", 3, "address", 1, "blockCount", 2,
                "originEpc", epc(25), "password", "00000000");
        assertEquals("中A", data(host, cb -> host.module.readTag(read, cb)));
        // epc(24)'s user memory is still the eight zero bytes its sixteen hex digits gave, so the
        // write touched only epc(25).
        assertArrayEquals(new byte[8], other.banks[3]);
    }

    @Test
    public void writtenEpcIsWhatTheNextInventoryReports() {
        Host host = on("R20");
        Tag.add(epc(26), "", "", -40);
        Tag.add(epc(27), "", "", -40);
        assertEquals(0, status(host, cb -> host.module.writeTagEpc(json("readEpcData", epc(27),
                "writeEpcData", "1234567890ABCDEF", "password", "", "type", 0), cb)));
        assertEquals(0, status(host, host.module::startInventoryRFID));
        // The result is keyed by EPC. The inventory reports epc(26) and the new EPC, and epc(27)
        // is absent, so the old EPC was replaced rather than added to.
        assertFalse(inventory(host, epc(26), "1234567890ABCDEF").containsKey(epc(27)));
    }

    @Test
    public void lockedMemoryRefusesWritesWithoutThePassword() {
        Host host = on("R10");
        Tag other = Tag.add(epc(28), "", "00000000", -40);
        Tag locked = Tag.add(epc(29), "", "00000000", -40);
        // In EPC Gen2 memory, bytes 4 to 7 of the reserved bank are the access password, so
        // epc(29)'s lock and later writes need 11223344.
        System.arraycopy(hexStrToByte("11223344"), 0, locked.banks[0], 4, 4);
        // Area 0 is the user memory; lock type 1 locks it.
        assertEquals(0, status(host, cb -> host.module.lockTag(json("bank", 0, "lockType", 1,
                "password", "11223344", "originEpc", epc(29)), cb)));
        JSONObject write = json("type", 0, "bank", 3, "address", 0, "blockCount", 2, "writeData", "ABCD0123",
                "password", "00000000", "originEpc", epc(29));
        // With the wrong password the write is refused with -1; the same write with the access
        // password returns 0.
        assertEquals(-1, status(host, cb -> host.module.writeTag(write, cb)));
        write.put("password", "11223344");
        assertEquals(0, status(host, cb -> host.module.writeTag(write, cb)));
        // Index 3 is the user bank, and epc(28)'s flag stays clear.
        assertFalse(other.locked[3]);
    }

    @Test
    public void anR15LocksTheChosenTagOnly() {
        Host host = on("R15");
        Tag other = Tag.add(epc(30), "", "00000000", -40);
        Tag chosen = Tag.add(epc(31), "", "00000000", -40);
        assertEquals(0, status(host, cb -> host.module.lockTag(json("bank", 0, "lockType", 1,
                "password", "00000000", "originEpc", epc(31)), cb)));
        // R15 locks the tag it last selected, so this checks that lockTag selected epc(31) and did
        // not fall through to epc(30).
        assertTrue(chosen.locked[3]);
        assertFalse(other.locked[3]);
    }
}
