// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): holds the one SDKCore.
package com.belsanex.cn.ganga.lifecycle;

final class SDKHolder {
    SDKCore core;
}
