/*
 * Builds a TextView tab for each page of a ViewPager's adapter, with equal widths and the page
 * titles as text. It keeps the tabs' selected state in step with the pager through a page-change
 * listener. It draws a bar under the tab of the current page in onDraw. setViewPager must come
 * before setTextColorResource, since the colours only reach tabs that already exist.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one for each page of a ViewPager, titled by its adapter. A click on a tab shows
 * its page; the tab of the page shown is selected and underlined.
 */
public class LcmTabLayout extends LinearLayout {
    private static final int INDICATOR_COLOR = 0xFF1E88E5;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;

    public LcmTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this, the underline would never be drawn.
        setWillNotDraw(false);
        indicatorPaint.setColor(INDICATOR_COLOR);
        // 3dp converted to pixels, so a density of 2.0 gives 6 pixels.
        indicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Old tabs are removed so a later call rebuilds the row for the new pager.
        removeAllViews();
        // The pager must already have an adapter, or getAdapter() is null here.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the row evenly, so three tabs each take a third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the pager's current page at once, before any page change happens.
        select(pager.getCurrentItem());
    }

    public void setTextColorResource(int resId) {
        // A color state list lets each tab's selected state, set in select, switch its text
        // colour.
        ColorStateList colors = getResources().getColorStateList(resId);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(colors);
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Only the tab at position is selected; all others are cleared.
            getChildAt(i).setSelected(i == position);
        }
        // Redraws so the underline moves to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index beyond the tabs, such as when the adapter has no
        // pages, so nothing is drawn then.
        View tab = pager == null ? null : getChildAt(pager.getCurrentItem());
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
