/*
 * Shows a non-cancelable alert dialog with a title, a message and one button that closes it, using
 * a layout loaded through LCMResource. create builds a dialog, fills its texts and records it as
 * the latest instance returned by getInstance. dismiss clears that static reference and the static
 * dialogView only while they still point at this dialog. onCreate sizes the content to 80% of the
 * screen width with wrapped height, centers its container and clears the outer background.
 * onConfigChanged is not a framework override, so it reapplies the sizing only when a caller
 * forwards configuration changes to it.
 */
package com.sydelix.lcm.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelix.lcm.base.utils.DeviceUtils;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;

public class PermissionDefaultDialog extends AlertDialog {
    private static final String TAG = "PermissionDefaultDialog";

    /**
     * Latest dialog built by create, reachable statically through getInstance until that dialog is
     * dismissed.
     */
    private static PermissionDefaultDialog mInstance;
    private LCMResource R;
    private int DIALOG_WIDTH;
    private int DIALOG_HEIGHT;
    private Activity mActivity;

    /**
     * Public static alias of the most recently inflated layout; every constructor call overwrites
     * it, even for a dialog never shown.
     */
    public static View dialogView;
    private View mDialogView;
    private LinearLayout.LayoutParams params;

    private TextView message;
    private TextView title;
    private TextView button;

    public PermissionDefaultDialog(Activity context) {
        super(context);
        R = LCMResource.getInstance(context);
        mActivity = context;
        this.setCanceledOnTouchOutside(false);
        // initView runs in the constructor so the text views exist before create calls setTitle,
        // setMessage and setButtonText.
        initView();
    }

    private PermissionDefaultDialog(Activity context, int width, int height) {
        this(context);
        DIALOG_WIDTH = width;
        DIALOG_HEIGHT = height;
    }

    public static PermissionDefaultDialog create(Activity context, String title, String message, String text) {
        PermissionDefaultDialog instance = new PermissionDefaultDialog(context);
        // Together with setCanceledOnTouchOutside(false), this blocks back-key and outside-tap
        // closing, so only the button dismisses the dialog.
        instance.setCancelable(false);
        instance.setTitle(title);
        instance.setMessage(message);
        instance.setButtonText(text);
        mInstance = instance;
        return instance;
    }

    public static PermissionDefaultDialog getInstance(){
        return mInstance;
    }

    private void initView() {
        mDialogView = R.getLayoutForView("lcm_permission_default_dialog");
        dialogView = mDialogView;
        message = (TextView) mDialogView.findViewById(R.getId("permission_dialog_message"));
        title = (TextView) mDialogView.findViewById(R.getId("permission_dialog_title"));
        button = (TextView) mDialogView.findViewById(R.getId("permission_dialog_btn"));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void doConfig(int orientation) {
        // Width is re-read from the screen on each call, so rotation is picked up: a 1080 px wide
        // screen gives 864 px, and height wraps the content.
        DIALOG_WIDTH = (int)(DeviceUtils.getScreenWidth(mActivity) * 0.8);
        DIALOG_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
        params = new LinearLayout.LayoutParams(DIALOG_WIDTH, DIALOG_HEIGHT);
        setContentView(mDialogView, params);
    }

    @Override
    public void dismiss() {
        // Clearing only matching references keeps a newer dialog reachable when an older one is
        // dismissed.
        if (mInstance == this) {
            mInstance = null;
        }
        if (dialogView == mDialogView) {
            dialogView = null;
        }
        super.dismiss();
    }

    public void onConfigChanged(Configuration newConfig) {
        LCMLog.d(TAG, "onConfigurationChanged()");
        LCMLog.i(TAG, "orientation:" + newConfig.orientation);
        doConfig(newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doConfig(DeviceUtils.getDeviceOrientation(mActivity));
        // setContentView in doConfig has already attached the layout, so its parent is centered at
        // wrap-content size, and the view two levels above it gets a transparent background; the
        // null checks stop the walk if the hierarchy is shallower.
        View parentView = (View)mDialogView.getParent();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        View decorView = null;
        if(parentView != null){
            parentView.setLayoutParams(layoutParams);
            decorView = (View)parentView.getParent();
        }
        if(decorView != null){
            View parentDecorView = (View)decorView.getParent();
            if(parentDecorView != null){
                parentDecorView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public void setButtonText(CharSequence msg) {
        button.setText(msg);
    }

    @Override
    public void setMessage(CharSequence msg) {
        message.setText(msg);
    }

    @Override
    public void setTitle(CharSequence text) {
        // Null or empty text leaves the title's visibility and any earlier text unchanged.
        if (text != null && !"".equals(text)) {
            title.setVisibility(View.VISIBLE);
            title.setText(text);
        }
    }
}
