/*
 * Holds one announcement's schedule, targeting data and layout JSON, or only an error when built
 * with the two-argument constructor, and can show it in a default dialog. applyDefault chooses
 * between showing that dialog and calling the caller's callback directly, based on the
 * before-login flag and the error type. showDefaultUI reads the title and content from the layout
 * JSON and passes them to LCMAnnouncementDialog. A skippable announcement gets only a positive
 * action, which reports dismissal and may continue the login flow; one that cannot be skipped gets
 * only a negative action, which closes the app.
 */
package com.sydelix.lcm.sdk.announcement;

import android.app.Activity;
import android.content.DialogInterface;

import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.base.utils.DateUtil;
import com.sydelix.lcm.sdk.LCMError;
import com.sydelix.lcm.sdk.LCMSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class LCMAnnouncement {

	private static final String TAG = LCMAnnouncement.class.getSimpleName();
	
	/**
	 * Null in the error-only form; showDefaultUI checks this before using resources.
	 */
	private LCMResource R;
	
	private int announcementId;
	private String layoutJson;
	private long startTime;
	private long endTime;
	private boolean canSkip;
	private String targetStoreType;
	private String targetCountry;
	private String targetAffcode;
	private String targetLid;
	private String targetAppVersion;
	private String targetSdkVersion;
	private boolean isBeforeLoginAnnouncement;
	
	private Activity mActivity;
	private LCMError lcmError;
	
	public interface AnnouncementCallback {
		void onDismiss();
	}
	
	public interface DefaultAnnouncementCallBack {
		void callback();
	}
	
	/**
	 * Error-only form. Activity, resources and layout stay null, canSkip is false, and ids and
	 * times are zero.
	 */
	public LCMAnnouncement(LCMError error, boolean beforeLoginNotice) {
		lcmError = error;
		isBeforeLoginAnnouncement = beforeLoginNotice;
	}
	
	public LCMAnnouncement(Activity activity, int announcementId, String layoutJson,
			long startTime, long endTime, int canSkip, String targetStoreType,
			String targetCountry, String targetAffcode, String targetLid,
			String targetAppVersion, String targetSdkVersion, boolean beforeLoginNotice) {
		R = LCMResource.getInstance(activity);
		mActivity = activity;
		this.announcementId = announcementId;
		this.layoutJson = layoutJson;
		this.startTime = startTime;
		this.endTime = endTime;
		// Any non-zero value, including a negative one, makes the announcement skippable.
		if (canSkip == 0) {
			this.canSkip = false;
		} else {
			this.canSkip = true;
		}
		this.targetStoreType = targetStoreType;
		this.targetCountry = targetCountry;
		this.targetAffcode = targetAffcode;
		this.targetLid = targetLid;
		this.targetAppVersion = targetAppVersion;
		this.targetSdkVersion = targetSdkVersion;
		this.isBeforeLoginAnnouncement = beforeLoginNotice;
	}
	
	private void showDialog(String title, String msg, final AnnouncementCallback callback) {
		LCMLog.d(TAG, "canSkip:" + this.canSkip);
		
		// Both button labels stay null. canSkip decides which one of the two listeners is set, and
		// the other stays null.
		String positiveButton = null;
		DialogInterface.OnClickListener positiveOnClickListener = null;
		String negativeButton = null;
		DialogInterface.OnClickListener negativeOnClickListener = null;

		if (this.canSkip) {
			positiveOnClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					LCMLog.d(TAG, "Positive button clicked");
					// continueProcessing runs only after a non-null callback has been told of the
					// dismissal.
					if (callback != null) {
						callback.onDismiss();
						continueProcessing();
					}
				}
			};
		} else {
			negativeOnClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					LCMLog.d(TAG, "Negative button clicked");
					// Finishes the activity, lets the SDK run its onDestroy, then ends the process
					// with System.exit(0).
					if (mActivity != null)
						mActivity.finish();
						
					LCMSDK.onDestroy(mActivity);
					System.exit(0);
				}
			};
		}
		
		LCMAnnouncementDialog.showDialog(
				mActivity,
				title,
				msg,
				positiveButton,
				positiveOnClickListener,
				negativeButton,
				negativeOnClickListener, false);
	}
	
	public void applyDefault(final DefaultAnnouncementCallBack callBack) {
		// The before-login check comes first, so such an announcement always goes to showDefaultUI
		// with a no-op callback, even in error-only form. callBack is never called on this branch.
		if (isBeforeLoginAnnouncement()) {
			showDefaultUI(new AnnouncementCallback() {
				@Override
				public void onDismiss() {

				}
			});
		} else if (getLCMError() != null) {
			// Both announcement error types hand control straight back through callBack; any other
			// error type does nothing.
			if (getLCMError().getErrorType() == LCMError.ErrorType.ANNOUNCEMENT_NONE_ERROR) {
				callBack.callback();
			} else if (getLCMError().getErrorType() == LCMError.ErrorType.ANNOUNCEMENT_ERROR) {
				callBack.callback();
			}
		} else {
			if (getLCMError() != null) {
				if (getLCMError().getErrorType() == LCMError.ErrorType.ANNOUNCEMENT_NONE_ERROR) {
					callBack.callback();
				} else if (getLCMError().getErrorType() == LCMError.ErrorType.ANNOUNCEMENT_ERROR) {
					callBack.callback();
				}
			} else {
				// With no error, callBack runs only after the dialog reports dismissal, which
				// happens only through a skippable announcement's positive button.
				showDefaultUI(new AnnouncementCallback() {
					@Override
					public void onDismiss() {
						callBack.callback();
					}
				});
			}
		}
	}
	
	/**
	 * Only before-login announcements continue. If LCMSDK.checkUpdate() returns false, the
	 * agreement and login step runs next; otherwise nothing happens here.
	 */
	public void continueProcessing() {
		LCMLog.w(TAG, "continueProcessing");
		LCMLog.d(TAG, "isBeforeLoginAnnouncement:" + isBeforeLoginAnnouncement);
		if (this.isBeforeLoginAnnouncement) {
			if (!LCMSDK.checkUpdate()) {
				LCMSDK.checkAgreementAndLogin();
			}
		}
	}
	
	public int getAnnouncementId() {
		return announcementId;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public LCMError getLCMError() {
		return lcmError;
	}
	
	public String getLayoutJson() {
		return layoutJson;
	}

	public long getStartTime() {
		return startTime;
	}
	
	public String getTargetAffcode() {
		return targetAffcode;
	}
	
	public String getTargetAppVersion() {
		return targetAppVersion;
	}

	public String getTargetCountry() {
		return targetCountry;
	}

	public String getTargetLid() {
		return targetLid;
	}

	public String getTargetSdkVersion() {
		return targetSdkVersion;
	}

	public String getTargetStoreType() {
		return targetStoreType;
	}

	public boolean isBeforeLoginAnnouncement() {
		return isBeforeLoginAnnouncement;
	}
	
	public boolean isCanSkip() {
		return canSkip;
	}
	
	public void showDefaultUI(final AnnouncementCallback callback) {
		LCMLog.d(TAG, "showDefaultUI(). layoutJson=" + this.layoutJson);
		// Missing "title" or "content" keys become empty strings via optString. A null or
		// malformed layout falls back to the unknown-announcement title and content resources,
		// and nothing is shown when there are no resources (error-only form).
		if (this.layoutJson != null) {
			try {
				JSONObject myJsonObject = new JSONObject(this.layoutJson);
				String title = myJsonObject.optString("title");
				String content = myJsonObject.optString("content");
				// image and link are read but not shown by the default UI
				myJsonObject.optString("image");
				myJsonObject.optString("link");

				this.showDialog(title, content, callback);
			} catch (JSONException e) {
				LCMLog.e(TAG, "showDefaultUI error, layoutJson has wrong format, please check", e);
	        	LCMLog.e(TAG, "Start to show a content unknown default UI");
				this.showDialog(R.getString("lcm_unknown_announcement_title"),
						R.getString("lcm_unknown_announcement_content"), callback);
			}
		} else {
			LCMLog.e(TAG, "Announcement layoutJson is null");
			if (R == null) {
				LCMLog.e(TAG, "No resources available, default UI not shown");
				return;
			}
        	LCMLog.e(TAG, "Start to show a content unknown default UI");

        	this.showDialog(R.getString("lcm_unknown_announcement_title"),
					R.getString("lcm_unknown_announcement_content"), callback);
		}
	}
	
	@Override
	public String toString() {
		// Each time is printed both raw and as formatted by DateUtil.
		String startTimeForDisp = DateUtil.date2StringDefault(DateUtil.parseDate(startTime));
		String endTimeForDisp = DateUtil.date2StringDefault(DateUtil.parseDate(endTime));

		String basicInfoString = "{" + "announcementId" + ":" + this.announcementId
				+ ", " + "layoutJson" + ":" + this.layoutJson
				+ ", " + "startTime" + ":" + this.startTime
				+ ", " + "startTimeForDisp" + ":" + startTimeForDisp
				+ ", " + "endTime" + ":" + this.endTime
				+ ", " + "canSkip" + ":" + this.canSkip
				+ ", " + "endTimeForDisp" + ":" + endTimeForDisp
				+ ", " + "targetStoreType" + ":" + this.targetStoreType
				+ ", " + "targetCountry" + ":" + this.targetCountry
				+ ", " + "targetAffcode" + ":" + this.targetAffcode
				+ ", " + "targetLid" + ":" + this.targetLid
				+ ", " + "targetAppVersion" + ":" + this.targetAppVersion
				+ ", " + "targetSdkVersion" + ":" + this.targetSdkVersion
				+ ", " + "isBeforeLoginAnnouncement" + ":" + this.isBeforeLoginAnnouncement;
		
		// lcmError is appended only when it is set, so the string for a full announcement has no
		// lcmError entry.
		if (this.lcmError != null) {
			basicInfoString += ", " + "lcmError" + ":" + this.lcmError;
		}
		
		basicInfoString += "}";
		
		return basicInfoString;
	}
}
