/*
 * Builds and shows an update prompt from a named layout, with title, scrollable message, positive
 * and negative buttons, an install button and a progress area. getInstance keeps one static
 * instance, rebuilding it when the Activity changes. The constructor computes a shared width and
 * height and then looks up all views. onCreate and doConfig apply that size to the content view.
 * Button clicks are forwarded to DialogInterface listeners set through setButton or showDialog. A
 * shared touch listener recolours button text while the button is pressed. The progress widgets
 * and the install button are exposed through getters for callers to drive.
 */
package com.sydelix.lcm.sdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydelix.lcm.base.utils.DeviceUtils;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;

/**
 * 更新Update Dialog, 仅用于显示和接收用户点击事件
 */
public class LCMUpdateDialog extends AlertDialog {

    private final static String TAG = LCMUpdateDialog.class.getSimpleName();

    /**
     * Overwritten by every constructor call; getInstance compares it to decide whether to rebuild
     * the instance.
     */
    private static Activity mActivity;

    /**
     * Static sizes are shared by all instances, and every constructor overwrites them.
     */
    private static int DIALOG_HEIGHT;
    private static int DIALOG_WIDTH = 0;
    private static LinearLayout.LayoutParams params;
    /**
     * Holds the last instance created through getInstance; the static onConfigurationChanged only
     * acts on this instance.
     */
    private static LCMUpdateDialog mInstance;

    private final static boolean CANCELED_ON_TOUCH_OUTSIDE = false;

    private DialogInterface.OnClickListener positiveClickListener;
    private DialogInterface.OnClickListener negativeClickListener;

    private View dialogView;

    /**
     * Resolves layouts, view ids and colours by name at runtime.
     */
    private LCMResource R;

    private TextView percentTv;
    private ProgressBar pb;

    private TextView titleTv;
    private TextView messageTv;
    private Button buttonPositive;
    private Button buttonNegative;
    private Button installBtn;
    private RelativeLayout buttonParent;
    private RelativeLayout installParent;
    private RelativeLayout pbParent;
    private int orientation;

    public LCMUpdateDialog(Activity activity) {
        super(activity);

        R = LCMResource.getInstance(activity);
        mActivity = activity;
        // 计算出默认宽高
        int sreenWidth = DeviceUtils.getScreenWidth(activity); // 屏幕总宽度
        // In landscape the screen height is used instead, so the width follows the short side:
        // 1920x1080 landscape gives 1080 * 0.8 = 864 px.
        int visiableWidth = sreenWidth;
        if (DeviceUtils.isLandscape(activity)) { // 横屏
            visiableWidth = DeviceUtils.getScreenHeight(activity);
        }
        // 计算出默认窗口宽度: 80%
        double dialogWidth = visiableWidth * 0.8;
        DIALOG_WIDTH = (int) dialogWidth;

        DIALOG_HEIGHT = LinearLayout.LayoutParams.WRAP_CONTENT;

        // 默认点击外部不关闭dialog
        setCanceledOnTouchOutside(CANCELED_ON_TOUCH_OUTSIDE);

        // Orientation is read once here; the portrait-only line limit in initView is not
        // re-evaluated on rotation.
        orientation = activity.getResources().getConfiguration().orientation;
        initView();
    }

    public LCMUpdateDialog(Activity activity, int width, int height) {
        this(activity);

        // Runs after initView, which does not use the size; the values take effect in onCreate or
        // doConfig.
        DIALOG_WIDTH = width;
        DIALOG_HEIGHT = height;
    }

    public static LCMUpdateDialog getInstance(Activity activity) {
        // A new dialog is built on first use or for a different Activity; otherwise the same
        // object, including its listeners and texts, is returned.
        if (mInstance == null || mActivity != activity) {
            mInstance = new LCMUpdateDialog(activity);
        }

        return mInstance;
    }

    private void initView() {
        dialogView = R.getLayoutForView("lcm_update_dialog");
        titleTv = (TextView) dialogView.findViewById(R.getId("update_dialog_title"));
        messageTv = (TextView) dialogView.findViewById(R.getId("update_dialog_msg"));
        messageTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Caps the message at 13 lines in portrait; longer text scrolls through the movement
        // method set above.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            messageTv.setMaxLines(13);
        }

