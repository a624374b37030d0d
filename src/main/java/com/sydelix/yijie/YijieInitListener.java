package com.sydelix.yijie;

import android.app.Activity;

/**
 * @ClassName: YijieInitListener   
 * @Description: 初始化结果监听
 */
public interface YijieInitListener {

    /**
     * @MethodName: onInitFailed  
     * @Description: 初始化失败
     * @param activity
     * @param message 失败信息
     * @param ext
     * @return void
     */
    public void onInitFailed(Activity activity, String message, String ext);

    /**
     * @MethodName: onInitSuccess  
     * @Description: 初始化成功
     * @param activity
     * @param message 初始化信息
     * @return void
     */
    public void onInitSuccess(Activity activity, String message, String ext);
}
