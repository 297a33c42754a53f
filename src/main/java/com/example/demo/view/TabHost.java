/*
 * Builds a horizontal strip of text tabs at run time. addTab appends a tab that remembers its own
 * index. Taps go to one optional listener. setTabSelected only repaints backgrounds, so the
 * listener has to call it to move the highlight.
 */
package com.example.demo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DensityUtils;

/**
 * A horizontal row of tabs, one TextView each. The selected tab is marked with a light background;
 * a tap reports the tab's position and name and leaves the marking to the listener.
 */
public class TabHost extends LinearLayout {
    /**
     * Null until set; while it is null, taps on tabs do nothing.
     */
    private OnTabClickListener listener;

    public interface OnTabClickListener {
        void onTabClick(int position, String name);
    }

    public TabHost(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(final String name) {
        // The index is fixed when the tab is made, so tabs added after clearTabs start again at 0
        // and positions always follow the order of addTab calls since the last clear.
        final int position = getChildCount();
        final TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setTextColor(Color.WHITE);
        tab.setGravity(Gravity.CENTER);
        final int padding = DensityUtils.dpToPx(getContext(), 12);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onTabClick(position, name);
                }
            }
        });
        addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void clearTabs() {
        removeAllViews();
    }

    public void setTabSelected(final int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Only the tab at position gets the translucent white; every other tab becomes
            // transparent, and so do all of them when position is out of range.
            getChildAt(i).setBackgroundColor(i == position ? 0x55FFFFFF : Color.TRANSPARENT);
        }
    }

    public void setOnTabClickListener(final OnTabClickListener listener) {
        this.listener = listener;
    }
}
