package com.welvonia.member.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 放在 ScrollView 里的图片网格用的 GridLayoutManager：高度 wrap_content 时量出全部行，
 * 自己不纵向滚动，由外层 ScrollView 滚动整页。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        // Auto-measure lays out every row when the RecyclerView wraps its content.
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return getOrientation() == HORIZONTAL && super.canScrollHorizontally();
    }
}
