package com.sydelix.lcm.customerserviceprovider.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A page of the customer service screen: keeps the activity it is attached to, which the pages
 * use from onCreateView on.
 */
public class LcmCustomeFragment extends Fragment {
    protected Activity mCurrentActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCurrentActivity = getActivity();
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }
}
