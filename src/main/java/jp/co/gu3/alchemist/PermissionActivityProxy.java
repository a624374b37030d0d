/*
 * Static relay that forwards activity lifecycle calls and permission results to a single
 * registered PermissionActivityListener; each call is dropped while no listener is set.
 */
package jp.co.gu3.alchemist;

import android.content.Intent;

public class PermissionActivityProxy {
	/**
	 * Shared by all callers; setListener replaces it, and setting null turns forwarding off.
	 */
	static private PermissionActivityListener m_Listener;

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(m_Listener != null)
			m_Listener.onActivityResult(requestCode, resultCode, data);
	}

	public static void onPause() {
		if(m_Listener != null)
			m_Listener.onPause();
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The holder is built before the null check, so the rationale flags are read from the
		// current Unity activity even when no listener is registered.
		PermissionActivityListener.PermissionResultData resultData =
				new PermissionActivityListener.PermissionResultData(requestCode, permissions, grantResults);
		if(m_Listener != null)
			m_Listener.onRequestPermissionsResult(resultData);
	}

	public static void onRestart() {
		if(m_Listener != null)
			m_Listener.onRestart();
	}

	public static void onResume() {
		if(m_Listener != null)
			m_Listener.onResume();
	}

	public static void onStart() {
		if(m_Listener != null)
			m_Listener.onStart();
	}

	public static void onStop() {
		if(m_Listener != null)
			m_Listener.onStop();
	}

	public static void setListener(PermissionActivityListener listener) {
		m_Listener = listener;
	}
}
