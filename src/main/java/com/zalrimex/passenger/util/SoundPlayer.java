/*
 * Plays a raw sound resource only when the ringer is in normal mode and releases each player once
 * it finishes.
 */
package com.zalrimex.passenger.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.annotation.RawRes;

import java.util.ArrayList;
import java.util.List;

public class SoundPlayer {
    /**
     * Holds a reference to each started player until its completion listener releases and removes
     * it.
     */
    private static List<MediaPlayer> playing = new ArrayList<>();

    public static void play(Context context, @RawRes int rawId) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Silent and vibrate modes skip playback entirely.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            final MediaPlayer player = MediaPlayer.create(context, rawId);

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                    playing.remove(player);
                }
            });

            player.start();
            playing.add(player);
        }
    }
}
