/*
 * Single shared instance that reaches UnityPlayer only through reflection, with no compile-time
 * reference to it. It sends messages to GameObjects and fetches the current Activity, caching the
 * Activity after the first successful lookup.
 */
package com.dalvalio.unity.base;

import android.app.Activity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Unity {
    public Activity activity;
    /**
     * Eagerly created singleton; the private constructor keeps other instances from being made.
     */
    public static Unity ins = new Unity();

    private Unity() {
    }

    /**
     * 通过UnitySendMessage向GameObject发送消息
     *
     * @param gameObj 对应的GameObject名称
     * @param method  GameObject上绑定的方法名称
     * @param params  参数
     * @return 调用成功返回true
     */
    public boolean call(String gameObj, String method, String params) {
        try {
            Class<?> playerClass = Class.forName("com.unity3d.player.UnityPlayer");
            Method send = playerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
            // UnitySendMessage is static, so Method.invoke ignores the receiver argument.
            send.invoke(playerClass, gameObj, method, params);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignore) {
        }
        return false;
    }

    /**
     * 从UnityPlayer获取当前的Activity
     *
     * @return 当前的Activity
     */
    public Activity getActivity() {
        // A failed lookup leaves activity null, so the next call tries again. A successful one is
        // kept, and a value assigned to the public field directly is returned as is.
        if (activity == null) {
            try {
                Class<?> playerClass = Class.forName("com.unity3d.player.UnityPlayer");
                Field field = playerClass.getDeclaredField("currentActivity");
                // The field is static, so the object passed to get is ignored. getDeclaredField
                // finds it only if UnityPlayer itself declares it.
                activity = (Activity) field.get(playerClass);
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException ignore) {
            }
        }
        return activity;
    }
}
