/*
 * Shows an announcement in a dialog that replaces AlertDialog's built-in content with an inflated
 * custom layout holding a title, a scrollable message and two buttons. The constructor inflates
 * the layout and wires the buttons, so setTitle, setMessage and setButton write into those views
 * and can be called right after construction. onCreate then sizes the content through doConfig and
 * centers it. Each button runs its stored listener and then dismisses. showDialog builds and shows
 * one on the UI thread and records it in a static field that getInstance returns.
 */
package com.sydelix.lcm.sdk.announcement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelix.lcm.base.utils.DeviceUtils;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;

public class LCMAnnouncementDialog extends AlertDialog {

    private static final String TAG = LCMAnnouncementDialog.class.getSimpleName();
    /**
     * Holds a pixel width, or whatever value the sized constructor was given; DIALOG_HEIGHT
     * defaults to WRAP_CONTENT.
     */
    private int DIALOG_WIDTH;
    private int DIALOG_HEIGHT;
    private boolean caceledOnTouchOutside = false;
    /**
     * Set only by the sized constructor; while false, doConfig recomputes both dimensions each
     * time it runs.
     */
    private boolean customSize = false;
    private LCMResource R;
    private View dialogView;
    private final Activity mActivity;
    private TextView announcementDialogTitle;
    private TextView announcementDialogMsg;
    private Button announcementButtonPositive;
    private Button announcementButtonNegative;

    private DialogInterface.OnClickListener positiveClickListener;
    private DialogInterface.OnClickListener negativeClickListener;
    /**
     * Holds the last dialog shown through showDialog and stays null until then; dialogs built
     * directly with a constructor are never stored here.
     */
    private static LCMAnnouncementDialog mInstance;
    private LinearLayout.LayoutParams params;

    public LCMAnnouncementDialog(Activity context) {
        super(context);
        this.R = LCMResource.getInstance(context);
        this.mActivity = context;
        // Takes 80% of the screen height in landscape and of the screen width otherwise, e.g. a
        // 1080-pixel-wide portrait screen gives 864. Unless a custom size is set, doConfig
        // replaces this value when onCreate runs.
        this.DIALOG_WIDTH = (int) ((DeviceUtils.isLandscape(mActivity) ? DeviceUtils.getScreenHeight(mActivity) : DeviceUtils.getScreenWidth(mActivity)) * 0.8);
        this.DIALOG_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With the flag false, a touch outside the dialog does not cancel it.
        this.setCanceledOnTouchOutside(caceledOnTouchOutside);

        initView();
    }

    public LCMAnnouncementDialog(Activity context, int width, int height) {
        // Chaining runs the default constructor first, so the layout is inflated before the given
        // size overrides the computed one, and customSize stops doConfig from resetting it.
        this(context);
        this.DIALOG_WIDTH = width;
        this.DIALOG_HEIGHT = height;
        this.customSize = true;
    }

    public static LCMAnnouncementDialog getInstance() {
        return mInstance;
    }

    private void initView() {
        // The layout and its view ids are looked up by name through LCMResource, not through
        // generated R constants.
        dialogView = R.getLayoutForView("lcm_announcement_dialog");
        announcementDialogTitle = (TextView) dialogView.findViewById(R.getId("announcement_dialog_title"));
        announcementDialogMsg = (TextView) dialogView.findViewById(R.getId("announcement_dialog_msg"));
        // Lets a message longer than the text area scroll inside the view.
        announcementDialogMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        announcementButtonPositive = (Button) dialogView.findViewById(R.getId("announcement_button_positive"));
        announcementButtonNegative = (Button) dialogView.findViewById(R.getId("announcement_button_negative"));
        setClickListener();
    }

