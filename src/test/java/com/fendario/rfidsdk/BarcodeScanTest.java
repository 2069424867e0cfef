/*
 * Checks that barcodes reach the JS callback registered through registerCallbackByBarcode, once
 * for each of four models, each with its own scanner backend. Each test builds a Host, whose
 * initController is refused by the licence check. putBack then sets the model's scanner handle
 * into BarcodeManager's controller by reflection and returns a consumer that feeds one barcode
 * through that backend. register installs a capture that throws on a plain invoke, so only
 * kept-alive deliveries are accepted. barcodes unwraps each MachineMsgBean after checking it has
 * status 0.
 */
package com.fendario.rfidsdk;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.hdms.HDMSManager;
import com.android.hdms.scanner.ScanManager;
import com.android.scanner.DecodeCallback;
import com.android.scanner.impl.ReaderManager;
import com.fendario.rfidsdk.beans.MachineMsgBean;
import com.fendario.rfidsdk.manager.BarcodeManager;
import com.prirotix.rfid.R15Scanner;
import com.scandecode.ScanDecode;
import com.seuic.scanner.DecodeInfoCallBack;
import com.seuic.scanner.Scanner;
import com.seuic.scanner.ScannerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Barcode scanning, once on each scanner's delivery path, and the scan-service switch
 * (keyreport) that gates it.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {

    @Test
    public void r10BarcodesReachTheCallbackUntilStopped() {
        scansUntilStopped("R10");
    }

    @Test
    public void r15BarcodesReachTheCallbackUntilStopped() {
        scansUntilStopped("R15");
    }

    @Test
    public void r20BarcodesReachTheCallbackUntilStopped() {
        scansUntilStopped("R20");
    }

    @Test
    public void d6500BarcodesReachTheCallbackUntilStopped() {
        scansUntilStopped("D-6500");
    }

    @Test
    public void scanServiceOffStopsDeliveryOnEachModel() {
        // All four models share one test, so a failing pass stops the rest; each pass builds a
        // fresh Host and scanner handle.
        for (String model : new String[]{"R10", "R15", "R20", "D-6500"}) {
            Host host = new Host(model);
            Consumer<String> scanner = putBack(host, model);
            Host.Capture scans = register(host);
            host.call(cb -> host.module.setBarcodeScanService(false, cb));
            host.call(host.module::startScanBarcode);
            // Fed while the service is off, this barcode must not arrive; the assertion below
            // expects only "on".
            scanner.accept("off");
            // back on, which is also the state the next test expects
            host.call(cb -> host.module.setBarcodeScanService(true, cb));
            host.call(host.module::startScanBarcode);
            scanner.accept("on");
            host.call(host.module::stopScanBarcode);
            // The model is the assertion message, so a failure names the model that broke.
            assertEquals(model, List.of("on"), barcodes(scans));
        }
    }

    @Test
    public void r10ScansNoLongerArriveOnceTheLicenceIsRefused() {
        Host host = new Host("R10");
        // putBack is not called, so the scanner handle and receiver dropped on refusal stay
        // dropped.
        Host.Capture scans = register(host);
        // what the scanner service sends when the scan key is pressed
        host.context.sendBroadcast(new Intent("com.android.server.scannerservice.broadcast")
                .putExtra("scannerdata", "6901234567892"));
        // A broadcast is delivered only when the main looper runs, so it is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), scans.received);
    }

    private static void scansUntilStopped(String model) {
        Host host = new Host(model);
        Consumer<String> scanner = putBack(host, model);
        Host.Capture scans = register(host);
        // Status 0 in the reply to the call's own callback means scanning has started.
        assertEquals(0, ((MachineMsgBean<?>) host.call(host.module::startScanBarcode)).getStatus());
        scanner.accept("6901234567892");
        scanner.accept("QR-2");
        assertEquals(List.of("6901234567892", "QR-2"), barcodes(scans));
        assertEquals(0, ((MachineMsgBean<?>) host.call(host.module::stopScanBarcode)).getStatus());
        // Fed after stopScanBarcode, this barcode must be dropped, so the count stays at the two
        // above.
        scanner.accept("QR-3");
        assertEquals(2, scans.received.size());
    }

    /**
     * registerCallbackByBarcode with a callback that must be kept alive: uni-app drops one that
     * was invoked plainly.
     */
    static Host.Capture register(Host host) {
        // Only invokeAndKeepAlive is still inherited from Capture, so every barcode must come kept
        // alive or the AssertionError is raised.
        Host.Capture scans = new Host.Capture() {
            @Override
            public synchronized void invoke(Object data) {
                throw new AssertionError("scan callback not kept alive");
            }
        };
        // cb is unused: scans itself is handed to registerCallbackByBarcode, so later barcodes
        // collect in its received list.
        host.call(cb -> host.module.registerCallbackByBarcode(scans));
        return scans;
    }

    static List<Object> barcodes(Host.Capture scans) {
        List<Object> data = new ArrayList<>();
        for (Object received : scans.received) {
            // A non-zero status fails here, and an entry that is not a MachineMsgBean fails the
            // cast.
            assertEquals(0, ((MachineMsgBean<?>) received).getStatus());
            data.add(((MachineMsgBean<?>) received).getData());
        }
        return data;
    }

    /**
     * Puts the model's scanner handle (and the R10's broadcast receiver) back into the reader layer
     * after the licence refusal and returns a way to hold a barcode under that scanner.
     */
    static Consumer<String> putBack(Host host, String model) {
        // The controller is read from the BarcodeManager singleton, so each case below writes into
        // that same object.
        Object controller = Host.field(BarcodeManager.getInstance(), "barCodeModuleController");
        switch (model) {
            case "R10":
                ReaderManager readerManager = ReaderManager.getInstance();
                readerManager.SetActive(true);
                Host.restore(controller, "readerManager", readerManager);
                // The controller's own receiver is registered again on the app context for the
                // scanner-service action, so R10 broadcasts reach it.
                host.context.registerReceiver((BroadcastReceiver) Host.field(controller, "scanDataReceiver"),
                        new IntentFilter("com.android.server.scannerservice.broadcast"));
                // the barcode comes as a broadcast, received when the main looper runs
                return barcode -> {
                    readerManager.present(host.context, barcode);
                    // Idling right after present delivers the broadcast before the caller asserts.
                    shadowOf(Looper.getMainLooper()).idle();
                };
            case "R15":
                R15Scanner scanDecode = new R15Scanner(host.context);
                scanDecode.initService();
                Host.restore(controller, "scanDecode", scanDecode);
                // R15Scanner also takes its decoder from ScanDecode.getInstance, so a barcode fed
                // to that instance goes to the listener of the wrapper restored above.
                return ScanDecode.getInstance()::present;
            case "R20":
                Scanner scanner = ScannerFactory.getScanner(host.context);
                scanner.open();
                // Attaching the controller's own mScanR20 callback makes decoded barcodes take the
                // module's path.
                scanner.setDecodeInfoCallBack((DecodeInfoCallBack) Host.field(controller, "mScanR20"));
                Host.restore(controller, "scanner", scanner);
                return scanner::present;
            default:
                ScanManager scanManager = (ScanManager) HDMSManager.getInstance()
                        .getModuleManager(HDMSManager.MODULE_TYPE.SCANNER);
                scanManager.open();
                // The default branch covers D-6500 and any other model: the controller's callback
                // field is attached to the opened ScanManager.
                scanManager.setDecodeCallback((DecodeCallback) Host.field(controller, "callback"));
                Host.restore(controller, "scanManager", scanManager);
                return scanManager::present;
        }
    }
}
