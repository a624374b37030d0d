/*
 * Provides a ScrollView whose height is capped at a share of the screen height: half in portrait
 * and three tenths otherwise, while width measuring stays as the parent passes it.
 */
package com.sydelix.lcm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

import com.sydelix.lcm.base.utils.DeviceUtils;
import com.sydelix.lcm.base.utils.LCMLog;

public class LCMScrollView extends ScrollView {

    private static final String TAG = LCMScrollView.class.getSimpleName();
    private Context mContext;

    public LCMScrollView(Context context) {
        super(context);
        init(context);
    }

    public LCMScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LCMScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        double factor = DeviceUtils.isPortrait(mContext) ? 0.5 : 0.3;
        // Example: a portrait screen 2000 pixels high caps the view at 1000; a landscape screen
        // 1080 pixels high gives 324 after truncation.
        int height = (int) (displayMetrics.heightPixels * factor);
        // AT_MOST lets content shorter than the cap keep its own height, and the incoming height
        // spec is discarded.
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        LCMLog.d(TAG, "getHeight:" + getHeight());
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
