/*
 * Maps a channel identifier string to the IYijieUtility implementation for that channel and builds
 * a new instance of it by reflection through its no-argument constructor. Identifiers not in the
 * table get DefaultYijieUtility. The table is filled once in the static initialiser and is never
 * changed afterwards.
 */
package com.sydelix.yijie;

import android.os.Build;
import android.util.ArrayMap;

import com.sydelix.alliance.utils.AllianceMLog;
import com.sydelix.yijie.instance.DefaultYijieUtility;
import com.sydelix.yijie.instance.LeTVYijieUtility;
import com.sydelix.yijie.instance.LenovoYijieUtility;
import com.sydelix.yijie.instance.M4399YijieUtility;
import com.sydelix.yijie.instance.PPSYijieUtility;
import com.sydelix.yijie.instance.WDJYijieUtility;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 渠道标识映射对应的IYijieUtility实现类
 */

public final class ClassMap {


    private static final String TAG = ClassMap.class.getSimpleName();

    private static Map<String, Class> classMap;

    static {
        // android.util.ArrayMap exists only from API 19, so older devices use a HashMap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            classMap = new ArrayMap<>();
        } else {
            classMap = new HashMap<>();
        }

        classMap.put("{8DC30018-87058B7A}", LeTVYijieUtility.class);//乐视
        classMap.put("{57ADC33A-8E62A919}", PPSYijieUtility.class);// PPS
        classMap.put("{F52F35C5-A04A1876}", WDJYijieUtility.class);// 豌豆荚
        classMap.put("{4CB4C42B-71641CB3}", M4399YijieUtility.class);// 4399
        classMap.put("{81AB24E2-162D54BC}", LenovoYijieUtility.class);// lenovo

    }

    private ClassMap() {
    }

    /**
     * Each call creates a new instance; the result is null when reflection fails, so callers must
     * allow for null.
     */
    public static IYijieUtility getYijieUtility(String productId) {
        Class cls = classMap.get(productId);
        IYijieUtility utility;
        if (cls == null) {
            utility = reflectObject(DefaultYijieUtility.class);

        } else {
            utility = reflectObject(cls);
        }

        return utility;

    }

    /**
     * getDeclaredConstructor with setAccessible lets private no-argument constructors work too;
     * each of the four caught reflection exceptions is logged and yields null instead of being
     * thrown.
     */
    private static <T> T reflectObject(Class cls) {
        T object = null;
        Constructor constructor = null;
        try {
            constructor = cls.getDeclaredConstructor();

            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            object = (T) constructor.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            AllianceMLog.e(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            AllianceMLog.e(TAG, e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            AllianceMLog.e(TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            AllianceMLog.e(TAG, e.getMessage());
        }
        return object;
    }


}
