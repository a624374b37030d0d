/*
 * Logs the Downjoy SDK's response to a role level-up upload at error level.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.util.Log;

import com.downjoy.ResultListener;

final class LevelUpUploadListener implements ResultListener {
	@Override
	public final void onResult(Object responseBean) {
		Log.e("sfwarning", "角色升级result:" + responseBean);
	}
}
