/*
 * Checks the rules the JS module enforces before anything reaches a reader: parameter bounds,
 * required JSON keys, and the status codes for a missing tag, a reader that never answers and an
 * interrupted wait. It also checks the text encoding that each type code picks in TagService, the
 * PC word added to a written EPC, the RSSI-to-signal-level steps of the search on two readers, and
 * which backend each model name selects. The statuses seen here are 0 for success, -1 for a failed
 * or refused operation, -100 for a bad or missing parameter, -101 for no answer in time and -102
 * for an interrupted wait.
 */
package com.fendario.rfidsdk;

import com.alibaba.fastjson.JSONObject;
import com.fendario.rfidsdk.beans.InitItemBean;
import com.fendario.rfidsdk.beans.SearchTagBean;
import com.fendario.rfidsdk.machine.TagService;
import com.supoin.rfidservice.sdk.Tag;

import org.junit.Test;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static com.supoin.rfidservice.sdk.DataUtils.byteToHexStr;
import static com.supoin.rfidservice.sdk.DataUtils.hexStrToByte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReaderRulesTest extends ReaderTestBase {

    @Test
    public void outOfRangePowerSessionAndRegionNeverReachTheReader() {
        Host host = on("R15");
        // Valid values go first, so the reads at the end can show that the refused calls changed
        // nothing.
        assertEquals(0, status(host, cb -> host.module.setPower(20, cb)));
        assertEquals(0, status(host, cb -> host.module.setSession(2, cb)));
        assertEquals(0, status(host, cb -> host.module.setRegion(1, cb)));
        // Power must lie in 5..33. 4 and 34 fall just outside, and are refused both by setPower
        // and as the search's power.
        for (int bad : new int[]{4, 34}) {
            assertEquals(-100, status(host, cb -> host.module.setPower(bad, cb)));
            assertEquals(-100, status(host, cb -> host.module.startSearchEpc(epc(40), bad, cb)));
        }
        // Session and region both refuse -1 and 4.
        for (int bad : new int[]{-1, 4}) {
            assertEquals(-100, status(host, cb -> host.module.setSession(bad, cb)));
            assertEquals(-100, status(host, cb -> host.module.setRegion(bad, cb)));
        }
        assertEquals(Integer.valueOf(20), data(host, host.module::getPower));
        assertEquals(Integer.valueOf(2), data(host, host.module::getSession));
        // Region 1 reads back as 2, one above the value set. The refused values never replaced it.
        assertEquals(Integer.valueOf(2), data(host, host.module::getRegion));
        // The bounds themselves are taken.
        assertEquals(Integer.valueOf(5), data(host, cb -> host.module.setPower(5, cb)));
        assertEquals(Integer.valueOf(33), data(host, cb -> host.module.setPower(33, cb)));
    }

    @Test
    public void everyJsonKeyIsRequired() {
        Host host = on("R10");
        Tag tag = Tag.add(epc(41), "", "0000", -40);
        // requireEach removes one key at a time, and each of those calls must fail with the given
        // status.
        requireEach(host, host.module::setRFIDParams, -100,
                json("bank", 2, "startAddress", 0, "length", 2, "password", "00000000", "isAdd", true));
        requireEach(host, host.module::setSingleSelector, -100,
                json("data", "0029", "bank", 1, "address", 112, "isFil", true, "invert", 0));
        requireEach(host, host.module::readTag, -100, json("type", 0, "readBank", 3, "address", 0,
                "blockCount", 1, "originEpc", epc(41), "password", "00000000"));
        requireEach(host, host.module::writeTag, -100, json("type", 0, "bank", 3, "address", 0,
                "blockCount", 1, "writeData", "1234", "password", "00000000", "originEpc", epc(41)));
        requireEach(host, host.module::lockTag, -100,
                json("bank", 0, "lockType", 1, "password", "00000000", "originEpc", epc(41)));
        // writeTagEpc answers -1 rather than -100 for a missing key.
        requireEach(host, host.module::writeTagEpc, -1,
                json("readEpcData", epc(41), "writeEpcData", "ABCD", "password", "", "type", 0));
        // Nothing reached the tag.
        assertEquals(epc(41), byteToHexStr(tag.epc()));
        // Bank 3 keeps the 0000 it was created with and stays unlocked, so no read, write or lock
        // went through.
        assertEquals("0000", byteToHexStr(tag.banks[3]));
        assertFalse(tag.locked[3]);
    }

    /**
     * The timeout bounds the waits of the R15 calls, which end only with -101.
     */
    @Test(timeout = 30_000)
    public void aMissingTagFailsAndAReaderThatNeverAnswersTimesOut() {
        JSONObject read = json("type", 0, "readBank", 3, "address", 0, "blockCount", 1,
                "originEpc", "DEADBEEF", "password", "00000000");
        // The R10 reports the failed read; the R15 stays silent.
        Host host = on("R10");
        assertEquals(-1, status(host, cb -> host.module.readTag(read, cb)));
        // The light read only sends the request.
        assertEquals(0, status(host, cb -> host.module.readLightTag("DEADBEEF", "00000000", cb)));
        Host r15 = on("R15");
        assertEquals(-101, status(r15, cb -> r15.module.readTag(read, cb)));
        // Without the handle that the licence refusal dropped, no write answer ever comes.
        Host refused = new Host("R15");
        assertEquals(-101, writeEpc(refused, "DEADBEEF", "ABCD"));
    }

    @Test
    public void anInterruptedWaitAnswersInterrupted() {
        // A reader that never answers, so no late reply can overwrite the answer.
        Host host = new Host("R15");
        // Each of the four tag operations must give -102 instead of waiting.
        assertEquals(-102, interrupted(host, cb -> host.module.readTag(json("type", 0, "readBank", 3,
                "address", 0, "blockCount", 1, "originEpc", epc(45), "password", "00000000"), cb)));
        assertEquals(-102, interrupted(host, cb -> host.module.writeTag(json("type", 0, "bank", 3, "address", 0,
                "blockCount", 1, "writeData", "1234", "password", "00000000", "originEpc", epc(45)), cb)));
        assertEquals(-102, interrupted(host, cb -> host.module.lockTag(json("bank", 0, "lockType", 1,
                "password", "00000000", "originEpc", epc(45)), cb)));
        assertEquals(-102, interrupted(host, cb -> host.module.writeTagEpc(json("readEpcData", epc(45),
                "writeEpcData", "ABCD", "password", "", "type", 0), cb)));
    }

    // The status of a JS call whose thread is interrupted, so that its wait ends at once.
    static int interrupted(Host host, Consumer<UniJSCallback> jsMethod) {
        // The interrupt comes before accept, on the same thread, so the flag is already set when
        // the method starts waiting.
        return status(host, cb -> {
            Thread.currentThread().interrupt();
            jsMethod.accept(cb);
        });
    }

    private static void requireEach(Host host, BiConsumer<JSONObject, UniJSCallback> jsMethod, int status,
                                    JSONObject params) {
        // The assertion message is the removed key, so a failure names the key that wasn't
        // required. Each copy lacks exactly one key and keeps the others as given.
        for (String key : params.keySet()) {
            JSONObject missing = new JSONObject();
            missing.putAll(params);
            missing.remove(key);
            assertEquals(key, status, status(host, cb -> jsMethod.accept(missing, cb)));
        }
    }

    @Test
    public void typeCodesPickTheTextEncoding() {
        // Type codes work as follows. 0 and 7 keep the text as hex. 1 maps each character to one
        // byte (AB to 4142). 3 is UTF-8 (中 as E4B8AD). 2 gives a two-byte form of 中 (D6D0).
        // tag2str reverses each of these.
        TagService tags = new TagService();
        assertEquals("AB", byteToHexStr(tags.tag2byte(0, "AB")));
        assertEquals("4142", byteToHexStr(tags.tag2byte(1, "AB")));
        assertEquals("D6D041", byteToHexStr(tags.tag2byte(2, "中A")));
        assertEquals("E4B8AD41", byteToHexStr(tags.tag2byte(3, "中A")));
        assertEquals("AB", byteToHexStr(tags.tag2byte(7, "AB")));
        assertEquals("4142", tags.tag2str(0, hexStrToByte("4142")));
        assertEquals("AB", tags.tag2str(1, hexStrToByte("4142")));
        assertEquals("中A", tags.tag2str(2, hexStrToByte("D6D041")));
        assertEquals("中A", tags.tag2str(3, hexStrToByte("E4B8AD41")));
        assertEquals("4142", tags.tag2str(7, hexStrToByte("4142")));
    }

    @Test
    public void writtenEpcGetsAPcWordCountingItsWords() {
        Host host = on("R10");
        Tag other = Tag.add(epc(42), "", "", -40);
        Tag tag = Tag.add(epc(43), "", "", -40);
        // A 2-byte EPC is 1 word, and the PC word keeps the length in words in its top five bits,
        // so 1 << 11 puts 0800 before ABCD. read(1, 2, 4) takes 4 bytes from byte 2 of bank 1,
        // where the PC word starts.
        assertEquals(0, writeEpc(host, epc(43), "ABCD"));
        assertEquals("0800ABCD", byteToHexStr(tag.read(1, 2, 4)));
        // The tag now answers to ABCD. 8 bytes are 4 words, so the PC word is 4 << 11 = 2000.
        assertEquals(0, writeEpc(host, "ABCD", "1234567890ABCDEF"));
        assertEquals("20001234567890ABCDEF", byteToHexStr(tag.read(1, 2, 10)));
        // Not whole words: refused, the tag keeps its EPC.
        assertEquals(-1, writeEpc(host, "1234567890ABCDEF", "ABCDEF"));
        assertEquals("1234567890ABCDEF", byteToHexStr(tag.epc()));
        // Only the tag whose EPC matched was written.
        assertEquals(epc(42), byteToHexStr(other.epc()));
    }

    private static int writeEpc(Host host, String epc, String newEpc) {
        return status(host, cb -> host.module.writeTagEpc(json("readEpcData", epc, "writeEpcData", newEpc,
                "password", "", "type", 0), cb));
    }

    @Test
    public void searchLevelsFollowEachReadersRssiSteps() {
        // Each pair is an RSSI and the level expected for it. On the R10, -30 still gives 10 and
        // -31 gives 9, down to -76 for 1. The R20's steps sit higher: -8 gives 10 and -41 gives 1.
        searchLevels(on("R10"), new int[][]{{-30, 10}, {-31, 9}, {-52, 6}, {-75, 2}, {-76, 1}});
        // Both runs add a tag with the same EPC, so the first one is removed.
        Tag.FIELD.clear();
        searchLevels(on("R20"), new int[][]{{-8, 10}, {-9, 9}, {-14, 8}, {-40, 2}, {-41, 1}});
    }

    private static void searchLevels(Host host, int[][] rssiAndLevel) {
        // Starts at level 1 and no two steps in a row share a level, so an earlier hit never counts.
        Tag tag = Tag.add(epc(44), "", "", -100);
        // 20 is the search power, inside 5..33.
        assertEquals(0, status(host, cb -> host.module.startSearchEpc(epc(44), 20, cb)));
        for (int[] step : rssiAndLevel) {
            // Changing the tag's rssi changes what the next search read sees. poll waits until a
            // hit at the expected level comes back.
            tag.rssi = step[0];
            poll(() -> ReaderTestBase.<SearchTagBean>data(host, host.module::getSearchRfidTag),
                    hit -> hit.isHit() && hit.getSignalLevel() == step[1]);
        }
        assertEquals(0, status(host, host.module::stopSearchEpc));
    }

    @Test
    public void theModelPicksTheReaderBackend() {
        // A T60RT is an R15: it reads the licence (no "unknown model") and has the R15 inventory modes.
        Host t60 = on("T60RT");
        assertEquals(-3, ((InitItemBean) t60.init.getRfidModule()).getStatus());
        assertTrue(data(t60, cb -> t60.module.switchInvMode(1, cb)));
        // A PDA is an R10, whose module reads its temperature (the R15 answers -11).
        Host pda = on("PDA");
        // Status 0 from getTemperature shows the R10 path was taken.
        assertEquals(0, status(pda, pda.module::getTemperature));
        // An R20 has no inventory modes.
        Host r20 = on("R20");
        assertEquals(-1, status(r20, cb -> r20.module.switchInvMode(1, cb)));
    }
}
