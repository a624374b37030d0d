/*
 * Hosts the customer service screen: a ViewPager with an FAQ page and a chat page, both built with
 * the SDK base API domain and linked to a tab strip. initViews builds the fragment list and a
 * matching title array, which CsPagerAdapter reads by the same position. When the activity is
 * recreated from saved state that holds the domain, it finishes instead of building the pages
 * again.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.sydelix.lcm.base.utils.LCMBaseApi;
import com.sydelix.lcm.customerserviceprovider.CSLog;
import com.sydelix.lcm.customerserviceprovider.utils.Res;

import java.util.LinkedList;
import java.util.List;

public class LcmCustomMainActivity extends FragmentActivity {

    String domain;
    private final String TAG = LcmCustomMainActivity.class.getSimpleName();
    private List<Fragment> fragments;
    LcmCustomFaqFragment mCustomFaqFragment;
    LcmChatFragment mChatFragment;

    /**
     * The fragment order must match the order of titles because the adapter reads both by
     * position: index 0 is FAQ and index 1 is chat.
     */
    private void initViews() {
        fragments = new LinkedList<>();
        mCustomFaqFragment = LcmCustomFaqFragment.newInstance(domain);
        mChatFragment = LcmChatFragment.newInstance(domain);
        fragments.add(mCustomFaqFragment);
        fragments.add(mChatFragment);
        String[] titles = {
                Res.getString(this, "lcm_custom_faq"),
                Res.getString(this, "lcm_custom_manual")
        };

        ViewPager vp = new ViewPager(this);
        // FragmentPagerAdapter names its fragments by the pager's view id, so a pager built in
        // code needs an id before the adapter is set.
        vp.setId(Res.getId(this, "easy_vp"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout viewPagerLayout = (FrameLayout) findViewById(Res.getId(this, "view_pager_layout"));
        viewPagerLayout.addView(vp, params);
        vp.setAdapter(new CsPagerAdapter(getSupportFragmentManager(), titles));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
            }

            // Any change of scroll state, such as the start of a swipe, hides the soft keyboard
            // while the input method is active.
            public void onPageScrollStateChanged(int state) {
                CSLog.i("viewPager", "onPageScrollStateChanged:" + state);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //判断是否显示输入法状态
                if (imm != null && imm.isActive()) {
                    //隐藏输入法
                    CSLog.i("viewPager", "=======" + getCurrentFocus());
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
        LcmTabLayout tabs = (LcmTabLayout) findViewById(Res.getId(this, "custom_tl_tabs"));
        tabs.setViewPager(vp);
        tabs.setTextColorResource(Res.getDrawable(this, "custom_tabs_color"));
    }

    /**
     * Serves the activity's fragments list with the titles passed in. The page count is the list
     * size, so titles needs at least as many entries as there are fragments.
     */
    class CsPagerAdapter extends FragmentPagerAdapter {

        private String[] titles;

        CsPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state this activity wrote with a non-null domain makes a recreated instance close
        // instead of rebuilding its pages.
        if(savedInstanceState != null && savedInstanceState.getString("domain") != null){
            finish();
        }else{
            domain = LCMBaseApi.getInstance().getSdkBaseApi();
            setContentView(Res.getLayout(this, "lcm_custom_main"));
            initViews();
        }
    }

    /**
     * Writes the domain that onCreate checks for when the activity is recreated.
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("domain", domain);
        super.onSaveInstanceState(outState);
    }
    public void stopActivity(View view) {
        finish();
    }

}
