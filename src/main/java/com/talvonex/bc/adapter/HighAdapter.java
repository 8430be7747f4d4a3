package com.talvonex.bc.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvonex.bc.enty.HighReturnGrid;
import com.talvonex.bc.fragment.HighFragment;

import java.util.List;

/**
 * The category grid of HighFragment's popup: tapping a category shows its page and closes the popup.
 */
public class HighAdapter extends BaseAdapter {
    private final List<HighReturnGrid> mList;
    private final Context mContext;

    public HighAdapter(List<HighReturnGrid> list, Context context) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView cell = convertView == null ? new TextView(mContext) : (TextView) convertView;
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 24, 0, 24);
        cell.setText(mList.get(position).getCategory_name());
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighFragment.viewPager.setCurrentItem(position);
                HighFragment.popWindow.dismiss();
            }
        });
        return cell;
    }
}
