// Stand-in for the AppGuard anti-cheat client (not served; the anti-cheat service is not part of
// this project). It only keeps whether it was set up with an activity, and prints what it is told.
package com.inca.security.AppGuard;

import android.app.Activity;
import android.os.Handler;

public class AppGuardClient {
    private boolean initialized;

    public AppGuardClient(Activity activity, Handler handler) {
        initialized = activity != null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void pause() {
        System.out.println("AppGuard pause");
    }

    public void resume() {
        System.out.println("AppGuard resume");
    }

    public void cleanup() {
        initialized = false;
        System.out.println("AppGuard cleanup");
    }

    public void setUserId(String userId) {
        System.out.println("AppGuard user " + userId);
    }
}
