/*
 * Wraps android.util.Log with one boolean switch per level, so callers can silence debug, verbose,
 * info, warn or error output separately. Each d/e/i/v/w method checks its level flag and forwards
 * the tag, message and optional throwable to the matching Log call; when the flag is false,
 * nothing is logged. setDebugLogEnabled and setVerboseLogEnabled also flip their flag. They then
 * pass the new state as a small JSON message to a native bridge class found by reflection, so the
 * native side gets the same setting.
 */
package com.sydelix.alliance.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class AllianceMLog {

    private static final String TAG = "AllianceMLog";
    /**
     * All five flags start true and are static, so a change made through a setter affects every
     * caller in the process; only DEBUG and VERBOSE have setters.
     */
    private static boolean VERBOSE = true;
	private static boolean DEBUG = true;
	private static boolean INFO = true;
	private static boolean WARN = true;
	private static boolean ERR = true;
	
	public static void d(String tag, String msg) {
	    if(DEBUG)
	        Log.d(tag, msg);
	}
	
	public static void d(String tag, String msg, Throwable t) {
	    if(DEBUG)
	        Log.d(tag, msg, t);
	}

	public static void e(String tag, String msg) {
	    if(ERR)
	        Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
	    if(ERR)
	        Log.e(tag, msg, t);
	}

	public static void i(String tag, String msg) {
	    if(INFO)
	        Log.i(tag, msg);
	}

	public static void i(String tag, String msg, Throwable t) {
	    if(INFO)
	        Log.i(tag, msg, t);
	}
	
	/**
	 * The flag is set before the native call, so the Java side changes even if the reflection
	 * below fails; each reflection failure is caught and only printed.
	 */
	public static void setDebugLogEnabled(boolean enabled) {
	    DEBUG = enabled;
        try {
            JSONObject jsonParams = new JSONObject();
            // The numeric method code picks the native handler; this message differs from the
            // verbose one only in that code.
            jsonParams.put("method", 29);
            jsonParams.put("enabled", enabled);

            // 通过反射通知native层
            Class<?> c;
            c = Class.forName("com.mobage.android.JNIProxy");
            Method m = null;
            // The parameter type is taken from the JSON string's class, which is String, so this
            // looks up a callNative(String) method.
            m = c.getMethod("callNative", jsonParams.toString().getClass());
            // The whole message, such as {"method":29,"enabled":false}, is passed as one string
            // argument.
            m.invoke(c, jsonParams.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }  catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // Serialization failures go to the verbose channel, so they are dropped whenever
            // VERBOSE is false.
            v(TAG, "json serialize error:", e);
        }
    }
	
    public static void setVerboseLogEnabled(boolean enabled) {
        VERBOSE = enabled;
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("method", 30);
            jsonParams.put("enabled", enabled);

            // 通过反射通知native层
            Class<?> c;
            c = Class.forName("com.mobage.android.JNIProxy");
            Method m = null;
            m = c.getMethod("callNative", jsonParams.toString().getClass());
            m.invoke(c, jsonParams.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }  catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // VERBOSE has already been updated at this point, so after disabling it this message
            // is dropped.
            v(TAG, "json serialize error:", e);
        }
    }
    
    public static void v(String tag, String msg) {
        if (VERBOSE)
            Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable t) {
        if (VERBOSE)
            Log.v(tag, msg, t);
    }
	
	public static void w(String tag, String msg) {
	    if(WARN)
	        Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable t) {
	    if(WARN)
	        Log.w(tag, msg, t);
	}
}
