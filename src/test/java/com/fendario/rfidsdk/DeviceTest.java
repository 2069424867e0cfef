/*
 * Checks the device calls that work despite the licence refusal. playSound goes through the
 * module's sound player. getSN and getPDAModule answer from the platform serial property and from
 * the model. Sound is observed on Robolectric's SoundPool shadow, reached by reflection through
 * soundPlayerService, soundPlayer and soundPool. Clip loading is completed by hand with
 * notifyResourceLoaded.
 */
package com.fendario.rfidsdk;

import android.media.SoundPool;

import com.fendario.rfidsdk.beans.MachineMsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemProperties;

import static com.fendario.rfidsdk.Host.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * playSound, getSN and getPDAModule, which need no licensed device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void playSoundPlaysTheNamedClipOnceLoaded() {
        Host host = new Host("R15");
        MachineMsgBean<?> played = host.call(cb -> host.module.playSound("tts_verify_success", cb));
        assertEquals(0, played.getStatus());
        ShadowSoundPool pool = soundPool(host);
        // Nothing has played before the load is reported, although playSound has already replied
        // with status 0.
        assertFalse(pool.wasResourcePlayed(R.raw.tts_verify_success));
        pool.notifyResourceLoaded(R.raw.tts_verify_success, true);
        // Reporting the load releases exactly one playback.
        assertEquals(1, pool.getResourcePlaybacks(R.raw.tts_verify_success).size());
    }

    @Test
    public void playSoundFallsBackToDingShortAndReplaysALoadedClipAtOnce() {
        Host host = new Host("R15");
        host.call(cb -> host.module.playSound("tts_verify_fail", cb));
        host.call(cb -> host.module.playSound("no_such_clip", cb));
        ShadowSoundPool pool = soundPool(host);
        pool.notifyResourceLoaded(R.raw.ding_short, true);
        host.call(cb -> host.module.playSound("no_such_clip", cb));
        // Two playbacks are expected: the request pending when ding_short loads plays once, and
        // the call made after the load plays at once.
        assertEquals(2, pool.getResourcePlaybacks(R.raw.ding_short).size());
    }

    @Test
    public void getSNAnswersThePlatformSerial() {
        Host host = new Host("R15");
        // The override is set after Host ran initController, yet getSN sees it, so the serial is
        // read when getSN is called.
        ShadowSystemProperties.override("ro.serialno", "PDA2024X1");
        MachineMsgBean<?> sn = host.call(host.module::getSN);
        assertEquals(0, sn.getStatus());
        assertEquals("PDA2024X1", sn.getData());
    }

    @Test
    public void getPDAModuleAnswersTheModelTheDeviceReports() {
        Host host = new Host("D-6400");
        MachineMsgBean<?> model = host.call(host.module::getPDAModule);
        assertEquals(0, model.getStatus());
        // Host sets Build.MODEL through ShadowBuild, so the reply echoes the model given to the
        // constructor.
        assertEquals("D-6400", model.getData());
    }

    private static ShadowSoundPool soundPool(Host host) {
        Object player = field(field(host.module, "soundPlayerService"), "soundPlayer");
        return shadowOf((SoundPool) field(player, "soundPool"));
    }
}
