// Stand-in for the Downjoy (当乐) channel SDK: sign-in, payment, exit, logout and role data, kept
// plain. Sign-in makes a user from the account name typed into its dialog; every payment answers
// unpaid; role data is printed.
package com.downjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Downjoy {
    private static Downjoy instance;
    private LogoutListener logoutListener;
    private String account;

    public static synchronized Downjoy getInstance() {
        if (instance == null) {
            instance = new Downjoy();
        }
        return instance;
    }

    public void showDownjoyIconAfterLogined(boolean show) {
    }

    public void setInitLocation(int location) {
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void destroy() {
        instance = null;
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void pause() {
    }

    public void resume(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Answers 2000 with {"mid","username","token"} for the account typed in, or 2002 on cancel. */
    public void openLoginDialog(Activity activity, final CallbackListener callback) {
        final EditText name = new EditText(activity);
        name.setHint("当乐账号");
        new AlertDialog.Builder(activity).setTitle("当乐登录").setView(name).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        account = name.getText().toString().trim();
                        if (account.isEmpty()) {
                            account = null;
                            callback.callback(2001, "通行证或密码错误");
                            return;
                        }
                        try {
                            // No password or server check takes place: mid is the typed name's
                            // hash code with the sign bit cleared, so it is never negative and the
                            // same name always gives the same mid, and the token is a new random
                            // UUID on each sign-in, unlike the Downjoy SDK, which checks the
                            // account with Downjoy's server and answers the server's ids.
                            callback.callback(2000, new JSONObject().put("mid", String.valueOf(account.hashCode() & 0x7fffffff))
                                    .put("username", account).put("token", UUID.randomUUID().toString()).toString());
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.callback(2002, "cancel");
                    }
                }).show();
    }

    public void logout(Context context) {
        if (logoutListener == null) {
            return;
        }
        if (account == null) {
            logoutListener.onLogoutError("not logged in");
        } else {
            account = null;
            logoutListener.onLogoutSuccess();
        }
    }

    /** Answers 2000 when the player leaves, 2002 when the player stays. */
    public void openExitDialog(Activity activity, final CallbackListener callback) {
        new AlertDialog.Builder(activity).setTitle("退出游戏？").setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.callback(2000, "exit");
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.callback(2002, "cancel");
                    }
                }).show();
    }

    /** Every payment answers unpaid (2001). */
    public void openPaymentDialog(Activity activity, float amount, String type, String name, String body, String orderId,
                                  String ext, String zoneId, String zoneName, String roleId, String roleName, String sign,
                                  final CallbackListener callback) {
        // No payment dialog is shown and nothing is charged: each call only prints the order and
        // posts 2001 to the main thread, unlike the Downjoy SDK, which lets the player pay.
        System.out.println("Downjoy payment " + orderId + " " + amount + " yuan for " + name + " (role " + roleId + "): unpaid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.callback(2001, "unpaid");
            }
        });
    }

    /** Prints the role data; the upload counts only with a user logged in. */
    public void submitGameRoleData(String zoneId, String zoneName, String roleId, String roleName, long createTime,
                                   long levelTime, String roleLevel, int type, ResultListener listener) {
        System.out.println("Downjoy submitGameRoleData type=" + type + " zone=" + zoneId + " " + zoneName + " role=" + roleId
                + " " + roleName + " level=" + roleLevel + " created=" + createTime + " levelTime=" + levelTime);
        listener.onResult(String.valueOf(account != null));
    }
}
