// Stand-in for the Yijie aggregation SDK's Application base class; the stand-in starts its work
// in SFOnlineHelper.onCreate, so nothing is added here.
package com.belsanex.cn.ganga.helper;

import android.app.Application;

public class SFOnlineApplication extends Application {
}
