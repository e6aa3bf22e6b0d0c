/*
 * Adds spacing around the items of a grid filled column by column: positions run down mNbRow rows,
 * then continue in the next column. Edges between neighbours get half the spacing on each side, so
 * two neighbours together get the full spacing, while outer edges of the grid get a quarter.
 */
package com.garvivex.zoomdle.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mNbRow;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public GridSpacingItemDecoration(int nbRow, int horizontalSpacing, int verticalSpacing) {
        mNbRow = nbRow;
        mHorizontalSpacing = horizontalSpacing;
        mVerticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Ceiling of items over rows: 7 items in 3 rows gives 2 remainder 1, so 3 columns. mNbRow
        // must not be zero.
        int nbColumns = parent.getAdapter().getItemCount() / mNbRow;
        if (parent.getAdapter().getItemCount() % mNbRow != 0) {
            nbColumns++;
        }

        int position = parent.getChildAdapterPosition(view); // item position
        // With 3 rows, position 5 sits at row 2, column 1; with 7 items that is the last row but a
        // middle column, so it gets top 1/2, bottom 1/4 and half spacing left and right.
        int currentRow = position % mNbRow;
        int currentColumn = position / mNbRow;

        // Integer division truncates: a spacing of 10 gives 2 on outer edges and 5 on inner ones.
        if (currentRow == 0) {
            outRect.top = mVerticalSpacing / 4;
        } else {
            outRect.top = mVerticalSpacing / 2;
        }
        if (currentRow == (mNbRow - 1)) {
            outRect.bottom = mVerticalSpacing / 4;
        } else {
            outRect.bottom = mVerticalSpacing / 2;
        }
        if (currentColumn == 0) {
            outRect.left = mHorizontalSpacing / 4;
        } else {
            outRect.left = mHorizontalSpacing / 2;
        }
        if (currentColumn == (nbColumns - 1)) {
            outRect.right = mHorizontalSpacing / 4;
        } else {
            outRect.right = mHorizontalSpacing / 2;
        }
    }
}