    private void setClickListener() {
        announcementButtonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(LCMAnnouncementDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                // Dismissal happens even when no listener was set, so either button closes the
                // dialog once the callback returns.
                dismiss();
            }
        });

        announcementButtonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (negativeClickListener != null) {
                    negativeClickListener.onClick(LCMAnnouncementDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            }
        });
    }

    public static void showDialog(final Activity activity, final String title, final String msg, final String positiveButtonRes, final DialogInterface.OnClickListener positiveButtonOnClickListener, final String negativeButtonRes, final DialogInterface.OnClickListener negativeButtonOnClickListener, final boolean cancelable) {

        // Posting to the UI thread lets this be called from any thread; the dialog is created,
        // filled and shown inside the runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LCMAnnouncementDialog dialog = new LCMAnnouncementDialog(activity);
                dialog.setCancelable(cancelable);
                dialog.setTitle(title);
                dialog.setMessage(msg);
                // A null listener leaves that button as the layout defines it, with no new label
                // and no callback.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonRes, positiveButtonOnClickListener);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonRes, negativeButtonOnClickListener);
                dialog.show();
                // Assigned only after show, so getInstance sees the dialog only once the runnable
                // has run.
                mInstance = dialog;
            }
        });
    }

    /**
     * Unless a size was given to the constructor, width becomes 80% of the current screen width,
     * and height wraps content. setContentView
     * swaps AlertDialog's default content for dialogView with these bounds.
     */
    public void doConfig(int orientation) {
        if (!customSize) {
            DIALOG_WIDTH = (int) (DeviceUtils.getScreenWidth(mActivity) * 0.8);
            DIALOG_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        params = new LinearLayout.LayoutParams(DIALOG_WIDTH, DIALOG_HEIGHT);
        setContentView(dialogView, params);
    }

    /**
     * Not a Dialog callback: the size is recomputed only when the host forwards the configuration
     * change to this method.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        LCMLog.d(TAG, "onConfigurationChanged()");
        LCMLog.i(TAG, "orientation:" + newConfig.orientation);
        doConfig(newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that setContentView replaces the content AlertDialog has
        // just installed.
        doConfig(DeviceUtils.getDeviceOrientation(mActivity));
        // Climbs up to three ancestors of dialogView, checking each for null. The direct parent
        // gets centered wrap-content bounds, and the third ancestor's background is made
        // transparent.
        View parent = (View) dialogView.getParent();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        View parent2 = null;
        View parent3 = null;
        if (parent != null) {
            parent.setLayoutParams(layoutParams);
            parent2 = (View) parent.getParent();
        }
        if (parent2 != null) {
            parent3 = (View) parent2.getParent();
        }
        if (parent3 != null) {
            parent3.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setButton(int whichButton, final CharSequence text, final OnClickListener listener) {
        switch (whichButton) {
            case Dialog.BUTTON_POSITIVE:
                if (listener != null) {
                    setButtonVisibility(Dialog.BUTTON_POSITIVE, View.VISIBLE);
                    if (text != null && !"".equals(text)) {
                        announcementButtonPositive.setText(text);
                    }
                    positiveClickListener = listener;
                }
                break;
            case Dialog.BUTTON_NEGATIVE:
                if (listener != null) {
                    setButtonVisibility(Dialog.BUTTON_NEGATIVE, View.VISIBLE);
                    if (text != null && !"".equals(text)) {
                        announcementButtonNegative.setText(text);
                    }
                    negativeClickListener = listener;
                }
                break;
            default:
                LCMLog.e(TAG, "invalid button id, please check.");
        }
    }

    /**
     * Any View visibility constant is applied as given.
     */
    public void setButtonVisibility(final int whichButton, final int visibility) {
        // Other button ids are logged and otherwise ignored.
        switch (whichButton) {
            case Dialog.BUTTON_POSITIVE:
                if (announcementButtonPositive != null) {
                    announcementButtonPositive.setVisibility(visibility);
                }
                break;
            case Dialog.BUTTON_NEGATIVE:
                if (announcementButtonNegative != null) {
                    announcementButtonNegative.setVisibility(visibility);
                }
                break;
            default:
                LCMLog.e(TAG, "invalid button id, please check.");
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // Writes into the custom message view instead of AlertDialog's, because doConfig swaps
        // that content out.
        announcementDialogMsg.setText(message);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Like setMessage, this targets the custom title view instead of AlertDialog's.
        announcementDialogTitle.setText(title);
    }
}
