/*
 * Builds goods cards for a grid from item_search_grid and reuses a recycled card when one is
 * given. Each card gets its image through ImageUtils.setImage, plus a title and a price.
 */
package com.talvonex.bc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvonex.bc.R;
import com.talvonex.bc.enty.SearchList;
import com.talvonex.bc.utils.ImageUtils;

import java.util.List;

/**
 * The goods cards of the search grid: image, title and price.
 */
public class SearchGridAdapter extends ArrayAdapter<SearchList> {

    public SearchGridAdapter(List<SearchList> list, Context context) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View card = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_search_grid, parent, false);
        // getItem reads the list given to the constructor. The price string is shown as sent after
        // a yuan sign, so "12.5" appears as "¥12.5", with no number formatting.
        SearchList goods = getItem(position);
        ImageUtils.setImage(getContext(), goods.getGoods_img(), card.findViewById(R.id.img));
        ((TextView) card.findViewById(R.id.title)).setText(goods.getGoods_title());
        ((TextView) card.findViewById(R.id.price)).setText("¥" + goods.getGoods_price());
        return card;
    }
}
