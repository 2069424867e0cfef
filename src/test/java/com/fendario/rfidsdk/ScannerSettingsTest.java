/*
 * Sets each barcode scanner setting through the JS module and reads it back, first on the R10 and
 * then on the R15. It then checks how the scan mode words become each model's device codes, how
 * the R20 applies prefix, suffix, sound and vibrator to every scan, and what the R20 answers for
 * settings it lacks. Each host gets its scanner from BarcodeScanTest.putBack before use. A
 * successful set is recognised by the set_successful message, not by a status.
 */
package com.fendario.rfidsdk;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;

import com.android.hdms.HDMSManager;
import com.android.hdms.scanner.ScanManager;
import com.android.scanner.impl.ReaderManager;
import com.fendario.rfidsdk.beans.MachineMsgBean;
import com.prirotix.rfid.PlaySoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.IntSupplier;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner settings, set and read back on the R10; then the models' own branches
 * the settings rest on. Each round trip ends on the stand-in's default, so nothing carries over.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerSettingsTest {

    @Test
    public void scanServiceReadsBackWhatWasSet() {
        Host host = r10();
        // The values go false, then true, so the test ends with the service on.
        roundTrip(host, host.module::setBarcodeScanService, host.module::getBarcodeScanService, false, true);
        // An interrupted set of the scan service answers -1, not the -102 of the reader calls.
        assertEquals(-1, ReaderRulesTest.interrupted(host, cb -> host.module.setBarcodeScanService(true, cb)));
    }

    @Test
    public void soundReadsBackWhatWasSet() {
        Host host = r10();
        roundTrip(host, host.module::setBarcodeScanSound, host.module::getBarcodeScanSound, false, true);
    }

    @Test
    public void vibratorReadsBackWhatWasSet() {
        Host host = r10();
        roundTrip(host, host.module::setBarcodeScanVibrator, host.module::getBarcodeScanVibrator, false, true);
    }

    @Test
    public void pictureReadsBackWhatWasSet() {
        Host host = r10();
        roundTrip(host, host.module::setBarcodeScanPicture, host.module::getBarcodeScanPicture, true, false);
    }

    @Test
    public void prefixReadsBackWhatWasSet() {
        Host host = r10();
        roundTrip(host, host.module::setBarcodeScanPrefix, host.module::getBarcodeScanPrefix, "A-", "");
    }

    @Test
    public void suffixReadsBackWhatWasSet() {
        Host host = r10();
        roundTrip(host, host.module::setBarcodeScanSurfix, host.module::getBarcodeScanSurfix, "-Z", "");
    }

    @Test
    public void scanModeReadsBackWhatWasSet() {
        Host host = r10();
        // The mode is set by word, not by code: two, then back to one.
        roundTrip(host, host.module::setBarcodeScanMode, host.module::getBarcodeScanMode, "two", "one");
    }

    @Test
    public void scanModeWordsMapToEachModelsCodes() {
        // On the R10 the device codes for two, three and one are 6, 5 and 0, read from
        // ReaderManager. On the D-6500 they are 1, 2 and 0, read from the HDMS scan manager.
        modes(r10(), ReaderManager.getInstance()::getScanMode, 6, 5, 0);
        Host d6500 = new Host("D-6500");
        // putBack wires the D-6500 scanner into the host before its ScanManager is fetched.
        BarcodeScanTest.putBack(d6500, "D-6500");
        ScanManager scanManager = (ScanManager) HDMSManager.getInstance()
                .getModuleManager(HDMSManager.MODULE_TYPE.SCANNER);
        modes(d6500, scanManager::getScanMode, 1, 2, 0);
    }

    @Test
    public void r15KeepsItsSettingsThroughR15Scanner() {
        Host host = new Host("R15");
        BarcodeScanTest.putBack(host, "R15");
        roundTrip(host, host.module::setBarcodeScanSound, host.module::getBarcodeScanSound, false, true);
        roundTrip(host, host.module::setBarcodeScanVibrator, host.module::getBarcodeScanVibrator, false, true);
        roundTrip(host, host.module::setBarcodeScanPicture, host.module::getBarcodeScanPicture, true, false);
        roundTrip(host, host.module::setBarcodeScanPrefix, host.module::getBarcodeScanPrefix, "A-", "");
        roundTrip(host, host.module::setBarcodeScanSurfix, host.module::getBarcodeScanSurfix, "-Z", "");
        // The R15's mode is checked with three rather than two.
        roundTrip(host, host.module::setBarcodeScanMode, host.module::getBarcodeScanMode, "three", "one");
    }

    @Test
    public void r20AppliesPrefixSuffixSoundAndVibratorToEachScan() {
        Host host = new Host("R20");
        // putBack returns the hook that feeds a barcode to the scanner, and register collects the
        // barcodes the module reports.
        Consumer<String> scanner = BarcodeScanTest.putBack(host, "R20");
        Host.Capture scans = BarcodeScanTest.register(host);
        ShadowSoundPool beeps = shadowOf((SoundPool) Host.field(
                PlaySoundPool.getPlaySoundPool(host.context), "soundPool"));
        // The ding counts as loaded only after this call. clearPlayed drops earlier plays, so
        // wasResourcePlayed reflects only the scans below.
        beeps.notifyResourceLoaded(R.raw.ding_short, true);
        beeps.clearPlayed();
        ShadowVibrator vibrator = shadowOf((Vibrator) host.context.getSystemService(Context.VIBRATOR_SERVICE));
        // Each scan uses the settings made before it, so 123 comes out as A-123-Z with no sound
        // and no vibration.
        host.call(cb -> host.module.setBarcodeScanPrefix("A-", cb));
        host.call(cb -> host.module.setBarcodeScanSurfix("-Z", cb));
        host.call(cb -> host.module.setBarcodeScanSound(false, cb));
        host.call(cb -> host.module.setBarcodeScanVibrator(false, cb));
        host.call(host.module::startScanBarcode);
        scanner.accept("123");
        assertFalse(beeps.wasResourcePlayed(R.raw.ding_short));
        assertFalse(vibrator.isVibrating());
        // back to no prefix or suffix, sound and vibrator on
        host.call(cb -> host.module.setBarcodeScanPrefix("", cb));
        host.call(cb -> host.module.setBarcodeScanSurfix("", cb));
        host.call(cb -> host.module.setBarcodeScanSound(true, cb));
        host.call(cb -> host.module.setBarcodeScanVibrator(true, cb));
        // 456 is sent without stopping the scan, so the changed settings take effect on a scan
        // already running.
        scanner.accept("456");
        assertTrue(beeps.wasResourcePlayed(R.raw.ding_short));
        assertTrue(vibrator.isVibrating());
        host.call(host.module::stopScanBarcode);
        // The barcodes arrive in order: the first with prefix and suffix, the second bare.
        assertEquals(List.of("A-123-Z", "456"), BarcodeScanTest.barcodes(scans));
    }

    @Test
    public void settingsAModelLacksAnswerNotSupported() {
        Host host = new Host("R20");
        BarcodeScanTest.putBack(host, "R20");
        // Unsupported sets answer with this message, and the picture still reads back false after
        // the refused true.
        String notSupported = host.context.getString(R.string.err_status_msg11);
        MachineMsgBean<?> picture = host.call(cb -> host.module.setBarcodeScanPicture(true, cb));
        assertEquals(notSupported, picture.getMessage());
        assertEquals(false, ((MachineMsgBean<?>) host.call(host.module::getBarcodeScanPicture)).getData());
        MachineMsgBean<?> mode = host.call(cb -> host.module.setBarcodeScanMode("two", cb));
        assertEquals(notSupported, mode.getMessage());
    }

    private static Host r10() {
        Host host = new Host("R10");
        BarcodeScanTest.putBack(host, "R10");
        return host;
    }

    /**
     * Sets a value and reads it back, then the other one.
     */
    private static <T> void roundTrip(Host host, BiConsumer<T, UniJSCallback> set,
                                      Consumer<UniJSCallback> get, T first, T then) {
        // The first value is written and read back, then the second, so the setting ends on the
        // second. A set counts as done only with the set_successful message.
        for (T value : List.of(first, then)) {
            MachineMsgBean<?> done = host.call(cb -> set.accept(value, cb));
            assertEquals(host.context.getString(R.string.set_successful), done.getMessage());
            assertEquals(value, ((MachineMsgBean<?>) host.call(get)).getData());
        }
    }

    /**
     * Sets the words two, three and one; the device holds the given codes and the words read back.
     */
    private static void modes(Host host, IntSupplier device, int... codes) {
        // codes[i] belongs to words[i]. One comes last, so the mode ends as one.
        String[] words = {"two", "three", "one"};
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            host.call(cb -> host.module.setBarcodeScanMode(word, cb));
            // The word is the assertion message, so a failure names the mode.
            assertEquals(word, codes[i], device.getAsInt());
            assertEquals(word, ((MachineMsgBean<?>) host.call(host.module::getBarcodeScanMode)).getData());
        }
    }
}
