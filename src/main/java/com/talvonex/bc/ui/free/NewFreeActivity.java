/*
 * Shows a new-product free-order screen: a header request fills the titles, rule images and a
 * timed banner, while a paged goods request fills a list whose rows open a detail screen. Both
 * requests start in initView and answer through onAccessComplete, which picks its branch by the
 * flag each request set. Each goods page is kept twice, as typed beans in the adapter for display
 * and as raw JSON in mJSONArray, which row clicks read by position. A load-more from the adapter
 * calls getGoods(true), which advances mPage and appends, while a first load resets to page 1 and
 * replaces the list.
 */
package com.talvonex.bc.ui.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.bc.R;
import com.talvonex.bc.dao.BaseActivity;
import com.talvonex.bc.enty.NewFreeBean;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;
import com.talvonex.bc.utils.GlideImageLoader;
import com.talvonex.bc.utils.ImageUtils;
import com.talvonex.bc.utils.ScreenUtil;
import com.talvonex.bc.utils.StatusBarUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Description: 新品免单 </p>
 */

public class NewFreeActivity extends BaseActivity implements View.OnClickListener
        , NetAccess.NetAccessListener, BaseQuickAdapter.RequestLoadMoreListener {
    private GoodsAdapter mGoodsAdapter;
    private Banner mBanner;
    /**
     * Last goods page asked for: 1 after a first load, raised by one per load-more and lowered
     * again when an added page fails.
     */
    private int mPage;
    /**
     * Raw JSON of every goods row shown, in adapter order; replaced on a first load and grown by
     * each added page, so a row's position indexes it.
     */
    private JSONArray mJSONArray;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_free);
    }

    @Override
    public void initData() {
        StatusBarUtils.setWhiteStatusBarAndBlackText(this);
    }

    @Override
    public void initView() {
        mQuery.id(R.id.back).clicked(this);
        // The right-hand label opens the order screen, passing its own current text as that
        // screen's title.
        mQuery.id(R.id.right).clicked(this);
        RecyclerView rvGoods = findViewById(R.id.rv_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        mGoodsAdapter = new GoodsAdapter(R.layout.item_new_free_goods, new ArrayList<NewFreeBean>(), this);
        rvGoods.setAdapter(mGoodsAdapter);
        // Binding to rvGoods lets the adapter call onLoadMoreRequested when the list is scrolled
        // near its end.
        mGoodsAdapter.setOnLoadMoreListener(this, rvGoods);
        mBanner = findViewById(R.id.banner);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBanner.getLayoutParams();
        // Banner height follows screen width: a 1080 px wide screen gives 1080 * 0.346 = 373.68,
        // truncated to 373 px.
        params.height = (int) (ScreenUtil.getScreenWidth(this) * 0.346);
        mBanner.setLayoutParams(params);
        mBanner.setImageLoader(new GlideImageLoader());
        // Both requests go out without waiting on each other, so their replies may arrive in
        // either order; each is handled by its own flag.
        getData();
        getGoods(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                startActivity(new Intent(this,NewMyFreeOrderActivity.class)
                .putExtra("title",mQuery.id(R.id.right).getText()));
                break;
            case R.id.back :
                finish();
                break;
        }
    }

    /**
     * Header request with an empty parameter map and no progress dialog; its reply is handled
     * under the flag new_free.
     */
    private void getData(){
        HashMap<String,String> map = new HashMap<>();
        mq.request()
                .setParams2(map)
                .setFlag("new_free")
                .showDialog(false)
                .byPost("http://www.rebate.example/?mod=appapi&act=bargainList&ctrl=index",this);
    }

    private void getGoods(boolean isAdd){
        // The pre-increment stores the new page before the assignment, so from page 2 a load-more
        // asks for page 3; a first load always asks for page 1.
        mPage = isAdd ? ++mPage : 1;
        HashMap<String,String> map = new HashMap<>();
        map.put("p",String.valueOf(mPage));
        // Both branches post to the same endpoint; only the flag differs, and it decides whether
        // the reply replaces or appends to the list.
        if (isAdd){
            mq.request()
                    .setParams2(map)
                    .setFlag("add_goods")
                    .byPost("http://www.rebate.example/?mod=appapi&act=bargainList&ctrl=goods",this);
        }else {
            mq.request()
                    .setParams2(map)
                    .setFlag("new_free_goods")
                    .byPost("http://www.rebate.example/?mod=appapi&act=bargainList&ctrl=goods",this);
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Only replies that NetResult.isSuccess accepts are parsed; a failed reply reaches the
        // branch below only when it carries the add_goods flag.
        if (NetResult.isSuccess(this, success, object, error)) {
            JSONObject jsonObject = JSONObject.parseObject(object);
            switch (flag) {
                case "new_free":
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    mQuery.text(R.id.title,jsonObjectData.getString("top_title"));
                    // This text is later passed as the title of the order screen.
                    mQuery.text(R.id.right,jsonObjectData.getString("order_title"));
                    ImageUtils.setImage(this,jsonObjectData.getString("flowpath_label_img"),findViewById(R.id.iv_rule_title));
                    ImageUtils.setImage(this,jsonObjectData.getString("flowpath_img"),findViewById(R.id.iv_rule));
                    ImageUtils.setImage(this,jsonObjectData.getString("goods_label_img"),findViewById(R.id.iv_goods_title));
                    JSONArray jsonArrayBanner = jsonObjectData.getJSONArray("banner");
                    List<String> bannerList = new ArrayList<>();
                    // Only each banner entry's img field is kept, in the order the server sent
                    // them.
                    for (int i = 0; i < jsonArrayBanner.size(); i++) {
                        bannerList.add(jsonArrayBanner.getJSONObject(i).getString("img"));
                    }
                    mBanner.setImages(bannerList);
                    mBanner.setDelayTime(5000);
                    mBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {

                        }
                    });
                    mBanner.start();
                    break;
                case "new_free_goods" :
                    JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                    // The data array is parsed into beans for the adapter and also kept raw,
                    // because the row click reads the raw entry.
                    List<NewFreeBean> freeBeen = JSONArray.parseArray(jsonArrayData.toJSONString(),NewFreeBean.class);
                    // Replacing the array here drops earlier pages, keeping it in step with
                    // setNewData below.
                    mJSONArray = jsonArrayData;
                    mGoodsAdapter.setNewData(freeBeen);
                    break;
                case "add_goods" :
                    JSONArray jsonArrayDataAdd = jsonObject.getJSONArray("data");
                    // An empty page ends paging with loadMoreEnd, whereas loadMoreComplete lets
                    // the next scroll ask for another page.
                    if (jsonArrayDataAdd.size() > 0){
                        // keep the raw goods in step with the adapter so clicks on later pages find their item
                        if (mJSONArray != null) {
                            mJSONArray.addAll(jsonArrayDataAdd);
                        }
                        mGoodsAdapter.addData(JSONArray.parseArray(jsonArrayDataAdd.toJSONString(),NewFreeBean.class));
                        mGoodsAdapter.loadMoreComplete();
                    }else {
                        mGoodsAdapter.loadMoreEnd();
                    }
                    break;
            }
        } else if (flag.equals("add_goods")) {
            // the page asked for is asked again on the next load-more
            mPage--;
            // Marks the load-more as failed in the adapter.
            mGoodsAdapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        getGoods(true);
    }

    /**
     * Binds each NewFreeBean to a row and, on a tap of the row's top area, opens the detail screen
     * with that row's raw JSON and id.
     */
    private class GoodsAdapter extends BaseQuickAdapter<NewFreeBean, BaseViewHolder> {
        private Activity mActivity;

        GoodsAdapter(@LayoutRes int layoutResId, @Nullable List<NewFreeBean> data,Activity activity) {
            super(layoutResId, data);
            this.mActivity = activity;
        }

        @Override
        protected void convert(BaseViewHolder helper, final NewFreeBean item) {
            ImageUtils.setImage(mActivity, item.getGoods_img(), helper.getView(R.id.goods_img));
            helper.setText(R.id.tv_goods_title, item.getGoods_title());
            // Sales and stock texts share one line, joined by two full-width spaces.
            helper.setText(R.id.tv_sales_str, item.getSales_str() + "　　" + item.getStock_str());
            helper.setText(R.id.tv_goods_price, item.getPrice_str());
            helper.getView(R.id.tv_goods_price).setVisibility(View.VISIBLE);
            TextView tvHelpStr = helper.getView(R.id.tv_help_str);
            // Colours arrive as hex without the leading hash, so one is prefixed; an empty value
            // keeps the layout's colour.
            if (!TextUtils.isEmpty(item.getBtn_font_color())) {
                tvHelpStr.setTextColor(Color.parseColor("#" + item.getBtn_font_color()));
            }
            tvHelpStr.setText(item.getBtn_str());
            if (!TextUtils.isEmpty(item.getBtn_color())) {
                tvHelpStr.setBackgroundColor(Color.parseColor("#" + item.getBtn_color()));
            }
            helper.getView(R.id.ll_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewFreeActivity.this,FreeCommoditiesDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // Sends the raw JSON string at the holder's position as goods, which works
                    // because mJSONArray holds rows in adapter order.
                    bundle.putSerializable("goods",mJSONArray.getString(helper.getPosition()));
                    bundle.putString("id",item.getFnuo_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }
}
