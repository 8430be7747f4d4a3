/*
 * Fills a grid with centred text cells, one per category name, and turns a tap into a page change
 * on HighFragment's static viewPager followed by closing its static popWindow.
 */
package com.talvonex.bc.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvonex.bc.enty.HighReturnGrid;
import com.talvonex.bc.fragment.HighFragment;

import java.util.List;

/**
 * The category grid of HighFragment's popup: tapping a category shows its page and closes the popup.
 */
public class HighAdapter extends ArrayAdapter<HighReturnGrid> {

    public HighAdapter(List<HighReturnGrid> list, Context context) {
        super(context, 0, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView cell = convertView == null ? new TextView(getContext()) : (TextView) convertView;
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 24, 0, 24);
        cell.setText(getItem(position).getCategory_name());
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cell's grid position is used as the page index, so the list order must match
                // the pager's page order: the cell at position 2 shows page 2.
                HighFragment.viewPager.setCurrentItem(position);
                HighFragment.popWindow.dismiss();
            }
        });
        return cell;
    }
}
