/*
 * Shows a consent dialog built from a named layout, with a title, an HTML message, a check box and
 * two buttons. The positive button only responds once the box is ticked. The static showDialog
 * builds a fresh instance on the UI thread, fills it through the overridden setters, shows it and
 * records it for getInstance. Views are looked up in the constructor, so the setters work before
 * show. onCreate then sizes the content to 80% of the screen width and centres it, and each button
 * calls its stored listener, if any, before dismissing.
 */
package com.sydelix.lcm.sdk.agreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelix.lcm.base.utils.DeviceUtils;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;

@SuppressWarnings("deprecation")
public class LCMAgreementDialog extends AlertDialog {

	private static final String TAG                          = LCMAgreementDialog.class.getSimpleName();

	/**
	 * Content width and height last computed by doConfig; the height is always WRAP_CONTENT there.
	 */
	private int                DIALOG_WIDTH;
	private int                DIALOG_HEIGHT;

	private Activity           mActivity;

	/**
	 * The most recently shown dialog, set by showDialog after show(). It is null until the first
	 * call and is not cleared by this class when the dialog is dismissed.
	 */
	private static LCMAgreementDialog mInstance;

	/**
	 * Set by setButton only when a non-null listener is given. The button click handlers call them
	 * with this dialog and the matching BUTTON_ constant.
	 */
	private DialogInterface.OnClickListener positiveClickListener;
	private DialogInterface.OnClickListener negativeClickListener;
	private View                dialogView;
	private LinearLayout.LayoutParams params;
	private LCMResource                 R;
	/**
	 * Applied once in the constructor, so by default a touch outside the dialog does not dismiss
	 * it.
	 */
	private boolean             canceledOnTouchOutside            = false;
	private TextView            title;
	private TextView            message;
	private Button              buttonPositive;
	private Button              buttonNegative;
	private CheckBox            agreeCb;

	/**
	 * Constructs an instance based on the supplied activity.
	 * 
	 * @param activity
	 */
	private LCMAgreementDialog(final Activity activity) {
		super(activity);
		// R must be set before initView, which resolves the layout and every view id through it.
		this.R = LCMResource.getInstance(activity);
		this.mActivity = activity;
		this.setCanceledOnTouchOutside(canceledOnTouchOutside);
		this.initView();
	}

	private LCMAgreementDialog(final Activity activity, int width, int height) {
		this(activity);
			DIALOG_WIDTH = width;
			DIALOG_HEIGHT = height;
	}

	public static LCMAgreementDialog getInstance() {
		return mInstance;
	}

	private void initView() {

		this.dialogView = this.R.getLayoutForView("lcm_agreement_dialog");
		// Each lookup is cast to a specific widget type, so the layout must declare these ids with
		// those types.
		this.title = (TextView) this.dialogView.findViewById(R.getId("agreement_dialog_title"));
		this.message = (TextView) this.dialogView.findViewById(R.getId("agreement_dialog_msg"));
		this.agreeCb = (CheckBox) this.dialogView.findViewById(R.getId("agreement_dialog_cb"));
		this.buttonPositive = (Button) this.dialogView.findViewById(R.getId("agreement_button_positive"));
		this.buttonNegative = (Button) this.dialogView.findViewById(R.getId("agreement_button_negative"));

		this.setClickListener();
	}