        buttonPositive = (Button) dialogView.findViewById(R.getId("update_button_positive"));
        buttonNegative = (Button) dialogView.findViewById(R.getId("update_button_negative"));
        installBtn = (Button) dialogView.findViewById(R.getId("update_button_install"));
        buttonParent = (RelativeLayout) dialogView.findViewById(R.getId("update_button_parent"));
        installParent = (RelativeLayout) dialogView.findViewById(R.getId("update_install_parent"));
        pbParent = (RelativeLayout) dialogView.findViewById(R.getId("update_pb_parent"));
        pb = (ProgressBar) dialogView.findViewById(R.getId("update_dialog_pb"));
        percentTv = (TextView) dialogView.findViewById(R.getId("update_dialog_percent"));
        setClickListener();
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        LCMLog.d(TAG, "onConfigurationChanged()");
        LCMLog.i(TAG, "orientation:" + newConfig.orientation);
        // Reapplies the layout only when the dialog is showing. doConfig reuses the stored size
        // and does not recompute it for the new orientation.
        if (mInstance != null && mInstance.isShowing()) {
            mInstance.doConfig();
        }
    }

    private void setClickListener() {
        // A separate touch listener instance is attached to each of the three buttons; each one
        // only recolours the text.
        buttonPositive.setOnTouchListener(new OnTouchListener(R, mActivity.getResources()));
        buttonNegative.setOnTouchListener(new OnTouchListener(R, mActivity.getResources()));
        installBtn.setOnTouchListener(new OnTouchListener(R, mActivity.getResources()));
        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener set through setButton, a click does nothing.
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(LCMUpdateDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        buttonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeClickListener != null) {
                    negativeClickListener.onClick(LCMUpdateDialog.this,
                            DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
    }

    public void doConfig() {
        // Same size application as onCreate, for re-layout after a configuration change.
        params = new LinearLayout.LayoutParams(DIALOG_WIDTH, DIALOG_HEIGHT);
        setContentView(dialogView, params);
    }

    public RelativeLayout getButtonParent() {
        return buttonParent;
    }

    public RelativeLayout getInstallParent() {
        return installParent;
    }

    public TextView getPercentTextView() {
        return percentTv;
    }

    public ProgressBar getProcessbar() {
        return pb;
    }

    public RelativeLayout getProgressBarParent() {
        return pbParent;
    }

    /**
     * Sets the content view with the dialog size and clears the window background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is sized by the static DIALOG_WIDTH and DIALOG_HEIGHT current when the dialog
        // is first created.
        params = new LinearLayout.LayoutParams(DIALOG_WIDTH, DIALOG_HEIGHT);
        setContentView(dialogView, params);

        // 重要! 去掉窗口白色border
        View contentDialog = (View) LCMUpdateDialog.this.dialogView.getParent();
        View pContentDialog = null;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        if (contentDialog != null) {
            contentDialog.setLayoutParams(layoutParams);
            pContentDialog = (View) contentDialog.getParent();
        }
        if (pContentDialog != null) {
            View ppContentDialog = (View) pContentDialog.getParent();
            if (ppContentDialog != null) {
                ppContentDialog.setBackgroundColor(Color.TRANSPARENT);
            }
        }

    }

    @Override
    public void setButton(int whichButton, CharSequence btnText,
                          DialogInterface.OnClickListener listener) {

        // A null listener leaves the button untouched: it stays hidden or visible as before and
        // keeps any earlier listener. Empty text keeps the layout's label.
        switch (whichButton) {
            case BUTTON_POSITIVE:
                if (listener != null) {
                    setButtonVisibility(BUTTON_POSITIVE, View.VISIBLE);
                    if (!TextUtils.isEmpty(btnText)) {
                        buttonPositive.setText(btnText);
                    }
                    positiveClickListener = listener;
                }
                break;
            case BUTTON_NEGATIVE:
                if (listener != null) {
                    setButtonVisibility(BUTTON_NEGATIVE, View.VISIBLE);
                    if (!TextUtils.isEmpty(btnText)) {
                        buttonNegative.setText(btnText);
                    }
                    negativeClickListener = listener;
                }
                break;
            default:
                // Any other button id, such as the neutral button, is only logged.
                LCMLog.e(TAG, "invalid button id, please check.");
                break;

        }
    }

    /**
     * Only the positive and negative buttons are handled; the install button is controlled through
     * getInstallParent or directly.
     */
    public void setButtonVisibility(int whichButton, int visibility) {
        switch (whichButton) {
            case BUTTON_POSITIVE:
                if (buttonPositive != null) {
                    buttonPositive.setVisibility(visibility);
                }
                break;
            case BUTTON_NEGATIVE:
                if (buttonNegative != null) {
                    buttonNegative.setVisibility(visibility);
                }
                break;
            default:
                LCMLog.e(TAG, "invalid button id, please check.");
                break;
        }
    }

    /**
     * Takes a plain View listener, so the install click is not routed through the DialogInterface
     * callbacks.
     */
    public void setInstallBtnOnClick(View.OnClickListener listener) {
        if (installBtn != null) {
            installBtn.setOnClickListener(listener);
        }
    }

    @Override
    public void setMessage(CharSequence msg) {
        messageTv.setText(msg);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title leaves the previous title in place, unlike setMessage, which
        // always replaces the text.
        if (title != null && !"".equals(title)) {
            titleTv.setText(title);
        }
    }

    /**
     * Texts and listeners are applied before show, so they are in place before the dialog is
     * displayed.
     */
    public void showDialog(String title, String message, String positiveButton,
                           DialogInterface.OnClickListener positveListener,
                           String negativeButton, DialogInterface.OnClickListener negativeListener,
                           boolean cancleable) {
        setCancelable(cancleable);
        setTitle(title);
        setMessage(message);
        setButton(DialogInterface.BUTTON_POSITIVE, positiveButton, positveListener);
        setButton(DialogInterface.BUTTON_NEGATIVE, negativeButton, negativeListener);
        show();
    }

    class OnTouchListener implements View.OnTouchListener {

        private LCMResource resource;

        /**
         * Only the LCMResource is kept; the Resources argument is unused.
         */
        public OnTouchListener(LCMResource r, Resources resources) {
            resource = r;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v instanceof TextView) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((TextView) v).setTextColor(
                                resource.getColor("lcm_update_dialog_button_text_color_pressed"));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ((TextView) v).setTextColor(
                                resource.getColor("lcm_update_dialog_button_text_color_normal"));
                        break;
                    default:
                        break;
                }
            }
            // Returning false lets the event continue, so the button's click listener still fires
            // after the colour change.
            return false;
        }

    }

}
