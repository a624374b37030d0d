/*
 * Wraps one static AppGuardClient built by Init from an Activity; Pause, Resume, Cleanup and
 * SetUserId forward to it only when it exists and reports itself initialized, and otherwise do
 * nothing.
 */
package jp.co.gu3.alchemist;

import android.app.Activity;

import com.inca.security.AppGuard.AppGuardClient;

public class AppGuardAccesser
{
	private static AppGuardClient mAppGuardClient = null;

	public static boolean Init(Activity activity)
	{
		try
		{
			mAppGuardClient = new AppGuardClient(activity, null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// If the constructor throws, the field keeps its earlier value, which is null before
			// any successful Init.
			return false;
		}

		return true;
	}

	public static void Pause()
	{
		if (IsEnable())
		{
			mAppGuardClient.pause();
		}
	}

	public static void Resume()
	{
		if (IsEnable())
		{
			mAppGuardClient.resume();
		}
	}

	public static void Cleanup()
	{
		if (IsEnable())
		{
			mAppGuardClient.cleanup();
		}
	}

	public static void SetUserId(String userId)
	{
		if (IsEnable())
		{
			mAppGuardClient.setUserId(userId);
		}
	}

	private static boolean IsEnable()
	{
		return mAppGuardClient != null && mAppGuardClient.isInitialized();
	}
}
