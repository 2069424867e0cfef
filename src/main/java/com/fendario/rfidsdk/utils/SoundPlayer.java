/*
 * Loads one short sound clip into a SoundPool, picked by name, and plays it when asked. Loading is
 * asynchronous, so a playSound call made before loading finishes only sets a pending flag. The
 * load-complete listener then sees that flag and plays the clip once loading succeeds. release
 * frees the pool and drops the reference once the sound is no longer needed.
 */
package com.fendario.rfidsdk.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.fendario.rfidsdk.R;

public class SoundPlayer {

    private SoundPool soundPool;
    private final int soundId;
    private boolean loaded = false;
    /**
     * Set when playback is requested before loading finishes, and cleared after a successful play,
     * so one pending request produces one playback.
     */
    private boolean playOnLoad = false;
    private final String currentSoundName;

    public SoundPlayer(Context context, String sound) {
        currentSoundName = sound;
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Up to two streams can sound at once, so rapid repeated plays may overlap rather than cut
        // each other off.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(audioAttributes)
                .build();

        // Status 0 means the sample loaded. On any other status, loaded stays false and later
        // playSound calls only re-set the pending flag, so nothing is heard.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (status == 0) {
                loaded = true;
                if (playOnLoad) {
                    playSound();
                }
            }
        });

// 根据参数加载对应的音效资源
        switch (sound) {
            case "tts_verify_success":
                soundId = soundPool.load(context, R.raw.tts_verify_success, 1);
                break;
            case "tts_verify_fail":
                soundId = soundPool.load(context, R.raw.tts_verify_fail, 1);
                break;
            // Any name other than the two matched ones falls back to the short ding clip.
            // currentSoundName still keeps the name that was passed in.
            default:
                soundId = soundPool.load(context, R.raw.ding_short, 1);
                break;
        }
    }

    public void playSound() {
        if (loaded) {
            // Plays at full left and right volume with priority 1, no loop (0) and normal rate
            // (1f).
            soundPool.play(soundId, 1, 1, 1, 0, 1f);
            playOnLoad = false;
        } else {
            playOnLoad = true;
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    public String getCurrentTtsName() {
        return currentSoundName;
    }
}
