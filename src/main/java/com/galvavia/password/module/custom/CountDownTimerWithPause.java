package com.galvavia.password.module.custom;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown like android.os.CountDownTimer, run on the main looper, that can also be paused and
 * resumed where it stopped.
 */
public abstract class CountDownTimerWithPause {
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTimeInFuture;
    private long mPauseTimeRemaining;
    private boolean mRunning = false;
    private boolean mPaused = false;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) return;
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                mRunning = false;
                onFinish();
                return;
            }
            long tickStart = SystemClock.elapsedRealtime();
            onTick(millisLeft);
            // onTick may have cancelled or paused the timer.
            if (!mRunning) return;
            // The next tick comes one interval later, or the finish when less than that is left.
            long delay = Math.min(millisLeft, mCountdownInterval) - (SystemClock.elapsedRealtime() - tickStart);
            mHandler.postDelayed(this, Math.max(delay, 0));
        }
    };

    public CountDownTimerWithPause(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts the countdown from the beginning; the first tick follows on the main looper.
     */
    public CountDownTimerWithPause start() {
        mHandler.removeCallbacks(mTicker);
        mPaused = false;
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTicker);
        return this;
    }

    public void cancel() {
        mHandler.removeCallbacks(mTicker);
        mRunning = false;
        mPaused = false;
    }

    /**
     * Stops a running countdown and keeps the time left; does nothing otherwise.
     */
    public void pause() {
        if (!mRunning) return;
        mHandler.removeCallbacks(mTicker);
        mPauseTimeRemaining = mStopTimeInFuture - SystemClock.elapsedRealtime();
        mRunning = false;
        mPaused = true;
    }

    /**
     * Continues a paused countdown with the time it had left; does nothing otherwise.
     */
    public void resume() {
        if (!mPaused) return;
        mPaused = false;
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mPauseTimeRemaining;
        mHandler.post(mTicker);
    }
}
