/*
 * Declares everything a store implementation must answer. That covers sign-in through credential
 * and account lookup, and billing through purchase, consume and recovery of unfinished purchases.
 * It also covers the Activity lifecycle and result callbacks it must receive, plus menubar, share
 * and real-name checks. Asynchronous steps report back through their callback objects, each of
 * which has its own error path.
 */
package com.sydelix.lcm.base.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.sydelix.lcm.base.callback.OnConsume;
import com.sydelix.lcm.base.callback.OnGetCredential;
import com.sydelix.lcm.base.callback.OnGetStoreAccount;
import com.sydelix.lcm.base.callback.OnLogoutListener;
import com.sydelix.lcm.base.callback.OnPurchase;
import com.sydelix.lcm.base.callback.OnQuitListener;
import com.sydelix.lcm.base.callback.OnRealNameListener;
import com.sydelix.lcm.base.callback.OnShare;
import com.sydelix.lcm.base.callback.OnStoreRecovery;

import java.util.List;

import org.json.JSONObject;

/**
 * A store (sign-in and billing channel) that StoreProvider loads by class name, through a public
 * (Activity, String) constructor, and hands every call on to.
 */
public interface StoreInterface {

    void getStoreCredential(Activity activity, OnGetCredential onGetCredential);

    void getStoreAccount(Activity activity, OnGetStoreAccount onGetStoreAccount);

    void setExtra(Activity activity, String key, String value);

    void additionalFunction(Activity activity, int functionId);

    void logout(Activity activity);

    void quit(Activity activity, OnQuitListener onQuitListener);

    void setOnLogoutListener(Activity activity, OnLogoutListener onLogoutListener);

    /**
     * Given the product ids to look for, reports unfinished purchases to OnStoreRecovery or calls
     * its onError.
     */
    void storeRecovery(Activity activity, List<String> productIdList, OnStoreRecovery onStoreRecovery);

    void storeTrack(Activity activity, String accountCheckData);

    /**
     * Takes a transaction JSON of the same managedTransactionJson shape that OnPurchase.onSuccess
     * delivers, plus the session's access token.
     */
    void consume(Activity activity, JSONObject managedTransactionJson, String accessToken, OnConsume onConsume);

    void purchase(Activity activity, JSONObject jsonObject, OnPurchase onPurchase);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onCreate(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void showMenuBar(Activity activity);

    /**
     * Unlike IMobageAllianceMenubar's gravity overload, this overload positions the menubar by a
     * left margin.
     */
    void showMenuBar(Activity activity, int leftMargin);

    void hideMenuBar(Activity activity);

    void share(Activity activity, ShareInterface.ShareObject shareObject, OnShare onShare);

    void screenshotShare(Activity activity, OnShare onShare);

    boolean isUserNeedRealNameRegister(Activity activity);

    /**
     * Answers through OnRealNameListener, whose errCode tells whether the user may skip the check.
     */
    void doRealNameAuth(Activity activity, OnRealNameListener onRealNameListener);
}
