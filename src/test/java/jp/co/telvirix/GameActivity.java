package jp.co.telvirix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.brirario.urlscheme.UrlScheme;
import com.prime31.UnityPlayerNativeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.gu3.activity.ActivityProxy;

/**
 * Until AppActivity builds (it waits for the LCM SDK core), the plug-in tests stand the game
 * activity up here as Unity's player does, under AppActivity's manifest entry, with AppActivity's
 * plug-in joins. Once it builds, the tests start the app instead.
 */
public class GameActivity {
    /** The ActivityProxy that AppActivity feeds with its lifecycle. */
    public static ActivityProxy proxy;

    public static Activity start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = new ActivityInfo(app.getPackageManager().getActivityInfo(
                new ComponentName(app, "com.sydelix.g13002001.denacn.AppActivity"), PackageManager.GET_META_DATA));
        info.name = UnityPlayerNativeActivity.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        ActivityController<UnityPlayerNativeActivity> game = Robolectric.buildActivity(UnityPlayerNativeActivity.class, intent).create();
        // AppActivity.onCreate
        Ggx.setCurrentActivity(game.get());
        proxy = new ActivityProxy(game.get());
        proxy.onCreate(null);
        // AppActivity.onStart
        game.start();
        proxy.onStart();
        UrlScheme.onStart();
        game.postCreate(null).resume();
        return game.get();
    }
}
