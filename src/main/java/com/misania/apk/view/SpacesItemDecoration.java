/*
 * Adds and paints a fixed-size coloured gap after each list item but the last: below items in a
 * vertical list, to their right otherwise. The space starts at 0, so setParam must give a size
 * before any gap appears.
 */
package com.misania.apk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of the given size between the items of a list (none after the last), filled with the given
 * colour resource; the gap runs along the set orientation.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final Context mContext;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSpace = 0;
    private int mOrientation = LinearLayoutManager.VERTICAL;

    public SpacesItemDecoration(Context context) {
        this.mContext = context;
    }

    /** colorRes fills the gap; space is in px. */
    public void setParam(int colorRes, int space) {
        // The resource is resolved to a colour now; a later call replaces both colour and size.
        mPaint.setColor(ContextCompat.getColor(mContext, colorRes));
        mSpace = space;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        // RecyclerView hands in a zeroed rect, so returning here leaves no gap, both for a view
        // with no adapter position and for the last adapter item.
        if (position == RecyclerView.NO_POSITION || position >= last) return;
        if (mOrientation == LinearLayoutManager.VERTICAL) outRect.bottom = mSpace;
        else outRect.right = mSpace;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With no space set there is no gap to fill.
        if (mSpace <= 0) return;
        // Paints from each attached child's current bounds, the last attached child excepted. For
        // example, a vertical child spanning 0..1080 across with bottom 300 and space 8 gives the
        // rect 0,300,1080,308.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSpace, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSpace, child.getBottom(), mPaint);
            }
        }
    }
}
