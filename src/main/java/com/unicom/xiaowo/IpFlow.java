/*
 * A process-wide singleton that forwards debug-mode, re-authorization, initialization and URL-list
 * requests to one shared IpFlowSys, logging each call. getInstance creates the instance on first
 * use, and the constructor builds the IpFlowSys it delegates to. Most methods do nothing when
 * mIpFlowSys is null, but getUrlList first creates a new one.
 */
package com.unicom.xiaowo;

import android.content.Context;
import android.util.Log;

import com.unicom.xiaowo.inner.core.IpFlowSys;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;

public class IpFlow {



    private static IpFlow instance;
    // 初始化sdk返回消息
    public static final int MSG_REQUEST_ORDER_RESULT = 0;
    public static final int MSG_REQUEST_UNORDER_RESULT = 1;
    public static final int MSG_REQUEST_ASK_FLOW_RESULT = 2;

    public static final int NO_ERROR = 1;

    public  IpFlowSys mIpFlowSys = null;

    public static IpFlow getInstance(){

        // Holding the class lock makes the null check and the creation one step, so threads
        // calling at the same time get the same instance.
        synchronized (IpFlow.class) {
            if (instance == null)
                return instance = new IpFlow();
            else
                return instance;
        }
    }

    private IpFlow(){

        Log.d("IPflow","IcSys construct");
        mIpFlowSys = new IpFlowSys();
    }

    public int getDebugMode(Context context){
        // Stays 0 when there is no IpFlowSys to ask.
        int result = 0;
        if(mIpFlowSys != null){
            Log.d("IPflow","IcSys getDebugMode");
            result = mIpFlowSys.getDebugMode(context);
        }
        return result;
    }
    public void setDebugMode(Context context, int mode){

        if(mIpFlowSys != null){
            Log.d("IPflow","IcSys setDebugMode");
            mIpFlowSys.setDebugMode(context, mode);
        }

    }

    public void reAuthWithOrderType(Context context, int orderStatus, int orderType, String openId, String result){

        if(mIpFlowSys != null){
            Log.d("IPflow","IcSys refreshStatus");
            mIpFlowSys.reAuthWithOrderType(context, orderStatus, orderType, openId, result);
        }
    }

    public void init(Context context, String pkgName, String pkgAppKey, String pkgSecKey, SdkResult sdkResult){

        if(mIpFlowSys != null){
            Log.d("IPflow","IcSys init");
            mIpFlowSys.init(context, pkgName, pkgAppKey, pkgSecKey, sdkResult);
        }
    }
    public void getUrlList(Context context, String pkgName, String pkgAppKey, String pkgSecKey, SdkResult sdkResult){

        // The field is public, so other code may have set it to null.
        if(mIpFlowSys == null)
            mIpFlowSys = new IpFlowSys();
        Log.d("IPflow","IcSys getUrlList");
        mIpFlowSys.getUrlList(context, pkgName, pkgAppKey, pkgSecKey, sdkResult);

    }
}
