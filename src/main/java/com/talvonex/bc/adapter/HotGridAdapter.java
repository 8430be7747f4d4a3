/*
 * Shows each hot word as a centred, padded text cell with the search_his_btn background. A
 * recycled convertView is cast to TextView, so the grid must only hand back cells made here. Only
 * the name is read from each HotGrid.
 */
package com.talvonex.bc.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvonex.bc.R;
import com.talvonex.bc.enty.HotGrid;

import java.util.List;

/**
 * The hot search words.
 */
public class HotGridAdapter extends ArrayAdapter<HotGrid> {

    public HotGridAdapter(List<HotGrid> list, Context context) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView == null ? new TextView(getContext()) : (TextView) convertView;
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 16, 8, 16);
        cell.setBackgroundResource(R.drawable.search_his_btn);
        cell.setText(getItem(position).getName());
        return cell;
    }
}
