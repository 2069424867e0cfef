/*
 * Sets each reader setting through a model host's JS module and reads it back, checks the
 * temperature and battery the module reports, and drives the lower reader layer directly with its
 * own listener. Each test takes a Host from on(model); its module methods answer through a
 * callback that status() and data() unwrap, and data() also fails unless the status is 0. Tests
 * that change a value kept by the reader, such as the session, region or temperature, set it to a
 * fixed value at the end (0, or 30 for the temperature), so later tests start from that value.
 */
package com.fendario.rfidsdk;

import android.content.Intent;
import android.os.BatteryManager;

import com.prirotix.rfid.AntennasEnable;
import com.prirotix.rfid.DataListener;
import com.prirotix.rfid.RFIDModuleController;
import com.prirotix.rfid.RssiRange;
import com.seuic.uhf.UHFService;
import com.supoin.rfidservice.sdk.ModuleController;
import com.supoin.rfidservice.sdk.Tag;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReaderConfigTest extends ReaderTestBase {

    @Test
    public void powerSetIsPowerGot() {
        for (String model : new String[]{"R15", "R10"}) {
            Host host = on(model);
            // setPower answers with the power as its data, so both the set and the get must give
            // 21 on each model. The model name is the failure message.
            assertEquals(model, Integer.valueOf(21), data(host, cb -> host.module.setPower(21, cb)));
            assertEquals(model, Integer.valueOf(21), data(host, host.module::getPower));
        }
    }

    @Test
    public void sessionSetIsSessionGot() {
        Host host = on("R10");
        // Status 0 is success. The session is set back to 0 at the end, so later tests on the same
        // reader start there.
        assertEquals(0, status(host, cb -> host.module.setSession(2, cb)));
        assertEquals(Integer.valueOf(2), data(host, host.module::getSession));
        assertEquals(0, status(host, cb -> host.module.setSession(0, cb)));
    }

    @Test
    public void tidSwitchSetIsTidSwitchGot() {
        Host host = on("R10");
        assertEquals(0, status(host, cb -> host.module.setEnableTID(true, cb)));
        assertTrue(data(host, host.module::getEnableTID));
        assertEquals(0, status(host, cb -> host.module.setEnableTID(false, cb)));
        assertFalse(data(host, host.module::getEnableTID));
    }

    @Test
    public void qualityFactorSetIsQualityFactorGot() {
        Host host = on("R15");
        assertEquals(0, status(host, cb -> host.module.setQualityFactor(6, cb)));
        assertEquals(Integer.valueOf(6), data(host, host.module::getQualityFactor));
    }

    @Test
    public void regionGotIsTheRegionSetPlusOne() {
        Host host = on("R10");
        assertEquals(0, status(host, cb -> host.module.setRegion(2, cb)));
        // The reported region is one above the value written: 2 reads back as 3 here, and in
        // ReaderRulesTest 1 reads back as 2.
        assertEquals(Integer.valueOf(3), data(host, host.module::getRegion));
        assertEquals(0, status(host, cb -> host.module.setRegion(0, cb)));
    }

    @Test
    public void beepSetIsBeepGot() {
        Host host = on("R15");
        assertEquals(0, status(host, cb -> host.module.setBeep(true, cb)));
        assertTrue(data(host, host.module::getBeep));
        assertEquals(0, status(host, cb -> host.module.setBeep(false, cb)));
        assertFalse(data(host, host.module::getBeep));
    }

    @Test
    public void temperatureIsTheModulesReading() {
        Host host = on("R20");
        // The R20 module reads the temperature field of the UHFService instance, so setting that
        // field to 47 becomes the reading.
        UHFService.getInstance().temperature = 47;
        try {
            assertEquals(Integer.valueOf(47), data(host, host.module::getTemperature));
        } finally {
            // Reset in finally, so a failed assert doesn't leave 47 on the instance for later
            // tests.
            UHFService.getInstance().temperature = 30;
        }
    }

    @Test
    public void batteryIsThePhonesLevel() {
        Host host = on("R15");
        // The level is taken from the sticky ACTION_BATTERY_CHANGED broadcast's EXTRA_LEVEL, so
        // sending one with 57 fixes the answer.
        host.context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57));
        assertEquals(Integer.valueOf(57), data(host, host.module::getBattery));
    }

    /**
     * Calls that only other callers of the reader layer make, with their own listener.
     */
    @Test
    public void readerLayerRefreshClearAntennasRssiRangeAndDisconnect() {
        Host host = on("R10");
        Heard heard = new Heard();
        // connect takes the listener that receives the answers below. The module is then put into
        // the reader's moduleController field, as on() does for an R10, so the reader drives the
        // same ModuleController whose tagList is checked.
        RFIDModuleController reader = RFIDModuleController.connect(host.context, heard);
        ModuleController module = ModuleController.getInstance(host.context, null);
        Host.restore(reader, "moduleController", module);
        // One tag at RSSI -40 in the field, so each inventory finds something.
        Tag.add(epc(30), "", "", -40);

        assertTrue(reader.setAntennasEnable(new int[]{1, 2}).isSuccess());
        assertTrue(heard.antennasSet);
        // getAntennasEnable gives its answer only through onCheckAntennasEnable.
        reader.getAntennasEnable();
        assertArrayEquals(new int[]{1, 2}, heard.antennas.getAnts());
        reader.setRssiRange(-70, -20);
        assertTrue(reader.getRssiRange().isSuccess());
        // A delta of 0 demands exactly the bounds that were set.
        assertEquals(-70, heard.range.getRssiMin(), 0);
        assertEquals(-20, heard.range.getRssiMax(), 0);

        reader.startScanTag();
        // Waits until the inventory has reported the tag, so clearTag has something to remove.
        poll(() -> module.tagList.size(), n -> n > 0);
        reader.stopScanTag();
        reader.clearTag();
        assertTrue(module.tagList.isEmpty());
        reader.startScanTag();
        poll(() -> module.tagList.size(), n -> n > 0);
        assertEquals(0, reader.refreshRFIDModule().getErr_status());
        // The refresh also stopped the inventory.
        assertTrue(module.tagList.isEmpty());

        // Antenna 1 alone and the range -100..0 are set before disconnecting, so the module from
        // getInstance isn't left with this test's antennas and filter.
        reader.setAntennasEnable(new int[]{1});
        reader.setRssiRange(-100, 0);
        reader.disconnect();
        assertTrue(heard.disconnected);
        // After disconnect, the refresh answers -4 instead of 0.
        assertEquals(-4, reader.refreshRFIDModule().getErr_status());
    }

    /**
     * Records the last answer of each listener callback the test checks. The other callbacks keep
     * DataListener's behaviour.
     */
    private static class Heard extends DataListener {
        // The reader answers these on the caller's thread.
        boolean antennasSet;
        AntennasEnable antennas;
        RssiRange range;
        boolean disconnected;

        @Override
        public void onSetAntennasEnable(boolean success) {
            antennasSet = success;
        }

        @Override
        public void onCheckAntennasEnable(AntennasEnable antennasEnable) {
            antennas = antennasEnable;
        }

        @Override
        public void onGetRssiRange(RssiRange rssiRange) {
            range = rssiRange;
        }

        @Override
        public void onDisConnect() {
            disconnected = true;
        }
    }
}
