/*
 * Throttles clicks in two ways: isValid keeps one timestamp shared by every caller, while
 * clicks(view) returns a per-view holder whose call installs a listener that forwards a click only
 * after its interval has passed.
 */
package com.sydelix.lcm.base.utils;

import android.view.View;

public final class ViewClickUtils {

    private static long mLastClickTime;
    private static final long INTERVAL = 1000;

    public static boolean isValid() {
        long currentClickTime = System.currentTimeMillis();
        long diff = currentClickTime - mLastClickTime;
        // Rejects without moving the timestamp: last 1000 and now 1500 gives diff 500 and false,
        // while now 2000 gives diff 1000 and true; a diff of zero or less is accepted.
        if (0 < diff && diff < INTERVAL) {
            return false;
        }
        mLastClickTime = currentClickTime;
        return true;
    }

    public static ViewHolder clicks(View view) {
        return new ViewHolder(view);
    }

    public static class ViewHolder {
        final View mView;

        private long interval = 1000;

        public ViewHolder(View view) {
            mView = view;
        }

        public ViewHolder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        private long lastClickTime = 0;

        public void call(final View.OnClickListener onClickListener) {
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentClickTime = System.currentTimeMillis();
                    // The comparison is strict and lastClickTime starts at 0, so the first click
                    // always passes; call replaces any listener already on the view.
                    if (currentClickTime - lastClickTime > interval) {
                        lastClickTime = currentClickTime;
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                    }
                }
            });
        }
    }

}
