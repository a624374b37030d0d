/*
 * Shows a test dialog where a tester views and edits three MD5 values, one each for stage, live
 * and sandbox, and toggles SDK debug logging. create builds the dialog and keeps it in a static
 * field that getInstance returns. The constructor inflates the layout, prefills the fields from
 * stored preferences and wires the clear, cancel and switch controls. The OK action is left to the
 * caller through setOnButtonClick, and the caller then reads the trimmed values through the three
 * getters. Sizing happens in onCreate, and again whenever the caller forwards a configuration
 * change to onConfigChanged.
 */
package com.sydelix.lcm.sdk.env;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.sydelix.lcm.base.utils.DeviceUtils;
import com.sydelix.lcm.base.utils.LCMAppInfoUtils.ChangeEnvSpUtils;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.sdk.LCMSDK;

public class AddTestMd5Dialog extends Dialog {
    private static final String TAG = "ChangeEnvDialog";

    private int DIALOG_WIDTH;
    private int DIALOG_HEIGHT;
    /**
     * Static, so each new dialog replaces the view shared across instances; onCreate and doConfig
     * both work on whichever view was inflated last.
     */
    public static View dialogView;
    private EditText sand, live, stage;
    private TextView okBtn, cancelBtn;
    private LCMResource R;
    private LinearLayout.LayoutParams params;
    /**
     * Set only by create; instances made with the public constructor are not recorded here.
     */
    private static AddTestMd5Dialog mInstance;
    private ChangeEnvSpUtils mChangeEnvSpUtils;
    private Switch logSwitch;
    private Activity mActivity;
    private ImageView clearSandMd5,clearLiveMd5,clearStageMd5;

    public AddTestMd5Dialog(Activity activity) {
        super(activity);
        // Android requires window features to be requested before any content is set, and content
        // is only set later in doConfig.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        R = LCMResource.getInstance(activity);
        mChangeEnvSpUtils = ChangeEnvSpUtils.getInstance(activity);
        this.mActivity = activity;
        initView();
    }

    private AddTestMd5Dialog(Activity activity, int width, int height) {
        this(activity);
        this.DIALOG_WIDTH = width;
        this.DIALOG_HEIGHT = height;
    }

    public static AddTestMd5Dialog create(Activity activity) {
        mInstance = new AddTestMd5Dialog(activity);
        return mInstance;
    }

    public static AddTestMd5Dialog getInstance() {
        return mInstance;
    }