	private void setClickListener() {
		// Ticking the box makes the positive button respond and switches it to the enabled text
		// colour; unticking reverses both.
		this.agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					buttonPositive.setClickable(true);
					buttonPositive.setTextColor(R.getColor("lcm_agreement_btn_positive_textcolor_enable"));
				} else {
					buttonPositive.setClickable(false);
					buttonPositive.setTextColor(R.getColor("lcm_agreement_btn_positive_textcolor_disable"));
				}
			}
		});
		this.buttonPositive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (positiveClickListener != null) {
					positiveClickListener.onClick(LCMAgreementDialog.this, AlertDialog.BUTTON_POSITIVE);
				}
				// The dialog closes after every click, whether or not a listener was set.
				dismiss();
			}
		});
		// This must stay after setOnClickListener above, because Android's setOnClickListener
		// marks the view clickable again. Here it keeps the positive button inert until the box is
		// ticked.
		this.buttonPositive.setClickable(false);
		this.buttonNegative.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (negativeClickListener != null) {
					negativeClickListener.onClick(LCMAgreementDialog.this, AlertDialog.BUTTON_NEGATIVE);
				}
				dismiss();
			}
		});
	}

	public static void showDialog(final Activity activity, final String title, final String msg,
			final String positiveButtonRes, final DialogInterface.OnClickListener positiveButtonOnClickListener,
			final String negativeButtonRes, final DialogInterface.OnClickListener negativeButtonOnClickListener, final boolean cancelable) {

		// Construction and show run on the UI thread, so this can be called from any thread.
		// mInstance is updated only once the dialog is showing.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				LCMAgreementDialog dialog = new LCMAgreementDialog(activity);
				dialog.setCancelable(cancelable);
				dialog.setTitle(title);
				dialog.setMessage(msg);
				// A null listener leaves that button's visibility and text as the layout has them,
				// since setButton ignores it.
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonRes,
						positiveButtonOnClickListener);
				dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButtonRes,
						negativeButtonOnClickListener);

				dialog.show();
				mInstance = dialog;
			}
		});
	}

	public void doConfig(int orientation) {
		// For example, a screen width of 1080 gives 864. The content view is then re-set with
		// these params.
		DIALOG_WIDTH = (int) (DeviceUtils.getScreenWidth(mActivity) * 0.8);
		DIALOG_HEIGHT = LinearLayout.LayoutParams.WRAP_CONTENT;
		this.params = new LinearLayout.LayoutParams(DIALOG_WIDTH, DIALOG_HEIGHT);
		this.setContentView(this.dialogView, params);
	}

    /**
     * Re-runs doConfig so the width follows the screen width reported after the change.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        LCMLog.d(TAG, "onConfigurationChanged()");
        LCMLog.i(TAG, "orientation:" + newConfig.orientation);
        doConfig(newConfig.orientation);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The parent walk below relies on setContentView in doConfig having attached dialogView
		// first.
		doConfig(DeviceUtils.getDeviceOrientation(mActivity));
		
		// This walks three levels up from dialogView. The direct parent is given centred
		// wrap-content FrameLayout params, and the great-grandparent gets a transparent
		// background; each step is skipped when a parent is missing.
		View v = (View) this.dialogView.getParent();

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		flp.gravity = Gravity.CENTER;
		View parent = null;
		if (v != null) {
			v.setLayoutParams(flp);
			parent = (View) v.getParent();
		}
		if (parent != null) {
			View greatParent = (View) parent.getParent();
			if (greatParent != null) {
				greatParent.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	@Override
	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener onClickListener) {
		switch (whichButton) {
		case AlertDialog.BUTTON_NEGATIVE:
			if (onClickListener != null) {
				setButtonVisibility(AlertDialog.BUTTON_NEGATIVE, View.VISIBLE);
				if (text != null && !"".equals(text)) {
					this.buttonNegative.setText(text);
				}
				negativeClickListener = onClickListener;
			}
			break;
		case AlertDialog.BUTTON_POSITIVE:
			if (onClickListener != null) {
				setButtonVisibility(AlertDialog.BUTTON_POSITIVE, View.VISIBLE);
				if (text != null && !"".equals(text)) {
					this.buttonPositive.setText(text);
				}
				positiveClickListener = onClickListener;
			}
			break;
		default:
			LCMLog.e(TAG, "invalid button id, please check.");
			break;
		}
	}

	public void setButtonVisibility(int button, int visibility) {
		switch (button) {
		case AlertDialog.BUTTON_NEGATIVE:
			if (this.buttonNegative != null) {
				this.buttonNegative.setVisibility(visibility);
			}
			break;
		case AlertDialog.BUTTON_POSITIVE:
			if (this.buttonPositive != null) {
				this.buttonPositive.setVisibility(visibility);
			}
			break;
		default:
			LCMLog.e(TAG, "invalid button id, please check.");
			break;
		}
	}

	@Override
    public void setMessage(CharSequence msg) {
		// The message is parsed as HTML, so tags in msg are rendered. Because msg is cast to
		// String, it must be passed as a String.
		this.message.setText(Html.fromHtml((String) msg));
    }
	
	@Override
	public void setTitle(CharSequence text) {
		// A null or empty title leaves the title view untouched, so its visibility and text come
		// from the layout.
		if (text != null && !"".equals(text)) {
			this.title.setVisibility(View.VISIBLE);
			this.title.setText(text);
		}
	}

}
