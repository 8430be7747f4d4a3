package com.talvonex.bc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvonex.bc.R;
import com.talvonex.bc.enty.SearchList;
import com.talvonex.bc.utils.ImageUtils;

import java.util.List;

/**
 * The goods cards of the search grid: image, title and price.
 */
public class SearchGridAdapter extends BaseAdapter {
    private final List<SearchList> mList;
    private final Context mContext;

    public SearchGridAdapter(List<SearchList> list, Context context) {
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
        View card = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_search_grid, parent, false);
        SearchList goods = mList.get(position);
        ImageUtils.setImage(mContext, goods.getGoods_img(), (ImageView) card.findViewById(R.id.img));
        ((TextView) card.findViewById(R.id.title)).setText(goods.getGoods_title());
        ((TextView) card.findViewById(R.id.price)).setText("¥" + goods.getGoods_price());
        return card;
    }
}
