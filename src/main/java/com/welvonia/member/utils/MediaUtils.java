package com.welvonia.member.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * 播放提示音：新订单、预约单推送到达时由 MyReceiver 调用。
 */
public class MediaUtils {

    private MediaUtils() {
    }

    /**
     * Prepares a player for a sound in res/raw (e.g. R.raw.music_order); the caller starts it.
     * The player releases itself once the sound has played. A sound that cannot be opened gives
     * a player that plays nothing, so the caller's start() stays safe.
     */
    public static MediaPlayer create(Context context, int rawRes) {
        MediaPlayer player = MediaPlayer.create(context.getApplicationContext(), rawRes,
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build(), 0);
        if (player == null) {
            return new SilentPlayer();
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        return player;
    }

    /**
     * Stands for a sound that could not be opened: start() plays nothing and frees the player
     * instead of failing in the player's idle state.
     */
    private static class SilentPlayer extends MediaPlayer {
        @Override
        public void start() {
            release();
        }
    }
}
