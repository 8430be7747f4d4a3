/*
 * Places children left to right with mSpacing between them. A child that would pass the width
 * starts a new row, placed below the tallest child of the row before. onMeasure and onLayout walk
 * the children with the same row rule, so the positions agree with the measured height. GONE
 * children take no space.
 */
package com.talvonex.bc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows that wrap at its width.
 */
public class WrapViewGroup extends ViewGroup {
    private final int mSpacing;

    public WrapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp converted to pixels and truncated: density 2.75 gives 22.
        mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A child may be as wide as the group but no wider, and its height is unconstrained.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // The x > 0 test keeps a child wider than the row on a row of its own instead of
            // opening empty rows. With width 300, spacing 8 and children 140 wide, the second
            // child starts at 148 and ends at 288, so it fits. The third would start at 296 and
            // passes 300, so it wraps.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            // The spacing after a child is added at once; it only matters for the next child's fit
            // test.
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is every row plus the spacing between rows, limited by the parent's height
        // spec through resolveSize.
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Padding is not applied, so the first child sits at the group's top-left corner.
        int width = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
