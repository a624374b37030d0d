/*
 * Declares the callbacks a permission-aware component receives from the activity, plus a holder
 * that bundles one permission request result with a per-permission flag read from the current
 * Unity activity when the holder is built.
 */
package jp.co.gu3.alchemist;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public interface PermissionActivityListener {

	class PermissionResultData {
		public int m_RequestCode;
		public String[] m_Permissions;
		public int[] m_GrantResults;
		public int[] m_IsCheckedHideDialog;

		public PermissionResultData(
				int requestCode,
				String[] permissions,
				int[] grantResults) {
			m_RequestCode = requestCode;
			m_Permissions = permissions;
			m_GrantResults = grantResults;
			// One flag slot per grant result; the loop in UpdateDialogHideFlag reads m_Permissions
			// at the same index, so permissions must have at least as many entries as
			// grantResults.
			m_IsCheckedHideDialog = new int[m_GrantResults.length];

			UpdateDialogHideFlag();
		}

		void UpdateDialogHideFlag() {
			Activity activity = UnityPlayer.currentActivity;

			// Below API 23 every flag keeps the 0 it got at array creation, because
			// shouldShowRequestPermissionRationale is only called from 23 up.
			if (Build.VERSION.SDK_INT >= 23) {
				for (int i = 0; i < m_IsCheckedHideDialog.length; ++i) {
					if (activity.shouldShowRequestPermissionRationale(m_Permissions[i])) {
						m_IsCheckedHideDialog[i] = 1;
					} else {
						m_IsCheckedHideDialog[i] = 0;
					}
				}
			}
		}
	}

	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onRequestPermissionsResult(PermissionResultData data);

	void onStart();
	void onRestart();

	void onResume();
	void onPause();

	void onStop();
}
