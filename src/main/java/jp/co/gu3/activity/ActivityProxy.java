package jp.co.gu3.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Activityのプロキシを設定し、複数のイベントにフックするための機能
 * 
 */
public class ActivityProxy {
	
	/**
	 * A weak reference keeps the proxy from holding the activity alive.
	 */
	protected WeakReference<Activity> currentActivity = null;
	
	/**
	 * Adding the same class twice has no effect. HashSet order is unspecified, so proxies run in
	 * no defined order.
	 */
	protected Set<Class> proxies = null;
	
	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 */
	public ActivityProxy(Activity activity) {
		currentActivity = new WeakReference<Activity>(activity);
		proxies = new HashSet<Class>(); 
	}
	
	/**
	 * プロキシークラスを追加する
	 * @param proxy プロキシークラス
	 */
	public void addProxy(Class proxy) {
		proxies.add(proxy);
	}
	
	/**
	 * プロキシークラスからメソッドを呼び出す
	 * @param receiver レシーバとなるクラスのインスタンスまたは null(static method)
	 * @param method_name メソッド名
	 */
	protected void invoke(Object receiver, String method_name) {
		invoke(receiver, method_name, new Class[]{}, new Object[]{});
	}

	/**
	 * プロキシー経由で、クラスからメソッドを呼び出す
	 * @param receiver レシーバとなるクラスのインスタンスまたは null(static method)
	 * @param method_name メソッド名
	 * @param param_types パラメーターのタイプ
	 * @param params パラメーター
	 */
	protected void invoke(Object receiver, String method_name, Class[] param_types, Object[] params) {
		for (Class proxy : proxies) {
			
			try {
				
				// Only public methods are found, including inherited ones. Receiver null means the
				// method must be static.
				Method method = proxy.getMethod(method_name, param_types);
				
				Log.i("ActivityProxy", String.format("call proxy: %s#%s()",
						proxy.getName(), method_name));
				 
				// Any exception is dropped. A proxy without the method is skipped, and one proxy
				// failing does not stop the rest.
				method.invoke(receiver, params);
				
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * onActivityResult イベント
	 * @param requestCode リクエストコード
	 * @param resultCode 結果
	 * @param data 追加情報
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		invoke(null, "onActivityResult",
				new Class[]{int.class, int.class, Intent.class},
				new Object[]{requestCode, resultCode, data});
	}
	
	/**
	 * onBackPressed イベント
	 */
	protected void onBackPressed() {
		invoke(null, "onBackPressed");
	}

	/**
	 * onConfigurationChanged イベント
	 * @param new_configuration 新コンフィグレーション
	 */
	protected void onConfigurationChanged(Configuration new_configuration) {
		invoke(null, "onConfigurationChanged",
				new Class[]{Configuration.class},
				new Object[]{new_configuration});
	}
	
	protected void exceptionLogging(Exception ex) {
		StackTraceElement[] stactTrace = ex.getStackTrace();

		String strTrace = "";
		for (StackTraceElement traceElm : stactTrace) {
			strTrace += traceElm.toString() + "\n";
		}

		Log.e("ActivityProxy", ex.getMessage());
		Log.e("ActivityProxy", strTrace);
	}
	
	/**
	 * onCreate イベント
	 * @param bundle バンドル
	 */
	public void onCreate(Bundle bundle) {

		try {

			ComponentName componentName = new ComponentName(currentActivity.get(), currentActivity.get().getClass());
			// metaData is null when the activity declares none. Then no proxies are read from it,
			// and those added through addProxy still get onCreate.
			Bundle metaData = currentActivity.get().getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA).metaData;

			for (String key : metaData != null ? metaData.keySet() : new HashSet<String>()) {

				try {

					Object value = metaData.get(key);
					// A meta-data entry whose value is "activity.proxy" (any case) names its proxy
					// class in its key.
					if (value instanceof String && "activity.proxy".equalsIgnoreCase((String) value)) {

						proxies.add(Class.forName(key));
					}
				} catch (Exception ex) {

					exceptionLogging(ex);
				}
			}
		} catch (NullPointerException ex) {

			return;
		} catch (Exception ex) {

			// Other lookup failures are logged, and onCreate is still dispatched.
			exceptionLogging(ex);
		}

		invoke(null, "onCreate",
				new Class[]{Bundle.class},
				new Object[]{bundle});
	}

	/**
	 * onDestroy イベント
	 */
	protected void onDestroy() {
		invoke(null, "onDestroy");
	}
	
	/**
	 * onNewIntent イベント
	 * @param intent インテント
	 */
	protected void onNewIntent(Intent intent) {
		invoke(null, "onNewIntent",
				new Class[]{Intent.class},
				new Object[]{intent});
	}

	/**
	 * onRequestPermissionsResult イベント
	 * @param requestCode リクエストコード
	 * @param permissions パーミッション
	 * @param grantResults 結果
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		invoke(null, "onRequestPermissionsResult",
				new Class[]{int.class, String[].class, int[].class},
				new Object[]{requestCode, permissions, grantResults});
	}

	/**
	 * onPause イベント
	 */
	public void onPause() {
		invoke(null, "onPause");
	}

	/**
	 * onRestart イベント
	 */
	public void onRestart() {
		invoke(null, "onRestart");
	}

	/**
	 * onRestoreInstanceState イベント
	 * @param stored_instance_state 一時保存したインスタンスステート
	 */
	protected void onRestoreInstanceState(Bundle stored_instance_state) {
		invoke(null, "onRestoreInstanceState",
				new Class[]{Bundle.class},
				new Object[]{stored_instance_state});
	}

	/**
	 * onResume イベント
	 */
	public void onResume() {
		invoke(null, "onResume");
	}

	/**
	 * onSaveInstanceState イベント
	 * @param result_instant_state 結果を出力するインスタンスステート
	 */
	protected void onSaveInstanceState(Bundle result_instant_state) {
		invoke(null, "onSaveInstanceState",
				new Class[]{Bundle.class},
				new Object[]{result_instant_state});
	}
	
	/**
	 * onStart イベント
	 */
	public void onStart() {
		invoke(null, "onStart");
	}

	/**
	 * onStop イベント
	 */
	public void onStop() {
		invoke(null, "onStop");
	}
	
}
