package com.example.demo.view; // SKELETON: issue 6 writes this class

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabHost extends LinearLayout {
    public interface OnTabClickListener { void onTabClick(int position, String name); }
    public TabHost(final Context context, final AttributeSet attrs) { super(context, attrs); }
    public void addTab(final String name) { }
    public void clearTabs() { }
    public void setTabSelected(final int position) { }
    public void setOnTabClickListener(final OnTabClickListener listener) { }
}
