package com.sydelix.lcm.sdk.activation;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.base.utils.ToastUtils;
import com.sydelix.lcm.sdk.LCMSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activation dialog asking for an activation code before the session is created.
 */
public class LCMActivation {

    /**
     * LCMResource.
     */
    private LCMResource R;

    /**
     * activity.
     */
    private Activity mActivity;

    /**
     * The layout info which will be used to generate activation view.<br>
     */
    private String layoutJson;

    /**
     * TAG.
     */
    private static final String TAG = LCMActivation.class.getSimpleName();

    /**
     * init LCMActivation.
     *
     * @param activity   the activity for showing.
     * @param layoutJson the JSON with the dialog content.
     */
    public LCMActivation(Activity activity, String layoutJson) {
        R = LCMResource.getInstance(activity);
        this.mActivity = activity;
        this.layoutJson = layoutJson;
    }

    /**
     * show Dialog.
     *
     * @param title      title
     * @param msg        message
     */
    private void showDialog(String title, String msg) {
        DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LCMLog.d(TAG, "Positive button clicked");

                // Reads the static input field of the shared dialog instance.
                String code = LCMActivationDialog.getActivateCode();
                LCMLog.d(TAG, "ActivationCallback.onDismiss(). code:" + code);
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLongToast(mActivity, R.getString("lcm_activate_not_empty"));
                    // The dialog closes after this click: it opens again for the code.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showDefaultUI();
                        }
                    });
                    return;
                }
                // The code is stored before continueProcessing starts session creation.
                LCMSDK.setAuthCode(code);
                // continue.
                continueProcessing();
            }
        };

        DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LCMLog.d(TAG, "Negative button clicked");
                // Declining ends the whole process, with no path back to session creation.
                System.exit(0);
            }
        };

        // Null button texts keep the labels from the layout. Passing false means back cannot
        // dismiss the dialog without a choice.
        LCMActivationDialog.showDialog(mActivity, title, msg, null, positiveClickListener, null, negativeClickListener, false);
    }

    /**
     * show the default UI.
     */
    public void showDefaultUI() {
        String title = null;
        String content = null;

        //Use default UI if layoutJson is null.
        if (layoutJson != null) {
            try {
                //Parse layoutJson and create a UI.
                JSONObject configJson = new JSONObject(layoutJson);
                // Missing keys give "". setMessage ignores an empty message, leaving the message
                // view as it was.
                title = configJson.optString("title");
                content = configJson.optString("content");
                showDialog(null, content);
            } catch (JSONException e) {
                LCMLog.e(TAG, "showDefaultUI error, layoutJson has wrong format, please check", e);
                LCMLog.e(TAG, "Start to show a content specified default UI");
                showDialog(null, R.getString("lcm_default_activation_content"));
            }
        } else {
            LCMLog.e(TAG, "Activation layoutJson is null");
            LCMLog.e(TAG, "Start to show a content specified default UI");
            showDialog(null, R.getString("lcm_default_activation_content"));
        }
    }

    /**
     * continue processing.
     */
    public void continueProcessing() {
        LCMLog.w(TAG, "continueProcessing");
        LCMSDK.createSession();
    }

    /**
     * get the layoutJson
     *
     * @return the layoutJson
     */
    public String getLayoutJson() {
        return layoutJson;
    }

    @Override
    public String toString() {
        return "{" +
                "layoutJson:" + layoutJson +
                '}';
    }
}
