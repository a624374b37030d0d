/*
 * Logs the result of the enter-server role upload, and logs a further success line when the result
 * is the string "true".
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.util.Log;

import com.downjoy.ResultListener;

final class RoleUploadListener implements ResultListener {
	@Override
	public final void onResult(Object responseBean) {
		Log.e("sfwarning", "上传角色result:" + responseBean);
		if (((String) responseBean).equals("true")) {
			Log.e("sfwarning", "上传角色信息接口调用成功1！");
		}
	}
}
