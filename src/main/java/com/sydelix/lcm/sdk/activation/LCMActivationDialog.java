/*
 * Shows the activation-code prompt as one shared, lazily built dialog with a title, a message, a
 * code input and two buttons. showDialog fetches the instance through getInstance, fills in text
 * and listeners, then shows it. The layout is inflated once in the constructor and attached at its
 * computed size in onCreate. The code input is held in a static field so getActivateCode can read
 * it from a button listener without a reference to the dialog. Each button runs its listener first
 * and then dismisses the dialog.
 */
package com.sydelix.lcm.sdk.activation;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelix.lcm.base.utils.DeviceUtils;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;

public class LCMActivationDialog extends Dialog {
    /**
     * Static so getActivateCode works without an instance; it points at the input of the most
     * recently built dialog.
     */
    private static EditText activateCodeInput;
    private TextView activateDialogTitle;
    private TextView activateDialogMsg;
    private Button activateButtonPositive;
    private Button activateButtonNegative;
    private DialogInterface.OnClickListener positiveClickListener;
    private DialogInterface.OnClickListener negativeClickListener;

    private static LCMResource R;

    private View dialogView;

    private static final String TAG = LCMActivationDialog.class.getSimpleName();

    /**
     * The one dialog returned by getInstance; nothing shown here clears it, so every showDialog
     * reuses it with whatever text and listeners it still holds.
     */
    private static LCMActivationDialog mInstance;
    private LinearLayout.LayoutParams params;
    private boolean caceledOnTouchOutside = false;

    //default width and height
    private int DIALOG_WIDTH;
    private int DIALOG_HEIGHT;

    public LCMActivationDialog(Activity context, int theme) {
        super(context, theme);
        int width = DeviceUtils.getScreenWidth(context);
        boolean isLandscape = DeviceUtils.isLandscape(context);
        // For a 1080 by 1920 portrait screen, baseWidth is 1080 and the dialog is 864 wide; in
        // landscape the screen height is used instead.
        int baseWidth = isLandscape ? DeviceUtils.getScreenHeight(context) : width;
        // 80% of the screen height in landscape, of the width otherwise.
        this.DIALOG_WIDTH = (int) (baseWidth * 0.8);
        this.DIALOG_HEIGHT = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The field initializer has already run, so this is false and touches outside the dialog
        // do not close it.
        this.setCanceledOnTouchOutside(caceledOnTouchOutside);
        // Inflation happens here, so the views exist before setTitle, setMessage or setButton are
        // called.
        initView();
    }

    /**
     * initView runs inside this(), and the given size still applies because DIALOG_WIDTH and
     * DIALOG_HEIGHT are first read in onCreate.
     */
    public LCMActivationDialog(Activity context, int theme, int width, int height) {
        this(context, theme);
        this.DIALOG_WIDTH = width;
        this.DIALOG_HEIGHT = height;
    }

    public static String getActivateCode() {
        // A null text yields an empty string rather than null, so callers can test the result with
        // an emptiness check alone.
        if (activateCodeInput.getText() == null) return "";
        return activateCodeInput.getText().toString();
    }

    public static LCMActivationDialog getInstance(Activity context) {
        // Only the first call builds the dialog and resolves R; later calls return the same dialog
        // whatever activity they pass.
        if (mInstance == null) {
            R = LCMResource.getInstance(context);
            mInstance = new LCMActivationDialog(context, R.getStyle("LCM_TransparentDialog"));
        }
        return mInstance;
    }

    private void initView() {
        this.dialogView = R.getLayoutForView("lcm_activation_dialog");
        this.activateDialogTitle = dialogView.findViewById(R.getId("activate_dialog_title"));
        this.activateDialogMsg = dialogView.findViewById(R.getId("activate_dialog_msg"));
        activateDialogMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        activateCodeInput = dialogView.findViewById(R.getId("activate_code_input"));

        activateButtonPositive = dialogView.findViewById(R.getId("activate_button_positive"));
        activateButtonNegative = dialogView.findViewById(R.getId("activate_button_negative"));
        setClickListener();
    }

