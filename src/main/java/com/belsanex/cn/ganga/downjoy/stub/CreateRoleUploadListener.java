/*
 * Logs the Downjoy SDK's response to a role-creation upload at error level.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.util.Log;

import com.downjoy.ResultListener;

final class CreateRoleUploadListener implements ResultListener {
	@Override
	public final void onResult(Object responseBean) {
		Log.e("sfwarning", "创建角色result:" + responseBean);
	}
}
