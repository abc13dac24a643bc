/*
 * Sets RecyclerView row offsets so every row gets a left, right and bottom gap of the given size,
 * and only the first row also gets a top gap.
 */
package com.talberen.mcpecenter.modmaker.model;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Equal space around list rows; the first row also gets it above. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Only adapter position 0 gets a top offset, so neighbouring rows are separated by the
        // upper row's bottom gap alone. With space 8, row 0 has 8 above and 8 below, and row 1 has
        // 0 above, which leaves an 8-pixel gap between rows instead of 16. A view with no adapter
        // position reports -1 and gets no top gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
