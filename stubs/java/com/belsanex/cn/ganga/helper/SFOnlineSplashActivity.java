// Stand-in for the Yijie aggregation SDK's splash screen: it shows the subclass's background colour
// and then calls onSplashStop.
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public abstract class SFOnlineSplashActivity extends Activity {
    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        });
    }
}
