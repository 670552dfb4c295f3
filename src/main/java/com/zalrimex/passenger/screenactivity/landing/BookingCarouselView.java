/*
 * A horizontal RecyclerView for booking bubbles whose item decoration spaces them so that the
 * first and last bubble can sit centred in the carousel. The constructor sets a horizontal linear
 * layout manager and the decoration, and the adapter is set from outside.
 */
package com.zalrimex.passenger.screenactivity.landing;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrimex.passenger.util.ui.PixelConverter;

public class BookingCarouselView extends RecyclerView {

    public BookingCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayoutManager(new HorizontalLayoutManager(context));
        this.addItemDecoration(new ItemDecoration());
    }

    class HorizontalLayoutManager extends LinearLayoutManager {
        public HorizontalLayoutManager(Context context) {
            super(context);
            this.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
    }

    /**
     * Picks offsets by position. A lone bubble gets the centring offset on both sides, and the
     * first gets it on the left with 20 dp of padding on the right. The last gets it on the right
     * only, and middle bubbles get only the 20 dp on the right.
     */
    static class ItemDecoration extends RecyclerView.ItemDecoration {

        private static final int ITEM_PADDING_DP = 20;
        private static final int BUBBLE_RADIUS_DP = 105;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            if (isOnly(parent, view)) {
                outRect.right = outRect.left = offsetFromEdge(view, parent);
            } else if (isFirst(parent, view)) {
                outRect.left = offsetFromEdge(view, parent);
                outRect.right = PixelConverter.toPx(view.getContext(), ITEM_PADDING_DP);
            } else if (isLast(parent, view)) {
                outRect.right = offsetFromEdge(view, parent);
                outRect.left = 0;
            } else {
                outRect.right = PixelConverter.toPx(view.getContext(), ITEM_PADDING_DP);
                outRect.left = 0;
            }
        }

        // offset that puts a bubble's centre at the centre of the carousel
        private int offsetFromEdge(View view, RecyclerView parent) {
            // Half the carousel width minus the 105 dp bubble radius. For example, a 1080 px wide
            // carousel with the radius at 315 px gives 540 - 315 = 225 px. The current width is
            // used, so before layout a width of 0 gives a negative offset.
            return parent.getWidth() / 2 - PixelConverter.toPx(view.getContext(), BUBBLE_RADIUS_DP);
        }

        private boolean isLast(RecyclerView parent, View view) {
            return parent.getChildPosition(view) == parent.getAdapter().getItemCount() - 1;
        }

        private boolean isFirst(RecyclerView parent, View view) {
            return parent.getChildPosition(view) == 0;
        }

        private boolean isOnly(RecyclerView parent, View view) {
            return isFirst(parent, view) && parent.getAdapter().getItemCount() == 1;
        }
    }
}
