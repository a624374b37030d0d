// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): keeps the app's context.
package com.belsanex.cn.ganga.utils;

import android.content.Context;

public class Utils {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
