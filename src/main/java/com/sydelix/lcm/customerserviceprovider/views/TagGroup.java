/*
 * Lays out TagView children left to right and starts a new row when the next tag would pass the
 * group's width. Rows are separated by 8dp, and tags by the horizontal spacing, which is 0 until
 * set. onMeasure and onLayout apply the same wrapping rule, so the measured height matches where
 * the tags end up. Each tag's click handler checks only that tag, then tells the listener its
 * text.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Tags laid out in rows, wrapping at the group's width. One tag at a time is checked: a click
 * checks the clicked tag, unchecks the others and tells the listener the tag's text.
 */
public class TagGroup extends ViewGroup {
    private static final int TEXT_COLOR = 0xFF424242;
    private static final int BACKGROUND_COLOR = 0xFFEEEEEE;
    private static final int CHECKED_TEXT_COLOR = 0xFFFFFFFF;
    private static final int CHECKED_BACKGROUND_COLOR = 0xFF1E88E5;
    /**
     * Defaults to 0, so tags touch side by side until setHorizontalSpacing is called.
     */
    private int horizontalSpacing;
    private final int verticalSpacing;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels between rows, fixed for the group's life.
        verticalSpacing = Math.round(8 * getResources().getDisplayMetrics().density);
    }

    public void appendTag(CharSequence tag) {
        final TagView tagView = new TagView(getContext());
        tagView.setText(tag);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < getChildCount(); i++) {
                    // Comparing each child with the clicked view checks exactly one tag; clicking
                    // the checked tag again keeps it checked.
                    getTagAt(i).setChecked(getChildAt(i) == tagView);
                }
                if (onTagClickListener != null) {
                    // The listener gets the tag's text, not its index, so two tags with the same
                    // text can't be told apart.
                    onTagClickListener.onTagClick(tagView.getText().toString());
                }
            }
        });
        // Wrap-content params let each tag measure to its text plus padding.
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TagView getTagAt(int index) {
        return (TagView) getChildAt(index);
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
        requestLayout();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a bounded width can be wrapped. With UNSPECIFIED, all tags stay on one row and the
        // group takes their total width.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 check puts a tag wider than the group alone on its own row instead of
            // leaving an empty row before it. For a width of 300, tags of 120 and spacing 10, the
            // third tag starts at 260, and 260 + 120 > 300 wraps it.
            if (bounded && x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            // The spacing is added after every tag, including the last in a row.
            x += child.getMeasuredWidth() + horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // Subtracting the trailing spacing measures the widest row to the right edge of its
            // last tag.
            widest = Math.max(widest, x - horizontalSpacing);
        }
        // The height is the top of the last row plus that row's height, limited by the parent's
        // height spec.
        setMeasuredDimension(bounded ? width : widest, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Uses the laid-out width with the same wrapping rule as onMeasure, so rows break at
            // the same tags.
            if (x > 0 && x + child.getMeasuredWidth() > r - l) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            // Positions are relative to the group, starting at its top-left corner; the group's
            // padding is not applied.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    /**
     * A tag: its colours tell whether it is checked.
     */
    public static class TagView extends TextView {
        public TagView(Context context) {
            super(context);
            int padding = Math.round(8 * getResources().getDisplayMetrics().density);
            // Horizontal padding is 8dp and vertical padding half of that, so a density of 2.0
            // gives 16 by 8 pixels.
            setPadding(padding, padding / 2, padding, padding / 2);
            setGravity(Gravity.CENTER);
            // Sets the unchecked colours from the start, so a new tag never shows the TextView
            // defaults.
            setChecked(false);
        }

        public void setChecked(boolean checked) {
            setTextColor(checked ? CHECKED_TEXT_COLOR : TEXT_COLOR);
            setBackgroundColor(checked ? CHECKED_BACKGROUND_COLOR : BACKGROUND_COLOR);
        }
    }
}
