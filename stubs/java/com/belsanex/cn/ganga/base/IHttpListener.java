// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): the answer of a ComReq.
package com.belsanex.cn.ganga.base;

public interface IHttpListener {
    void response(boolean success, IPR response, String hostReachable);
}
