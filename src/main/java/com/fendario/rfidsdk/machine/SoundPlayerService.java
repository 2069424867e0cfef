/*
 * Plays a named sound through one cached SoundPlayer. The player is created on first use and,
 * after releasing the old one, replaced whenever a different ttsName is requested.
 */
package com.fendario.rfidsdk.machine;

import android.content.Context;

import com.fendario.rfidsdk.beans.MachineMsgBean;
import com.fendario.rfidsdk.utils.SoundPlayer;

public class SoundPlayerService {
    private SoundPlayer soundPlayer;

    public MachineMsgBean<String> playSound(Context context,String ttsName){
        // When the name matches, the existing player is reused, so repeated plays of one sound
        // skip construction.
        if (soundPlayer==null||!soundPlayer.getCurrentTtsName().equals(ttsName)){
            if (soundPlayer!=null){
                soundPlayer.release();
            }
            soundPlayer = new SoundPlayer(context,ttsName);
        }
        soundPlayer.playSound();
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        msgBean.setStatus(0);
        msgBean.setMessage("Play sound success.");
        return msgBean;
    }
}
