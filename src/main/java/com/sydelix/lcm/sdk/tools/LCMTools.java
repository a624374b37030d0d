package com.sydelix.lcm.sdk.tools;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydelix.lcm.sdk.LCMSDK.AppInfoKeyEnum;
import com.sydelix.lcm.sdk.env.AddTestMd5Dialog;

/**
 * The SDK's debug tool screen, opened by copying "lcmsdktools" in debug mode. It lists the
 * server environments; choosing one opens AddTestMd5Dialog for the MD5 of each environment, and
 * its OK saves the environment and the MD5s, which the SDK applies from its next start.
 */
public class LCMTools extends ListActivity {
    private static final String[] ENVS = {"stage", "live", "sandbox"};
    private static Activity sActivity;

    /**
     * The open tool screen, or null.
     */
    public static Activity getActivity() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ENVS));
    }

    @Override
    protected void onListItemClick(ListView l, View v, final int position, long id) {
        final AddTestMd5Dialog dialog = AddTestMd5Dialog.create(this);
        dialog.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LCMToolsSpUtil sp = new LCMToolsSpUtil(LCMTools.this);
                String[] md5 = {dialog.getStageMD5(), dialog.getLiveMD5(), dialog.getSandMD5()};
                sp.setCommonString(AppInfoKeyEnum.TEST_ENV, position == 0 ? "stage" : "live");
                sp.setCommonString(AppInfoKeyEnum.TEST_SANDBOX, String.valueOf(position == 2));
                sp.setCommonString(AppInfoKeyEnum.TEST_STAGE_MD5, md5[0]);
                sp.setCommonString(AppInfoKeyEnum.TEST_LIVE_MD5, md5[1]);
                sp.setCommonString(AppInfoKeyEnum.TEST_SAND_MD5, md5[2]);
                sp.setCommonString(AppInfoKeyEnum.TEST_MD5, md5[position]);
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        sActivity = null;
        super.onDestroy();
    }
}
