/*
 * For the RFID reader tests: a module on a model with the reader's handle put back after the
 * licence refusal, JS results unwrapped, polling with a deadline, and after each test a stopped
 * reader and an empty field.
 */
package com.fendario.rfidsdk;

import com.alibaba.fastjson.JSONObject;
import com.fendario.rfidsdk.beans.MachineMsgBean;
import com.fendario.rfidsdk.beans.RfidTagBean;
import com.fendario.rfidsdk.manager.RFIDManager;
import com.prirotix.rfid.RFIDModuleController;
import com.seuic.uhf.UHFService;
import com.speedata.libuhf.UHFManager;
import com.supoin.rfidservice.sdk.Tag;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public abstract class ReaderTestBase {
    /**
     * How long poll keeps asking before it fails the test: 10 seconds of real time.
     */
    static final long DEADLINE_MS = 10_000;

    /**
     * Builds a Host for the model, then writes the reader handle into the field that the model's
     * backend uses on the manager's controller. That field is moduleController for R10 and PDA,
     * mDevice for R20, and iuhfService for any other name, such as R15 or T60RT. Tests that need
     * the handle missing use new Host(model) instead.
     */
    static Host on(String model) {
        Host host = new Host(model);
        RFIDModuleController reader = RFIDManager.getInstance().getRFIDModuleController();
        if (model.equals("R10") || model.equals("PDA")) {
            Host.restore(reader, "moduleController",
                    com.supoin.rfidservice.sdk.ModuleController.getInstance(host.context, null));
        } else if (model.equals("R20")) {
            Host.restore(reader, "mDevice", UHFService.getInstance());
        } else {
            Host.restore(reader, "iuhfService", UHFManager.getUHFService(host.context));
        }
        return host;
    }

    @After
    public void stopReaderAndEmptyField() {
        // Runs after every test. The stop calls are skipped when the manager has no controller,
        // and the current inventory tags are fetched and dropped.
        RFIDManager manager = RFIDManager.getInstance();
        if (manager.getRFIDModuleController() != null) {
            manager.stopInventoryRFID();
            manager.stopSearchEpc();
            manager.getCurrentInventoryTags();
        }
        // Empties the shared field, so tags from one test can't be found by the next.
        Tag.FIELD.clear();
    }

    static String epc(int n) {
        // Twenty fixed hex digits followed by n as four hex digits: epc(41) gives
        // E20000000000000000000029, a 12-byte EPC.
        return String.format("E2000000000000000000%04X", n);
    }

    static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        // Arguments alternate key and value. An odd count throws at i + 1, and a non-String key
        // fails the cast.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static int status(Host host, Consumer<UniJSCallback> jsMethod) {
        // Returns any status, success or not.
        return host.<MachineMsgBean<?>>call(jsMethod).getStatus();
    }

    // The data of a call that must succeed.
    static <T> T data(Host host, Consumer<UniJSCallback> jsMethod) {
        MachineMsgBean<T> result = host.call(jsMethod);
        // When the status isn't 0, the message becomes the failure text.
        assertEquals(result.getMessage(), 0, result.getStatus());
        return result.getData();
    }

    static <T> T poll(Supplier<T> get, Predicate<T> done) {
        long end = System.currentTimeMillis() + DEADLINE_MS;
        while (true) {
            T value = get.get();
            // The value is checked before the deadline, so an answer that comes in just at the end
            // still passes. Only a miss after the deadline fails.
            if (done.test(value)) return value;
            assertTrue("no answer in time, last: " + value, System.currentTimeMillis() < end);
            pause(20);
        }
    }

    // Real time, for the reader stand-ins' threads (SystemClock is Robolectric's clock).
    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt during the sleep fails the test.
            throw new AssertionError(e);
        }
    }

    // Polls the running inventory until all these EPCs were reported; gives every tag seen by EPC.
    static Map<String, RfidTagBean> inventory(Host host, String... epcs) {
        // seen outlives each poll, so an EPC reported in an earlier batch still counts. A later
        // report of the same EPC replaces the earlier bean.
        Map<String, RfidTagBean> seen = new HashMap<>();
        return poll(() -> {
            List<RfidTagBean> tags = data(host, host.module::getCurrentInventoryTags);
            for (RfidTagBean tag : tags) seen.put(tag.getEpc(), tag);
            return seen;
        }, s -> s.keySet().containsAll(Arrays.asList(epcs)));
    }
}
