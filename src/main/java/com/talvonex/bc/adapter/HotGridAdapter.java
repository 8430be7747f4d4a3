package com.talvonex.bc.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvonex.bc.R;
import com.talvonex.bc.enty.HotGrid;

import java.util.List;

/**
 * The hot search words.
 */
public class HotGridAdapter extends BaseAdapter {
    private final List<HotGrid> mList;
    private final Context mContext;

    public HotGridAdapter(List<HotGrid> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView == null ? new TextView(mContext) : (TextView) convertView;
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 16, 8, 16);
        cell.setBackgroundResource(R.drawable.search_his_btn);
        cell.setText(mList.get(position).getName());
        return cell;
    }
}
