/*
 * Hands the grid a FooterAdapter instead of the caller's adapter. FooterAdapter lists the
 * adapter's cells first and then each footer view. The wrapper's observer is registered on the
 * caller's adapter, so changes there refresh the grid, and adding or removing a footer notifies at
 * once. Passing null gives the grid no adapter, so footers stay hidden until an adapter is set
 * again.
 */
package com.talvonex.bc.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView whose footer views follow its cells, such as a "load more" row. setAdapter(null)
 * empties it.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> mFooters = new ArrayList<>();
    private final FooterAdapter mWrapper = new FooterAdapter();
    private ListAdapter mAdapter;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View footer) {
        mFooters.add(footer);
        mWrapper.notifyDataSetChanged();
    }

    public boolean removeFooterView(View footer) {
        boolean removed = mFooters.remove(footer);
        mWrapper.notifyDataSetChanged();
        return removed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches from the previous adapter so a replaced adapter no longer refreshes this grid.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mWrapper.observer);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mWrapper.observer);
        }
        // When the adapter is null the grid gets null too; otherwise it always gets the wrapper.
        super.setAdapter(adapter == null ? null : mWrapper);
    }

    private class FooterAdapter extends BaseAdapter {
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Forwards the inner adapter's change to the grid through the wrapper's own
                // observers.
                notifyDataSetChanged();
            }
        };

        private int cells() {
            return mAdapter == null ? 0 : mAdapter.getCount();
        }

        @Override
        public int getCount() {
            return cells() + mFooters.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions from cells() onward index into mFooters. With 10 cells and 2 footers, the
            // count is 12 and position 11 returns mFooters.get(1).
            return position < cells() ? mAdapter.getItem(position) : mFooters.get(position - cells());
        }

        @Override
        public long getItemId(int position) {
            // Ids are just the positions, so an id moves with its slot when data changes.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE_ITEM_VIEW_TYPE keeps footer views out of recycling, so a footer is never
            // handed to the inner adapter as convertView.
            return position < cells() ? 0 : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each footer fills one grid cell like any item, not a whole row.
            return position < cells() ? mAdapter.getView(position, convertView, parent) : mFooters.get(position - cells());
        }
    }
}
