/*
 * Lists one category's goods in a vertical RecyclerView and pages through them. initView asks for
 * page 1, and each load-more request from the adapter asks for the next page. In onAccessComplete
 * the flag tells a first load, which builds a new adapter, from a further page, which is appended
 * or ends paging when it is empty.
 */
package com.talvonex.bc.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvonex.bc.R;
import com.talvonex.bc.adapter.SearchGoodsListAdapter;
import com.talvonex.bc.dao.BaseFragment;
import com.talvonex.bc.enty.SearchList;
import com.talvonex.bc.network.MQuery;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;
import com.talvonex.bc.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * One page of HighFragment's pager: the goods of one category (argument "arg"), narrowed by the
 * filter values HighFragment hands on when "screen" is "1", with paging.
 */
public class AllFragment extends BaseFragment implements NetAccess.NetAccessListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView mRvGoods;
    private SearchGoodsListAdapter mAdapter;
    /**
     * The last page asked for. It is reset to 1 for a first load and raised by one for each
     * load-more request, before that request's reply arrives.
     */
    private int mPage;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRvGoods = new RecyclerView(inflater.getContext());
        mRvGoods.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return mRvGoods;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        getGoods(false);
    }

    private void getGoods(boolean isAdd) {
        mPage = isAdd ? mPage + 1 : 1;
        Bundle args = getArguments();
        HashMap<String, String> map = new HashMap<>();
        // The arguments are read on every call, so they must be set before the fragment is shown.
        // A missing one is sent as null, which NetAccess turns into an empty field.
        map.put("cid", args.getString("arg"));
        map.put("type", args.getString("type"));
        map.put("p", String.valueOf(mPage));
        map.put("token", Token.getToken(getActivity()));
        // The filter fields (keyword, the low_price to high_price range and sort) are sent only
        // when screen is "1"; otherwise only cid, type, p and token are sent.
        if ("1".equals(args.getString("screen"))) {
            map.put("keyword", args.getString("keyword"));
            map.put("start_price", args.getString("low_price"));
            map.put("end_price", args.getString("high_price"));
            map.put("sort", args.getString("sort"));
        }
        // The MQuery is rooted at the list only to supply a context. The flag "data" or "add" is
        // how onAccessComplete tells the two kinds of load apart, and no loading dialog is shown.
        new MQuery(mRvGoods).request().setParams3(map).setFlag(isAdd ? "add" : "data").showDialog(false)
                .byPost("http://www.app-api.example/?mod=appapi&act=appGoods02&ctrl=getgoods", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // A reply that arrives after the fragment has left its activity is dropped, as is any
        // reply that NetResult rejects.
        if (getActivity() == null || !NetResult.isSuccess(getActivity(), success, object, error)) {
            return;
        }
        List<SearchList> goods = JSON.parseArray(JSONObject.parseObject(object).getJSONArray("data").toJSONString(), SearchList.class);
        if (flag.equals("data")) {
            mAdapter = new SearchGoodsListAdapter(getActivity(), R.layout.item_home_high, goods);
            mAdapter.setOnLoadMoreListener(this, mRvGoods);
            mRvGoods.setAdapter(mAdapter);
        } else if (goods.isEmpty()) {
            // An empty further page means the list has ended, so the adapter stops asking for
            // more.
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.addData(goods);
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        getGoods(true);
    }
}
