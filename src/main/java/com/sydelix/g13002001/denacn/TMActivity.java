/*
 * Shows a web page inside an activity whose layout and view ids are looked up by name at runtime
 * through LCMResource. A button closes the activity. The page comes from the static
 * AppActivity.unicomurl, and the web view's no-argument loadUrl is used when that value is null or
 * empty.
 */
package com.sydelix.g13002001.denacn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sydelix.lcm.base.utils.LCMResource;
import com.tm.sdk.webview.TMWebView;

public class TMActivity extends Activity {
    private static final String TAG = "TMActivity";

    private RelativeLayout layout;
    private Button btn;

    public TMWebView mWebview;

    /**
     * Because a field takes precedence over a type of the same name, R.getLayoutForId and R.getId
     * in this class go through this LCMResource instance.
     */
    private LCMResource R;

    private Context mContext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layout = new RelativeLayout(this);
        btn = new Button(this);
        mWebview = new TMWebView(this);

        R = LCMResource.getInstance(this);

        setContentView(R.getLayoutForId("tmwebview"));

        mContext = this;

	// findViewById only finds views once setContentView above has inflated the layout, so these
	// lookups must come after it.
	mWebview = (TMWebView) findViewById(R.getId("webViewtm"));

        btn = (Button) findViewById(R.getId("click_button"));
        btn.setText("X");
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        String unicomurl = AppActivity.unicomurl;
        // TextUtils.isEmpty treats null and "" alike, so both cases take the no-argument load.
        if(TextUtils.isEmpty(unicomurl)){
            mWebview.loadUrl();
        }else{
            mWebview.loadUrl(unicomurl);
        }
        Log.d(TAG,"onCreate");
    }
}
