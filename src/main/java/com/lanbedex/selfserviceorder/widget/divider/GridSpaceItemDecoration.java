package com.lanbedex.selfserviceorder.widget.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even spacing between the cells of a grid (GridLayoutManager or StaggeredGridLayoutManager).
 * The first startFrom items and the last endFromSize items get no spacing; with includeEdge the
 * outer edges get the spacing too.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean includeEdge;
    private int startFrom;
    private int endFromSize;

    public GridSpaceItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public int getStartFrom() {
        return startFrom;
    }

    public void setStartFrom(int startFrom) {
        this.startFrom = startFrom;
    }

    public int getEndFromSize() {
        return endFromSize;
    }

    public void setEndFromSize(int endFromSize) {
        this.endFromSize = endFromSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1) is below any startFrom of 0 or more and gets nothing. With 10 items and
        // endFromSize 2, positions 8 and 9 get no spacing.
        if (position < startFrom || position > state.getItemCount() - 1 - endFromSize) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any other layout manager is treated as a single column.
        int spanCount = 1;
        int column = 0;
        // Counted from the first spaced item, so skipped items do not shift the columns.
        position -= startFrom;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            column = position % spanCount;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            // Staggered cells use their real span, because their column does not follow from the
            // position.
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        if (includeEdge) {
            // spacing - column * (spacing / spanCount)
            outRect.left = spacing - column * spacing / spanCount;
            // (column + 1) * (spacing / spanCount)
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets spacing above; every row gets it below.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // column * (spacing / spanCount)
            outRect.left = column * spacing / spanCount;
            // spacing - (column + 1) * (spacing / spanCount)
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get spacing above, so nothing is added at the top or
            // bottom.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
