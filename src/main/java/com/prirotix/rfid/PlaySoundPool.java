/*
 * One shared player for the short beep that marks a read tag or a decoded barcode. The clip is
 * loaded once; a beep asked for before it has loaded sounds as soon as it has.
 */
package com.prirotix.rfid;

import android.content.Context;
import android.media.SoundPool;

import com.fendario.rfidsdk.R;

public class PlaySoundPool {
    private static PlaySoundPool instance;
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(2).build();
    private final int laserId;
    private boolean loaded = false;
    private boolean playOnLoad = false;

    private PlaySoundPool(Context context) {
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            loaded = status == 0;
            if (loaded && playOnLoad) {
                playLaser();
            }
        });
        laserId = soundPool.load(context, R.raw.ding_short, 1);
    }

    public static synchronized PlaySoundPool getPlaySoundPool(Context context) {
        if (instance == null) {
            instance = new PlaySoundPool(context.getApplicationContext());
        }
        return instance;
    }

    public void playLaser() {
        playOnLoad = !loaded;
        if (loaded) {
            soundPool.play(laserId, 1, 1, 1, 0, 1f);
        }
    }
}
