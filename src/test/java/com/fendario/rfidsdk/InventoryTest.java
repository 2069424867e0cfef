/*
 * Drives the reader calls on R10, R15 and R20: inventory, strongest tag, search, TID reads,
 * selectors, polling shutdown and power. Tag.add places tags in the field with an EPC, TID,
 * additional data and RSSI. The inherited helpers build the Host (on), unwrap a reply's status or
 * data, and return the tags seen as a map keyed by EPC (inventory). poll retries a call until its
 * predicate holds.
 */
package com.fendario.rfidsdk;

import com.alibaba.fastjson.JSONObject;
import com.fendario.rfidsdk.beans.RfidTagBean;
import com.fendario.rfidsdk.beans.SearchTagBean;
import com.fendario.rfidsdk.manager.RFIDManager;
import com.prirotix.rfid.RFIDModuleController;
import com.supoin.rfidservice.sdk.Tag;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InventoryTest extends ReaderTestBase {

    @Test
    public void inventoryReportsTheTagsInTheFieldUntilStopped() {
        Host host = on("R10");
        Tag.add(epc(1), "", "", -40);
        Tag.add(epc(2), "", "", -61);
        assertEquals(0, status(host, host.module::startInventoryRFID));
        Map<String, RfidTagBean> seen = inventory(host, epc(1), epc(2));
        assertEquals(-40, seen.get(epc(1)).getRssi());
        assertEquals(-61, seen.get(epc(2)).getRssi());
        assertEquals("3000", seen.get(epc(2)).getPc());
        assertEquals(0, status(host, host.module::stopInventoryRFID));
        // After the stop, asking for the current tags gives status -1; the strongest-tag test
        // checks the same outcome.
        assertEquals(-1, status(host, host.module::getCurrentInventoryTags));
    }

    @Test
    public void strongestSignalTagIsTheLoudestOfTheField() {
        Host host = on("R20");
        Tag.add(epc(3), "", "", -60);
        Tag.add(epc(4), "", "", -45);
        Tag.add(epc(5), "", "", -50);
        RfidTagBean strongest = data(host, host.module::getStrongestSignalTag);
        // -45 is the highest of -60, -45 and -50, so epc(4) is reported.
        assertEquals(epc(4), strongest.getEpc());
        // It stops the inventory it ran.
        assertEquals(-1, status(host, host.module::getCurrentInventoryTags));
    }

    @Test
    public void searchGivesTheSignalLevelOfTheSearchedTagOnly() {
        Host host = on("R15");
        Tag.add(epc(6), "", "", -52);
        Tag.add(epc(7), "", "", -35);
        // The EPC is passed in lower case, and the search must still match the tag.
        assertEquals(0, status(host, cb -> host.module.startSearchEpc(epc(6).toLowerCase(), 20, cb)));
        // A search result comes with later reader rounds, so getSearchRfidTag is retried until
        // isHit is true.
        SearchTagBean hit = poll(() -> data(host, host.module::getSearchRfidTag), SearchTagBean::isHit);
        assertEquals(6, hit.getSignalLevel());
        assertEquals(0, status(host, host.module::stopSearchEpc));
        // Over a few reader rounds no level comes any more.
        pause(3 * Tag.ROUND_MS);
        SearchTagBean after = data(host, host.module::getSearchRfidTag);
        // After the stop and the pause, getSearchRfidTag must report no hit.
        assertFalse(after.isHit());
    }

    @Test
    public void rfidParamsAddEachTagsTidToTheInventory() {
        Host host = on("R15");
        Tag.add(epc(8), "E2003412AAAA0001", "", -40);
        Tag.add(epc(9), "E2806894BBBB0002", "", -50);
        // Bank 2, the Gen2 TID bank, is read from word 0 for 2 words, which is 8 hex digits, so
        // E2003412AAAA0001 is reported as E2003412; isAdd true attaches it to each tag.
        JSONObject tid = json("bank", 2, "startAddress", 0, "length", 2, "password", "00000000", "isAdd", true);
        assertEquals(Boolean.TRUE, data(host, cb -> host.module.setRFIDParams(tid, cb)));
        assertEquals(0, status(host, host.module::startInventoryRFID));
        Map<String, RfidTagBean> seen = inventory(host, epc(8), epc(9));
        assertEquals("E2003412", seen.get(epc(8)).getTid());
        assertEquals("E2806894", seen.get(epc(9)).getTid());
        assertEquals(-50, seen.get(epc(9)).getRssi());
        // Turning isAdd off must also be accepted with TRUE.
        tid.put("isAdd", false);
        assertEquals(Boolean.TRUE, data(host, cb -> host.module.setRFIDParams(tid, cb)));
    }

    @Test
    public void singleSelectorLetsOnlyMatchingTagsThrough() {
        Host host = on("R20");
        // The tag that must not pass comes first, so it is read before the one waited for.
        Tag.add(epc(10), "", "", -40);
        Tag.add(epc(11), "", "", -40);
        // The last EPC word, at bit 32 + 80 of the EPC bank.
        JSONObject selector = json("data", "000B", "bank", 1, "address", 112, "isFil", true, "invert", 0);
        assertEquals(Boolean.TRUE, data(host, cb -> host.module.setSingleSelector(selector, cb)));
        assertEquals(0, status(host, host.module::startInventoryRFID));
        // inventory waits only for epc(11); epc(10) is read first, so its absence shows the filter
        // is applied.
        assertFalse(inventory(host, epc(11)).containsKey(epc(10)));
        selector.put("isFil", false);
        // With isFil false the selector stops filtering, and epc(10) must appear again.
        assertEquals(Boolean.TRUE, data(host, cb -> host.module.setSingleSelector(selector, cb)));
        inventory(host, epc(10));
    }

    @Test
    public void multiSelectorsLetOnlyTheirTagsThroughUntilCleared() {
        Host host = on("R15");
        Tag.add(epc(12), "", "", -40);
        Tag.add(epc(13), "", "", -40);
        assertEquals(Boolean.TRUE, data(host, cb -> host.module.setMultiSelectors(new String[]{epc(13)}, cb)));
        assertEquals(0, status(host, host.module::startInventoryRFID));
        // Only epc(13) is in the selector list, so epc(12) must be missing.
        assertFalse(inventory(host, epc(13)).containsKey(epc(12)));
        assertEquals(Boolean.TRUE, data(host, host.module::clearMultiSelectors));
        // After clearMultiSelectors, epc(12) must be read again.
        inventory(host, epc(12));
    }

    @Test
    public void anR20DisconnectEndsItsPollingThread() throws InterruptedException {
        Host host = on("R20");
        Tag.add(epc(14), "", "", -40);
        assertEquals(0, status(host, host.module::startInventoryRFID));
        inventory(host, epc(14));
        RFIDModuleController reader = RFIDManager.getInstance().getRFIDModuleController();
        // The polling thread is taken by reflection before disconnect.
        Thread polling = (Thread) Host.field(reader, "mInventoryThread");
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        // Any exception that ends the thread is collected instead of printed, so the last
        // assertion sees it.
        polling.setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        reader.disconnect();
        // DEADLINE_MS bounds the wait, and a thread still alive after it fails the next line.
        polling.join(DEADLINE_MS);
        assertFalse(polling.isAlive());
        assertEquals(List.of(), thrown);
    }

    @Test
    public void inventoryModeThreeRunsAtFullPower() {
        Host host = on("R15");
        assertEquals(0, status(host, cb -> host.module.setPower(20, cb)));
        assertTrue(data(host, cb -> host.module.switchInvMode(3, cb)));
        // Power was set to 20, yet after switchInvMode(3) getPower must report 33.
        assertEquals(Integer.valueOf(33), data(host, host.module::getPower));
    }
}
