package com.sydelix.lcm.common;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends message 0 to the handler after delay ms, then every period ms, times times in all
 * (without a count, until it is closed). Starting again restarts it.
 */
public class TimerManager {
    private final Handler mHandler;
    private final long mDelay;
    private final long mPeriod;
    private final int mTimes;
    private Timer mTimer;

    public TimerManager(Handler handler, long delay, long period) {
        this(handler, delay, period, 0);
    }

    public TimerManager(Handler handler, long delay, long period, int times) {
        mHandler = handler;
        mDelay = delay;
        mPeriod = period;
        mTimes = times;
    }

    public synchronized void startTimer() {
        closeTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            private int fired;

            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
                if (mTimes > 0 && ++fired >= mTimes) {
                    cancel();
                }
            }
        }, mDelay, mPeriod);
    }

    public synchronized void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Closes the timer and drops the messages it sent that are not handled yet.
     */
    public void releaseTimer() {
        closeTimer();
        mHandler.removeMessages(0);
    }
}
