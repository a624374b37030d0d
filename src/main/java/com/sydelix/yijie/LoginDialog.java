/*
 * A full-screen dialog that cannot be cancelled, showing a background image and one button, and
 * passing the button press and the back key to listeners the caller supplies. The constructors
 * keep the context's resources and package name, which onCreate uses to look up the layout, the
 * button, the image view and the drawables by name at runtime. The background comes from an asset
 * named in the app's "login_bg" metadata, and falls back to a portrait or landscape drawable.
 * onStart and each regain of window focus call hideNavigation so the system bars stay hidden. With
 * no back listener set, the back key starts the alliance quit flow.
 */
package com.sydelix.yijie;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.sydelix.alliance.MobageAlliance;
import com.sydelix.alliance.MobageAllianceQuitCompleteListener;
import com.sydelix.alliance.utils.AllianceMLog;
import com.sydelix.alliance.utils.Utils;

/**
 * @ClassName: LoginDialog
 * @Description: 登录对话框
 */
public class LoginDialog extends Dialog {
	private static final String TAG = "LoginDialog";
	private Context mContext;
	/**
	 * Resources and package name let onCreate resolve layout, id and drawable names through
	 * getIdentifier instead of generated R constants.
	 */
	private Resources mRes;
	private String packageName;
	private int width;
	private Button mButton;
	/**
	 * When set, this takes over the back key entirely; when null, onKeyDown starts the quit flow
	 * instead.
	 */
	private OnClickListener onClickBackListener;
	/**
	 * Called on a button press, with the resolved id of login_btn passed as the which argument.
	 */
	private OnClickListener onClickListener;
	private ImageView mImageView;

	public LoginDialog(Context context) {
		// The translucent full-screen theme covers the whole screen with no title bar, and
		// setCancelable(false) stops back from dismissing the dialog, so onKeyDown alone decides
		// what back does.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setCancelable(false);
		mContext = context;
		mRes = mContext.getResources();
		packageName = mContext.getPackageName();
		width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	/**
	 * With this constructor the back key goes to the quit flow unless setOnClickBackListener is
	 * called later.
	 */
	public LoginDialog(Context context, OnClickListener onClickListener) {
		this(context);
		this.onClickListener = onClickListener;
	}

	public LoginDialog(Context context, OnClickListener onClickListener, OnClickListener onClickBackListener) {
		this(context);
		this.onClickListener = onClickListener;
		this.onClickBackListener = onClickBackListener;
	}

	public OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void hideNavigation() {
		AllianceMLog.d(TAG, "build version: " + Build.VERSION.SDK_INT + ", flags: "
                + (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));

		// API 12 to 18 can only dim the bars with low-profile mode; the immersive flags need API
		// 19, so newer devices hide both the status and navigation bars.
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
			this.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LOW_PROFILE);
		} else if (Build.VERSION.SDK_INT >= 19) {
			final View decorView = this.getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

			// Re-applies the flags once the system bars come back
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					AllianceMLog.d(TAG, "onSystemUiVisibilityChange - visibility: " + visibility);
					// Reacts only when the FULLSCREEN bit is cleared; the re-set below changes
					// visibility again but with that bit on, so it does not trigger itself in a
					// loop.
					if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
					}
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getIdentifier returns 0 for a name missing from the package, and inflating id 0 throws,
		// so the layout name must exist.
		View v = getLayoutInflater().inflate(mRes.getIdentifier("dialog_login_layout", "layout", packageName), null);
		setContentView(v);
		mButton = (Button) v.findViewById(mRes.getIdentifier("login_btn", "id", packageName));
		Bitmap bitmap = null;
		// The metadata value is used as an asset path; if it is empty or missing, the asset load
		// is skipped and the drawable fallback is used.
		String imageUrl = Utils.getMetadataKey(mContext, "login_bg");
		int screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		if (!TextUtils.isEmpty(imageUrl)) {
			bitmap = Utils.getImageFromAssets(mContext, imageUrl, screenWidth);
		}
		// Also reached when the asset load returns null, so a bad asset path still gets a
		// background.
		if (bitmap == null) {
		    String bgName = "mobage_splash_p";
		    Configuration cfg = getContext().getResources().getConfiguration();
		    // A landscape configuration loads mobage_splash_l, and any other orientation keeps
		    // mobage_splash_p.
		    if (Configuration.ORIENTATION_LANDSCAPE == cfg.orientation) {
		        bgName = "mobage_splash_l";
		    }
		    int id = mRes.getIdentifier(bgName, "drawable", packageName);
			bitmap = Utils.getImageFromRes(mContext, id, screenWidth);
		}
		mImageView = (ImageView) v.findViewById(mRes.getIdentifier("login_bg", "id", packageName));
		// Both checks are needed: the fallback drawable may not resolve, and the layout may lack a
		// login_bg view.
		if (bitmap != null && mImageView != null) {
			mImageView.setImageBitmap(bitmap);
		}

		if (mButton != null) {
			mButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onClickListener != null) {
						// Passing the login_btn id as which lets a listener shared with the back
						// key tell the two apart, since back reports KEYCODE_BACK.
						onClickListener.onClick(LoginDialog.this, mRes.getIdentifier("login_btn", "id", packageName));
					}
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AllianceMLog.i(TAG, "keyCode:" + keyCode + "  KeyEvent:" + event.getKeyCode());
		// A registered back listener takes priority over the quit flow below.
		if (keyCode == KeyEvent.KEYCODE_BACK && null != onClickBackListener) {
			onClickBackListener.onClick(this, KeyEvent.KEYCODE_BACK);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no quit-complete listener on the alliance singleton, the dialog passes its own,
			// which dismisses and exits the process; mContext must be an Activity for the cast.
			if (MobageAlliance.getInstance().getMobageAllianceQuitCompleteListener() == null) {
				AllianceMLog.i(TAG, "quit complete is null");
				MobageAlliance.getInstance().quitAlliance((Activity) mContext, new MobageAllianceQuitCompleteListener() {
					@Override
					public void onQuitComplete() {
						dismiss();
						System.exit(0);
					}
				});
			} else {
				AllianceMLog.i(TAG, "yijie quit");
				// A false result, which YijieUtility also returns when no channel implementation
				// is loaded, makes the alliance quit listener run directly through Utils.
				boolean has = YijieUtility.getInstance().quit((Activity) mContext);
				if (!has) {
					Utils.callQuitListener();
				}
			}
		}
		// The superclass still sees the key, but because the dialog is not cancelable it is not
		// dismissed by back.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    AllianceMLog.i(TAG, "onRestoreInstanceState");
	}

	@Override
	protected void onStart() {
	    super.onStart();
	    AllianceMLog.i(TAG, "onStart");
	    // Called on every start so the bars are hidden as soon as the dialog appears.
	    hideNavigation();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    AllianceMLog.i(TAG, "onWindowFocusChanged");
	    super.onWindowFocusChanged(hasFocus);
	    // Focus can come back with the bars showing, for example after a system dialog, so they
	    // are hidden again.
	    if(hasFocus){
	     this.hideNavigation();
	    }
	}


	/**
	 * Does nothing before onCreate has found the button, and the value is not kept for later.
	 */
	public void setLoginButtonEnable(boolean enalbe) {
		AllianceMLog.i(TAG, "setLoginButtonEnable:" + enalbe);
		if (mButton != null)
			mButton.setEnabled(enalbe);
	}

	public void setOnClickBackListener(OnClickListener onClickBackListener) {
		this.onClickBackListener = onClickBackListener;
	}

	/**
	 * Read only at click time, so replacing it after onCreate still takes effect.
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
}