    private void setClickListener() {
        activateButtonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (positiveClickListener != null) {
                    // The listener runs before dismiss, so anything it posts to the main looper,
                    // such as showing the dialog again, runs after the dialog has closed.
                    positiveClickListener.onClick(LCMActivationDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
               LCMActivationDialog.this.dismiss();
            }
        });
        activateButtonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (negativeClickListener != null) {
                    negativeClickListener.onClick(LCMActivationDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                LCMActivationDialog.this.dismiss();
            }
        });
    }


    public static void showDialog(Activity context, String title,
                                  String msg,
                                  String buttonPositiveText,
                                  DialogInterface.OnClickListener positiveClickListener,
                                  String buttonNegativeText,
                                  DialogInterface.OnClickListener negativeClickListener,
                                  boolean cancelable) {
        R = LCMResource.getInstance(context);
        int style = R.getStyle("LCM_TransparentDialog");
        LCMActivationDialog dialog = getInstance(context);
        dialog.setCancelable(cancelable);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        // With a null listener, setButton leaves that button's visibility, label and earlier
        // listener as they were.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonPositiveText, positiveClickListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttonNegativeText, negativeClickListener);

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The size worked out in the constructor is applied here; the height is WRAP_CONTENT
        // unless the four-argument constructor set it.
        this.params = new LinearLayout.LayoutParams(DIALOG_WIDTH, DIALOG_HEIGHT);
        this.setContentView(dialogView, params);

        // setContentView places dialogView inside window containers; its direct parent is set to
        // wrap its content and be centred.
        View parentView = (View) dialogView.getParent();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        //NOTICE: parentView may be null, make sure parentView is valid before do the setting.
        if (parentView != null) {
            parentView.setLayoutParams(layoutParams);
            parentView = (View) parentView.getParent();
        }

        if (parentView != null) {
            // This view is three levels above dialogView; it gets a transparent background only
            // when every level up to it exists.
            parentView = (View) parentView.getParent();
            if (parentView != null) {
                parentView.setBackgroundColor(Color.TRANSPARENT);
            }

        }
    }

    /**
     * Set a listener to be invoked when the given button of the dialog is pressed.
     *
     * @param whichButton Which button to set the listener on, can be one of
     *                    {@link DialogInterface#BUTTON_POSITIVE}, {@link DialogInterface#BUTTON_NEGATIVE}
     * @param text        The text to display in the button
     * @param listener    The {@link android.content.DialogInterface.OnClickListener} to use.
     */
    public void setButton(int whichButton, final CharSequence text, final DialogInterface.OnClickListener listener) {
        switch (whichButton) {
            case BUTTON_POSITIVE:
                if (listener != null) {
                    setButtonVisibility(BUTTON_POSITIVE, View.VISIBLE);
                    // Null or empty text keeps the label from the layout; the button is made
                    // visible only when a listener is given.
                    if (text != null && !"".equals(text))
                        activateButtonPositive.setText(text);
                    positiveClickListener = listener;
                }
                break;
            case BUTTON_NEGATIVE:
                if (listener != null) {
                    setButtonVisibility(BUTTON_NEGATIVE, View.VISIBLE);
                    if (text != null && !"".equals(text))
                        activateButtonNegative.setText(text);
                    negativeClickListener = listener;
                }
                break;
            default:
                LCMLog.e(TAG, "invalid button id, please check.");
        }
    }

    /**
     * Set the buttons visibility.
     *
     * @param whichButton Which button to set the visibility, can be one of
     *                    {@link DialogInterface#BUTTON_POSITIVE}, {@link DialogInterface#BUTTON_NEGATIVE}
     * @param visibility  The visibility to set the button, can be one of
     *                    {@link android.view.View#VISIBLE}, {@link android.view.View#GONE}
     */
    public void setButtonVisibility(int whichButton, int visibility) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                if (this.activateButtonPositive != null)
                    this.activateButtonPositive.setVisibility(visibility);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                if (this.activateButtonNegative != null)
                    this.activateButtonNegative.setVisibility(visibility);
                break;
            default:
                LCMLog.e(TAG, "invalid button id, please check.");
        }
    }

    public void setMessage(CharSequence message) {
        // A null or empty message leaves the earlier text and visibility untouched, so on the
        // reused dialog a previous message stays.
        if (message != null && !"".equals(message)) {
            activateDialogMsg.setVisibility(View.VISIBLE);
            activateDialogMsg.setText(message);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Same rule as setMessage; overriding Dialog.setTitle puts the title into the custom
        // layout's view instead of the window title.
        if (title != null && !"".equals(title)) {
            activateDialogTitle.setVisibility(View.VISIBLE);
            activateDialogTitle.setText(title);
        }
    }
}
