package com.galvavia.password.module.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.galvavia.password.R;

/**
 * The one background music player shared by all screens. Music 0 is the game play loop.
 */
public class MusicManager {
    private static final String TAG = "MusicManager";
    private static MediaPlayer mPlayer;
    private static int currentMusic = -1;

    /**
     * Starts the music looping; does nothing when the same music is already playing. A failure
     * to create or start the player is only logged.
     */
    public static void start(Context context, int music) {
        if (mPlayer != null && currentMusic == music) {
            return;
        }
        release();
        try {
            mPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.game_play_loop);
            mPlayer.setLooping(true);
            mPlayer.start();
            currentMusic = music;
        } catch (Exception e) {
            LogUtil.debug(TAG, "music not started: " + e);
            release();
        }
    }

    public static void release() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (Exception e) {
                LogUtil.debug(TAG, "music not stopped: " + e);
            }
            mPlayer.release();
            mPlayer = null;
        }
        currentMusic = -1;
    }
}
