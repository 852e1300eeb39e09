/*
 * getItemOffsets reserves a gap after every item except the last, and onDraw paints the divider
 * into that gap. The divider goes below each child in a vertical list and to its right in a
 * horizontal one. Both methods compare the adapter position with state.getItemCount() - 1, so the
 * last item gets neither a gap nor a divider. Any orientation value other than
 * LinearLayoutManager.VERTICAL is treated as horizontal.
 */
package cn.rongcloud.rce.base.assist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable between the items of a linear list. The drawable's intrinsic height (vertical)
 * or width (horizontal) is the gap size. Orientation follows the LinearLayoutManager constants.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * One drawable serves every divider; its bounds are reset before each draw.
     */
    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation, @DrawableRes int dividerDrawableRes) {
        mDivider = ContextCompat.getDrawable(context, dividerDrawableRes);
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter item gets no gap, so nothing trails the list.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The gap sits at the bottom and equals the drawable height; a 1px-high shape gives a
            // 1px gap.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            // Horizontal lists put the gap on the right, sized by the drawable's intrinsic width.
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Skipped for the same reason getItemOffsets gives it no gap: no space was reserved
            // there.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Adding translationY makes the divider follow the child while item animations
                // move it.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                // The divider spans the parent's width inside its horizontal padding.
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                // The vertical case mirrored: full height inside the top and bottom padding.
                mDivider.setBounds(left, parent.getPaddingTop(),
                        left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
