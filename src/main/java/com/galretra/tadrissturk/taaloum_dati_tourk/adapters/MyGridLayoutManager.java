/*
 * Lays out a grid in which ordinary items take one span, while a leading header and a trailing
 * footer take the full row. The span lookup reads the size of the items list at layout time to
 * find where the footer sits.
 */
package com.galretra.tadrissturk.taaloum_dati_tourk.adapters;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

public class MyGridLayoutManager extends GridLayoutManager {

    private boolean hasHeader = false;
    private boolean hasFooter = false;
    private List<?> items;
    private int spanCount;

    public MyGridLayoutManager(Context context, int spanCount, List<?> items) {
        super(context, spanCount);
        this.spanCount = spanCount;
        this.items = items;
        setSpanSizeLookup(spanSizeLookup);
    }

    public GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // With spanCount 3, 10 items and a header, size is 11: position 0 returns 3, positions
            // 1 to 10 return 1, and position 11 returns 3 only when hasFooter is true.
            int size = hasHeader ? (items.size() + 1) : items.size();

            // A header or footer takes the full span count (full width)
            if ((position == 0 && hasHeader) || (position == size && hasFooter)) {
                return spanCount; // Return full width
            } else {
                return 1; // Any other item takes one span
            }
        }
    };

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }

}
