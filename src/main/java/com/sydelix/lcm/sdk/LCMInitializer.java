/*
 * Holds the outcome of SDK initialization: the last error, the announcement to show before login
 * and the splash image. continueProcessing drives the next steps through LCMSDK, and hideSplash
 * detaches the splash on the UI thread. The single-argument constructor leaves activity,
 * announcement and splash null, so hideSplash then does nothing.
 */
package com.sydelix.lcm.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydelix.lcm.base.utils.LCMLog;

import org.json.JSONObject;

/**
 * the LCM Initializer.
 */
public class LCMInitializer {

    /**
     * activity.
     */
    private Activity mActivity;

    /**
     * LCMError.
     */
    private LCMError lcmError;

    /**
     * before-login announcement.
     */
    private JSONObject beforeLoginAnnouncement;

    /**
     * splash image view.
     */
    private ImageView mSplashIv;

    /**
     * TAG.
     */
    private static final String TAG = LCMInitializer.class.getSimpleName();

    /**
     * init LCMInitializer.
     *
     * @param activity activity
     * @param error    error
     * @param beforeLoginAnnouncement the announcement to show before login
     * @param splashIv the splash view removed by hideSplash
     */
    public LCMInitializer(Activity activity, LCMError error, JSONObject beforeLoginAnnouncement, ImageView splashIv) {
        this.lcmError = error;
        this.beforeLoginAnnouncement = beforeLoginAnnouncement;
        this.mSplashIv = splashIv;
        this.mActivity = activity;

    }

    /**
     * init LCMInitializer.
     */
    public LCMInitializer(LCMError error) {
        this.lcmError = error;
    }

    /**
     * continue processing.
     */
    public void continueProcessing() {
        LCMLog.w(TAG, "continueProcessing");
        // Each check runs only when the one before returns false: announcement, then update, then
        // agreement and login; a true result ends the chain.
        if (!LCMSDK.checkBeforeLoginAnnouncement(beforeLoginAnnouncement)) {
            if (!LCMSDK.checkUpdate()) {
                LCMSDK.checkAgreementAndLogin();
            }
        }
    }

    /**
     * get last error.
     *
     * @return error
     */
    public LCMError getLcmError() {
        return lcmError;
    }

    /**
     * hide splash.
     */
    public void hideSplash() {
        LCMLog.w(TAG, "hideSplash");
        if (this.mSplashIv != null && this.mSplashIv.getParent() != null && this.mSplashIv.isShown()) {
            try {
                // On the UI thread, runOnUiThread runs the task at once, so its exceptions reach
                // the catch below; from other threads the task is queued instead.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the view may be detached before the task runs;
                        // clearing mSplashIv after removal makes any later call do nothing.
                        if (mSplashIv == null || mSplashIv.getParent() == null) {
                            return;
                        }
                        ViewGroup parent = (ViewGroup) mSplashIv.getParent();
                        parent.removeView(mSplashIv);
                        mSplashIv = null;
                    }
                });
            } catch (Exception e) {
                LCMLog.e(TAG, "mSplashIv.getParent() failed. " + e.toString());
            }
        }
    }

}