    private void initView() {
        dialogView = R
                .getLayoutForView("lcm_add_test_md5_dialog");
        sand = (EditText) dialogView.findViewById(R.getId("lcm_md5_sand"));
        live = (EditText) dialogView.findViewById(R.getId("lcm_md5_live"));
        stage = (EditText) dialogView.findViewById(R.getId("lcm_md5_stage"));
        okBtn = (TextView) dialogView.findViewById(R.getId("lcm_md5_ok"));
        cancelBtn = (TextView) dialogView.findViewById(R.getId("lcm_md5_cancel"));
        logSwitch = (Switch) dialogView.findViewById(R.getId("logSwitch"));
        clearSandMd5 = (ImageView) dialogView.findViewById(R.getId("lcm_clear_sand_md5"));
        clearLiveMd5 = (ImageView) dialogView.findViewById(R.getId("lcm_clear_live_md5"));
        clearStageMd5 = (ImageView) dialogView.findViewById(R.getId("lcm_clear_stage_md5"));

        String testMd5 = mChangeEnvSpUtils.getCommonString(LCMSDK.AppInfoKeyEnum.TEST_MD5);
        String testEnv = mChangeEnvSpUtils.getCommonString(LCMSDK.AppInfoKeyEnum.TEST_ENV);
        String testSandBox = mChangeEnvSpUtils.getCommonString(LCMSDK.AppInfoKeyEnum.TEST_SANDBOX);
        String testStageMd5 = mChangeEnvSpUtils.getCommonString(LCMSDK.AppInfoKeyEnum.TEST_STAGE_MD5);
        String testSandMd5 = mChangeEnvSpUtils.getCommonString(LCMSDK.AppInfoKeyEnum.TEST_SAND_MD5);
        String testLiveMd5 = mChangeEnvSpUtils.getCommonString(LCMSDK.AppInfoKeyEnum.TEST_LIVE_MD5);
       // TEST_MD5 holds the value for the current environment and fills that environment's field,
       // while the other two fields use their own keys. For example, env live with sandbox true
       // puts TEST_MD5 in the sand field. Matching ignores case, and any other combination, such
       // as stage with sandbox true, leaves all three fields empty.
       try {
           if ("stage".equalsIgnoreCase(testEnv) && "false".equalsIgnoreCase(testSandBox)) {
               setMd5(testMd5, testLiveMd5, testSandMd5);
           } else if ("live".equalsIgnoreCase(testEnv) && "false".equalsIgnoreCase(testSandBox)) {
               setMd5(testStageMd5, testMd5, testSandMd5);
           } else if ("live".equalsIgnoreCase(testEnv) && "true".equalsIgnoreCase(testSandBox)) {
               setMd5(testStageMd5, testLiveMd5, testMd5);
           }
       }catch (Exception e)
       {
           // An exception from setMd5, such as one from a null stored value, is only logged;
           // fields filled before it keep their text.
           LCMLog.e(TAG,"array is null");
       }
        clearSandMd5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sand.setText("");
            }
        });
        clearLiveMd5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                live.setText("");
            }
        });
        clearStageMd5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stage.setText("");
            }
        });
        this.setOnCancelClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The switch starts from the current SDK debug flag and writes each toggle straight back,
        // while the toast tells the tester the change only applies at the next login.
        logSwitch.setChecked(LCMSDK.getDebugMode());
        logSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LCMSDK.setDebugMode(isChecked);
                Toast.makeText(mActivity.getApplicationContext(), "Debug设置将在下次登录时生效！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
    * 0:stage_md5
    * 1:live_md5
    * 2:sand_md5
    * */
    private void setMd5(String... md5) {
        // Arguments are read in the fixed order stage, live, sand, and each cursor is moved to the
        // end of its text.
        stage.setText(md5[0]);
        stage.setSelection(md5[0].length());
        live.setText(md5[1]);
        live.setSelection(md5[1].length());
        sand.setText(md5[2]);
        sand.setSelection(md5[2].length());
    }

    private void setOnCancelClick(android.view.View.OnClickListener clickListener) {
        cancelBtn.setOnClickListener(clickListener);
    }

    public void setOnButtonClick(android.view.View.OnClickListener clickListener) {
        okBtn.setOnClickListener(clickListener);
    }

    public void setOnSwitchChanged(CompoundButton.OnCheckedChangeListener clickListener) {
        // A CompoundButton holds one listener, so this replaces the default listener that saves
        // the debug flag.
        logSwitch.setOnCheckedChangeListener(clickListener);
    }

    public void onConfigChanged(Configuration config) {
        LCMLog.d(TAG, "onConfigurationChanged()");
        LCMLog.i(TAG, "orientation:" + config.orientation);
        doConfig(config.orientation);
    }

    public void doConfig(int orientation) {
        // The orientation argument is not read; width is 80 percent of the current screen width,
        // e.g. 1080 px gives 864, and height wraps content.
        DIALOG_WIDTH = (int) (DeviceUtils.getScreenWidth(mActivity) * 0.8);
        DIALOG_HEIGHT = LinearLayout.LayoutParams.WRAP_CONTENT;
        params = new LinearLayout.LayoutParams(DIALOG_WIDTH, DIALOG_HEIGHT);
        // Setting content here, rather than once, lets a configuration change resize the dialog by
        // calling this again.
        setContentView(dialogView, params);
    }

    /**
     * 获取输入的正式服MD5
     */
    public String getLiveMD5() {
        // Values are trimmed, so an all-space entry comes back as an empty string.
        return live.getText().toString().trim();
    }

    /**
     * 获取输入的预发布服MD5
     */
    public String getStageMD5() {
        return stage.getText().toString().trim();
    }

    /**
     * 获取输入的沙盒模式MD5
     */
    public String getSandMD5() {
        return sand.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doConfig(DeviceUtils.getDeviceOrientation(mActivity));
        // After setContentView the inflated view has a parent container, which is made
        // wrap-content and centered.
        View view = (View) dialogView.getParent();
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.CENTER; // this is layout_gravity
        if (view != null) {
            view.setLayoutParams(fl);
            view = (View) view.getParent();
        }
        // The transparent color goes on that container's grandparent, and each step checks for
        // null in case the hierarchy is shallower.
        if (view != null) {
            view = (View) view.getParent();
            if (view != null) {
                // This is remove dialog border and background
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

}
