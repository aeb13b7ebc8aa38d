package com.welvonia.member.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分割线：格子之间留出 spacingDp 的间距，并用给定的 drawable 填充这些间距。
 * Only gaps between cells get space: the first column has no left gap and the first row no top
 * gap, so a grid stays flush with its parent.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final Drawable divider;

    public DividerGridItemDecoration(Context context, float spacingDp, int drawableRes) {
        this.spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
        this.divider = ContextCompat.getDrawable(context, drawableRes);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = getSpanCount(parent);
        int column = position % spanCount;
        // Each cell gives up the same share of the gaps in its row, so all columns keep one width.
        int left = column * spacing / spanCount;
        int right = spacing - (column + 1) * spacing / spanCount;
        int top = position >= spanCount ? spacing : 0;
        outRect.set(left, top, right, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || spacing <= 0) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The gap to the right of every cell but the last in its row.
            if (position % spanCount != spanCount - 1) {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, child.getTop(), left + spacing, child.getBottom());
                divider.draw(c);
            }
            // The gap above every cell below the first row.
            if (position >= spanCount) {
                int bottom = child.getTop() - params.topMargin;
                divider.setBounds(child.getLeft(), bottom - spacing, child.getRight(), bottom);
                divider.draw(c);
            }
        }
    }
}
