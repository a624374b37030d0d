// Stand-in for the Yijie aggregation SDK's core (see helper.SFOnlineHelper). It loads the channel
// adapter that the manifest meta-data com.belsanex.adapter names, runs the app's lifecycle tasks on
// the main thread, and passes the adapter's login results and logouts to the game's login listener.
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class SDKCore implements SFOnlineLoginListener {
    public static final String ADAPTER = "com.belsanex.adapter";
    private static final SDKHolder holder = new SDKHolder();
    String logTag = "SFOnline";
    private IAdapterFactory adapter;
    private SFOnlineLoginListener loginListener;

    public static synchronized SDKCore get() {
        if (holder.core == null) {
            holder.core = new SDKCore();
        }
        return holder.core;
    }

    public synchronized IAdapterFactory adapter(Context context) {
        if (adapter == null) {
            String name = IUtils.getMetaData(context, ADAPTER);
            try {
                adapter = (IAdapterFactory) Class.forName(name).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no channel adapter: meta-data " + ADAPTER + " = " + name, e);
            }
        }
        return adapter;
    }

    /** The adapter reports init through the task, so this returns false. */
    boolean init(Context context, SFOnlineInitListener listener) {
        adapter(context);
        return false;
    }

    void postInit(Activity activity) {
    }

    static IActivityStub access$4500(SDKCore core, Activity activity) {
        return core.adapter(activity).activityStub();
    }

    static IUserManager access$4800(SDKCore core, Activity activity) {
        return core.adapter(activity).userManager();
    }

    private void post(Runnable task) {
        IUtils.getMainHandler().post(task);
    }

    public void onCreate(Activity activity, SFOnlineInitListener listener) {
        post(new InitTask(this, activity, listener));
    }

    public void onPause(Activity activity) {
        post(new PauseTask(this, activity));
    }

    public void onResume(Activity activity) {
        post(new ResumeTask(this, activity));
    }

    public void onStop(Activity activity) {
        post(new StopTask(this, activity));
    }

    public void onRestart(Activity activity) {
        post(new RestartTask(this, activity));
    }

    public void setLoginListener(SFOnlineLoginListener listener) {
        loginListener = listener;
    }

    public void login(Activity activity, Object param) {
        post(new LoginTask(holder, activity, param));
    }

    public void logout(Activity activity, Object param) {
        post(new LogoutTask(this, activity, param));
    }

    @Override
    public void onLoginSuccess(SFOnlineUser user, Object param) {
        ISFOnlineUserHoloder.setOnlineUser(user);
        if (loginListener != null) {
            loginListener.onLoginSuccess(user, param);
        }
    }

    @Override
    public void onLoginFailed(String reason, Object param) {
        if (loginListener != null) {
            loginListener.onLoginFailed(reason, param);
        }
    }

    @Override
    public void onLogout(Object param) {
        ISFOnlineUserHoloder.setOnlineUser(null);
        if (loginListener != null) {
            loginListener.onLogout(param);
        }
    }
}
