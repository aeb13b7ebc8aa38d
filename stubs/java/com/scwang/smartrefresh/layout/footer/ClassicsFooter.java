// Stand-in for SmartRefreshLayout's ClassicsFooter: a progress icon and a status line.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_FINISH = "加载完成";

    private final ProgressBar progress;
    private final TextView title;
    private int finishDuration = 500;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        int size = dp(20);
        addView(progress, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextColor(Color.parseColor("#666666"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setText(TEXT_LOADING);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(10);
        addView(title, lp);
    }

    /** Title size in sp. */
    public ClassicsFooter setTextSizeTitle(float sp) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    /** Progress icon size in dp. */
    public ClassicsFooter setDrawableSize(float dp) {
        LayoutParams lp = (LayoutParams) progress.getLayoutParams();
        lp.width = lp.height = dp(dp);
        progress.setLayoutParams(lp);
        return this;
    }

    /** How long (ms) the "finished" line stays before the footer goes away. */
    public ClassicsFooter setFinishDuration(int millis) {
        finishDuration = Math.max(0, millis);
        return this;
    }

    /** Switches to the finished line; returns how long the layout should keep it shown. */
    public int onLoadFinish() {
        progress.setVisibility(GONE);
        title.setText(TEXT_FINISH);
        return finishDuration;
    }

    /** Back to the loading line for the next load. */
    public void onLoadStart() {
        progress.setVisibility(VISIBLE);
        title.setText(TEXT_LOADING);
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
