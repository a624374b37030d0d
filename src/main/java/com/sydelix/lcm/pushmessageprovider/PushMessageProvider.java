/*
 * Wraps a push-messaging implementation that is chosen by a type string and reached only through
 * reflection. getInstance looks up a class name in PushMessageProviderClassMap, builds that class
 * through its Activity constructor, and caches the wrapper in a static map keyed by type. The
 * lifecycle methods then call same-named methods on the cached implementation.
 * initPushNotification builds a dynamic proxy for the implementation's callback interface and
 * forwards its calls to a PushMessageListener. getInstance must run first, and onDestroy drops the
 * cache entry, so a later getInstance builds a new implementation.
 */
package com.sydelix.lcm.pushmessageprovider;

import android.app.Activity;
import android.content.Context;

import com.sydelix.lcm.base.utils.LCMLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class PushMessageProvider {
	private static final String TAG = PushMessageProvider.class.getSimpleName();
	/**
	 * Shared by every caller, with one wrapper per type; entries stay until onDestroy removes
	 * them.
	 */
	private static Map<String, PushMessageProvider> insMap = new HashMap<String, PushMessageProvider>();
	/**
	 * Filled lazily; it holds both implementation class names and callback class and method names,
	 * keyed by type plus a suffix.
	 */
	private static Map<String, String> pushMessageProviderClassMap;
	private String pushMessageType;
	private Class<?> clazz;
	private Object instance;
	
	public static class ErrorCode {
		/* Error codes start from 601 */
		public static final int GET_DEVICE_TOKEN_ERROR = 601;
	}
	
	public interface PushMessageListener {
		public void onMessageReceived(String from, String messageId, String message);
		public void onDeletedMessages();
		public void onMessageSent(String messageId);
		public void onSendError(String messageId, String errorCode);
		public void onDeviceTokenRefresh(String deviceToken);
	}
	
	/**
	 * Returns the cached wrapper when one exists, otherwise builds one. Any failure is printed and
	 * swallowed, so the result can be null; for example, a type with no entry gives a null class
	 * name and Class.forName throws.
	 */
	public static PushMessageProvider getInstance(Activity activity, String pushMessageType) {
		PushMessageProvider provider = null;
		LCMLog.init(activity);
		if (pushMessageType == null || insMap == null || insMap.get(pushMessageType) == null) {
			try {
				String className=getPushMessageProviderClassMap().get(pushMessageType);
				LCMLog.d(TAG, "className="+className);
				Class<?> cls = Class.forName(className);
				// getConstructor matches exact parameter types, so the implementation needs a
				// public constructor declared with a single Activity parameter.
				Constructor<?> constructor = cls.getConstructor(new Class[] {Activity.class});
				
				provider = new PushMessageProvider();
				provider.pushMessageType = pushMessageType;
				provider.clazz = cls;
				provider.instance = constructor.newInstance(activity);
				
				// Only reached when construction succeeded, so failed attempts are retried on the
				// next call.
				insMap.put(pushMessageType, provider);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		return insMap.get(pushMessageType);
	}
	
	private static Map<String, String> getPushMessageProviderClassMap() {
		if (pushMessageProviderClassMap == null) {
			pushMessageProviderClassMap = new PushMessageProviderClassMap();
		}
		return pushMessageProviderClassMap;
	}

	public String getPushMessageType() {
		return this.pushMessageType;
	}
	
	public void initPushNotification(final Activity activity, final PushMessageListener listener) {
		LCMLog.d(TAG, "initPushNotification()");
		
		try {
			// Each name is looked up as type plus suffix; for a type "X" the callback interface
			// comes from key "XCallback_PushMessageListener". A missing key gives null, loadClass
			// fails, and the exception is logged below.
			final String callbackClassName = getPushMessageProviderClassMap().get(pushMessageType+"Callback_PushMessageListener");
			final String callbackReceiveMessageMethodName = getPushMessageProviderClassMap().get(pushMessageType+"PushMessageListenerMessageReceived");
			final String callbackDeletedMessagesMethodName = getPushMessageProviderClassMap().get(pushMessageType+"PushMessageListenerDeletedMessages");
			final String callbackMessageSentMethodName = getPushMessageProviderClassMap().get(pushMessageType+"PushMessageListenerMessageSent");
			final String callbackSendErrorMethodName = getPushMessageProviderClassMap().get(pushMessageType+"PushMessageListenerSendError");
			final String callbackDeviceTokenRefresh = getPushMessageProviderClassMap().get(pushMessageType+"PushMessageListenerDeviceTokenRefresh");
			ClassLoader classLoader = activity.getClassLoader();
			Class<?> callbackClass = classLoader.loadClass(callbackClassName);
			// Proxy of the provider's callback interface that forwards calls to the listener
			Object callbackProxy = Proxy.newProxyInstance(classLoader, new Class[]{callbackClass}, new InvocationHandler() {
				// Dispatch uses the method name alone, and arguments are read by position and cast
				// to String. For example, the received-message callback must pass (from,
				// messageId, message) in that order.
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					if (method.getName().equals(callbackReceiveMessageMethodName)) {
	                    LCMLog.d(TAG, callbackClassName+"."+callbackReceiveMessageMethodName);
	                    String from = (String) args[0];
	                    String messageId = (String) args[1];
	                    String message = (String) args[2];
	                    listener.onMessageReceived(from, messageId, message);
	                    return null;
					} else if (method.getName().equals(callbackDeletedMessagesMethodName)) {
						LCMLog.d(TAG, callbackClassName+"."+callbackDeletedMessagesMethodName);
						listener.onDeletedMessages();
						return null;
					} else if (method.getName().equals(callbackMessageSentMethodName)) {
						LCMLog.d(TAG, callbackClassName+"."+callbackMessageSentMethodName);
						String messageId = (String) args[0];
						listener.onMessageSent(messageId);
						return null;
					} else if (method.getName().equals(callbackSendErrorMethodName)) {
						LCMLog.d(TAG, callbackClassName+"."+callbackSendErrorMethodName);
						String messageId = (String) args[0];
						String errorCode = (String) args[1];
						listener.onSendError(messageId, errorCode);
						return null;
					} else if (method.getName().equals(callbackDeviceTokenRefresh)) {
						LCMLog.d(TAG, callbackClassName+"."+callbackDeviceTokenRefresh);
						String deviceToken = (String) args[0];
						listener.onDeviceTokenRefresh(deviceToken);
						return null;
					} else if (method.getDeclaringClass() == Object.class) {
						if (method.getName().equals("equals")) {
							return proxy == args[0];
						} else if (method.getName().equals("hashCode")) {
							return System.identityHashCode(proxy);
						}
						return callbackClassName + "@" + Integer.toHexString(System.identityHashCode(proxy));
					} else {
						return null;
					}
				}
			});
			
			// Reaches the implementation through the static map rather than this object's fields.
			// After onDestroy the lookup gives null, and the resulting exception is caught and
			// logged.
			insMap.get(pushMessageType).clazz
				.getMethod("initPushNotification", 
						new Class<?>[]{Activity.class, callbackClass})
			    .invoke(insMap.get(pushMessageType).instance, activity, callbackProxy);
		} catch (Exception e) {
			LCMLog.e(TAG, "No method initPushNotification found", e);
		}
	}

	public void onCreate(Activity activity) {
		LCMLog.i(TAG, "onCreate()");
		
		try {
			// The call is skipped with only a log entry when the implementation lacks an
			// onCreate(Activity) method or it throws.
			insMap.get(pushMessageType).clazz
					.getMethod("onCreate", new Class<?>[] {Activity.class})
					.invoke(insMap.get(pushMessageType).instance, activity);

		} catch (Exception e) {
			LCMLog.e(TAG, "No method onCreate found.\n" + e.toString(), e);
		}
	}
	
	public void onDestroy(Activity activity) {
		LCMLog.i(TAG, "onDestroy()");
		
		try {
			insMap.get(pushMessageType).clazz
					.getMethod("onDestroy", new Class<?>[] {Activity.class})
					.invoke(insMap.get(pushMessageType).instance, activity);

		} catch (Exception e) {
			LCMLog.e(TAG, "No method onDestroy found.\n" + e.toString(), e);
		}
		
		// Runs whether or not the implementation's onDestroy succeeded, so the next getInstance
		// for this type always constructs anew.
		insMap.remove(pushMessageType);
	}
	
	public void onResume(Activity activity) {
		LCMLog.i(TAG, "onResume()");
		
		try {
			insMap.get(pushMessageType).clazz
					.getMethod("onResume", new Class<?>[] {Activity.class})
					.invoke(insMap.get(pushMessageType).instance, activity);

		} catch (Exception e) {
			LCMLog.e(TAG, "No method onResume found.\n" + e.toString(), e);
		}
	}

	public void stopWork(Context context) {
		LCMLog.i(TAG, "stopWork()");
		
		try {
			// Unlike the other lifecycle calls, the implementation's stopWork must be declared
			// with a Context parameter, because getMethod looks it up by exact type.
			insMap.get(pushMessageType).clazz
					.getMethod("stopWork", new Class<?>[] {Context.class})
					.invoke(insMap.get(pushMessageType).instance, context);

		} catch (Exception e) {
			LCMLog.e(TAG, "No method stopWork found.\n" + e.toString(), e);
		}
	}
	
}
