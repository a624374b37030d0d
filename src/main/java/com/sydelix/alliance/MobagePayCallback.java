package com.sydelix.alliance;

/**
 * The result of a channel payment: code, the result JSON and an error JSON (null on success).
 */
public interface MobagePayCallback {

	public void onSuccess(int code, String message, String errMessage);

	public void onFaild(int code, String message, String errMessage);

	public void onCancel(int code, String message, String errMessage);
}
