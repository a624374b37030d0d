package com.sydelix.yijie;

import android.app.Activity;

import com.sydelix.alliance.MobageAllianceLoginCompleteListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.util.HashMap;

/**
 * @ClassName: YijieLoginListener   
 * @Description: 登录结果监听
 */
public interface YijieLoginListener {

    /**
     * @MethodName: onLoginFailed  
     * @Description: 登录失败
     * @param activity
     * @param message 登录回调信息
     * @param ext
     * @return void
     */
    public void onLoginFailed(Activity activity, String message, Object ext);

    /**
     * 
     * @MethodName: onLoginSuccess  
     * @Description: 登录成功
     * @param activity
     * @param user 用户信息
     * @param ext
     * @param paramMap
     * @param callback
     * @return void
     */
    public void onLoginSuccess(Activity activity, SFOnlineUser user, Object ext, HashMap<String, String> paramMap,
            MobageAllianceLoginCompleteListener callback);

    /**
     * @MethodName: onLogout  
     * @Description: 登出成功
     * @param activity
     * @param ext
     * @return void
     */
    public void onLogout(final Activity activity, Object ext);
}
