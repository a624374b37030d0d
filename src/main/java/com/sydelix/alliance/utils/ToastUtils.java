/*
 * Shows a Toast from a resource id, a plain text or a format string with arguments; every overload
 * ends in show(Context, CharSequence, int), with LENGTH_SHORT when no duration is given.
 */
package com.sydelix.alliance.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * Throws even when reached by reflection, so no instance can be created.
	 */
	private ToastUtils() {
		throw new AssertionError();
	}

	public static void show(Context context, int resId) {
		show(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId, int duration) {
		show(context, context.getResources().getText(resId), duration);
	}

	public static void show(Context context, int resId, int duration,
							Object... args) {
		show(context, String.format(context.getResources().getString(resId),
				args), duration);
	}

	public static void show(Context context, int resId, Object... args) {
		show(context, String.format(context.getResources().getString(resId),
				args), Toast.LENGTH_SHORT);
	}

	public static void show(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, CharSequence text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	/**
	 * Java picks non-varargs overloads first, so show(ctx, "%d", 5) goes to show(Context,
	 * CharSequence, int) and treats 5 as the duration, not as a format argument.
	 */
	public static void show(Context context, String format, int duration,
							Object... args) {
		show(context, String.format(format, args), duration);
	}

	public static void show(Context context, String format, Object... args) {
		show(context, String.format(format, args), Toast.LENGTH_SHORT);
	}

}
