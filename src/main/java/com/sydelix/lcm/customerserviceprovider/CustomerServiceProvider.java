package com.sydelix.lcm.customerserviceprovider;

import android.app.Activity;

import com.sydelix.lcm.base.utils.CsUtils;
import com.sydelix.lcm.base.utils.LCMLog;

/**
 * Opens the customer service screens (CsUtils: the web page when auth/initNew's cs.csType is 1,
 * else the native screens) and tells the SDK when they pause and resume the game.
 */
public class CustomerServiceProvider {
    private static final String TAG = CustomerServiceProvider.class.getSimpleName();
    private static CustomerServiceProvider mInstance;

    private LifeCycleListener mLifeCycleListener;

    public interface LifeCycleListener {
        void onPause(Activity activity);

        void onResume(Activity activity);
    }

    public static synchronized CustomerServiceProvider getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new CustomerServiceProvider();
        }
        return mInstance;
    }

    public LifeCycleListener getLifeCycleListener() {
        return mLifeCycleListener;
    }

    public void setLifeCycleListener(LifeCycleListener listener) {
        mLifeCycleListener = listener;
    }

    public void showCS(Activity activity, int type) {
        if (!CsUtils.showCs(activity, type)) {
            LCMLog.e(TAG, "customer service can not be opened, type=" + type);
        }
    }
}
