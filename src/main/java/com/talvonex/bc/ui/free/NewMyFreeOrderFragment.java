/*
 * Shows a paged list of free-order records of one type and lets the user submit a missing order
 * number for some of them. initView sets up the list and loads page 1, and each scroll to the list
 * end loads the next page through onLoadMoreRequested. The page loads and the order-number submit
 * all post to one listener, onAccessComplete, which tells them apart by the flags "get_order",
 * "add_order" and "fill_order". mPage is the page counter these share, and mFillDialog lets the
 * submit response close the dialog that sent it.
 */
package com.talvonex.bc.ui.free;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.bc.R;
import com.talvonex.bc.dao.BaseFragment;
import com.talvonex.bc.enty.NewFreeBean;
import com.talvonex.bc.network.MQuery;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;
import com.talvonex.bc.utils.ActivityJump;
import com.talvonex.bc.utils.DensityUtil;
import com.talvonex.bc.utils.GetStrTime;
import com.talvonex.bc.utils.ImageUtils;
import com.talvonex.bc.utils.ScreenUtil;
import com.talvonex.bc.utils.SystemTime;
import com.talvonex.bc.utils.T;
import com.talvonex.bc.widget.HomeDownTimerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMyFreeOrderFragment extends BaseFragment implements NetAccess.NetAccessListener, BaseQuickAdapter.RequestLoadMoreListener {

    public View mView;
    private MQuery mQuery;
    private GoodsAdapter mGoodsAdapter;
    private RecyclerView mRvGoods;
    /**
     * Page number last requested: reset to 1 by a fresh load, incremented before each load-more
     * request and decremented again when that request fails.
     */
    private int mPage;
    /**
     * Dialog most recently opened by showPop; the "fill_order" success branch dismisses it, so it
     * is set before any submit can be sent.
     */
    private AlertDialog mFillDialog;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mend_order, container, false);
        // The query helper is bound to this fragment's root view and is reused for every request
        // made here, including the one sent from the dialog.
        mQuery = new MQuery(mView);
        return mView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mRvGoods = mView.findViewById(R.id.rv_goods);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list; the first response replaces it through setNewData
        // rather than appending.
        mGoodsAdapter = new GoodsAdapter(R.layout.item_new_free_goods, new ArrayList<NewFreeBean>());
        mRvGoods.setAdapter(mGoodsAdapter);
        // From here on, showing the list end calls onLoadMoreRequested, which asks for the next
        // page.
        mGoodsAdapter.setOnLoadMoreListener(this, mRvGoods);
        getData(false);
    }

    public void getData(boolean isAdd) {
        // Example: after the first load mPage is 1, a load-more raises it to 2, and if that
        // request fails onAccessComplete lowers it back to 1.
        mPage = isAdd ? mPage + 1 : 1;
        Map<String, String> map = new HashMap<>();
        map.put("p", String.valueOf(mPage));
        // Requires an arguments Bundle with "type"; without any arguments getArguments() returns
        // null and this line throws.
        map.put("type", getArguments().getString("type"));
        // Both branches post the same parameters to the same endpoint; only the flag differs, so
        // the response handler knows whether to replace the list or append to it.
        if (isAdd) {
            mQuery.request().setParams2(map)
                    .setFlag("add_order")
                    .byPost("http://api.example/?mod=appapi&act=bargainDoing&ctrl=order", this);
        } else {
            mQuery.request().setParams2(map)
                    .setFlag("get_order")
                    .byPost("http://api.example/?mod=appapi&act=bargainDoing&ctrl=order", this);
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Only a response judged successful is parsed; on failure only a load-more is rolled back,
        // while a failed first load or submit leaves the list and the dialog as they are.
        if (NetResult.isSuccess(getActivity(), success, object, error)) {
            JSONObject jsonObject = JSONObject.parseObject(object);
            switch (flag) {
                case "get_order":
                    // The first page replaces whatever the adapter held, so a repeated
                    // getData(false) starts the list over.
                    JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                    List<NewFreeBean> orderList = JSONArray.parseArray(jsonArrayData.toJSONString(), NewFreeBean.class);
                    mGoodsAdapter.setNewData(orderList);

                    // The empty view is set on every first load, and the adapter shows it only
                    // when the list it holds is empty.
                    View view = View.inflate(getContext(), R.layout.empty_early_detail, null);
                    ((TextView) view.findViewById(R.id.tv_str)).setText("暂无免单记录");
                    mGoodsAdapter.setEmptyView(view);

                    // fewer than a full page of 10 means there is nothing more to load
                    if (jsonArrayData.size() < 10) {
                        mGoodsAdapter.loadMoreEnd();
                    }
                    break;
                case "add_order":
                    // Example: 10 records are appended and loading stays open for the next scroll,
                    // 4 records are appended and loading is ended, and 0 records append nothing
                    // and end loading.
                    jsonArrayData = jsonObject.getJSONArray("data");
                    if (jsonArrayData.size() > 0) {
                        mGoodsAdapter.addData(JSONArray.parseArray(jsonArrayData.toJSONString(), NewFreeBean.class));
                        if (jsonArrayData.size() < 10) {
                            mGoodsAdapter.loadMoreEnd();
                        } else {
                            mGoodsAdapter.loadMoreComplete();
                        }
                    } else {
                        mGoodsAdapter.loadMoreEnd();
                    }
                    break;
                case "fill_order":
                    T.showMessage(getContext(), "补充单号成功");
                    mFillDialog.dismiss();
                    ((NewMyFreeOrderActivity) getActivity()).refreshData();
                    break;
            }
        } else if (flag.equals("add_order")) {
            // the page asked for is asked again on the next load-more
            mPage--;
            mGoodsAdapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // A load-more always appends the next page and never reloads page 1.
        getData(true);
    }

    /**
     * Binds each NewFreeBean into one item_new_free_goods row; rows are reused, so convert first
     * sets shared defaults and then lets the record type turn on its own parts.
     */
    private class GoodsAdapter extends BaseQuickAdapter<NewFreeBean, BaseViewHolder> {
        GoodsAdapter(@LayoutRes int layoutResId, @Nullable List<NewFreeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewFreeBean item) {
            LinearLayout llTop = helper.getView(R.id.ll_top);
            llTop.setBackgroundResource(R.drawable.bg_white2);
            // Pads the row's top block by 10dp on each side, converted to pixels for the current
            // screen density.
            llTop.setPadding(DensityUtil.dip2px(getContext(),10), DensityUtil.dip2px(getContext(),10), DensityUtil.dip2px(getContext(),10), DensityUtil.dip2px(getContext(),10));

            ImageUtils.setImage(getActivity(), item.getGoods_img(), helper.getView(R.id.goods_img));
            helper.setText(R.id.tv_goods_title, item.getGoods_title());
            helper.setText(R.id.tv_type2, item.getList_str());
            helper.getView(R.id.ll_type2).setVisibility(View.VISIBLE);
            TextView tvHelpStr = helper.getView(R.id.tv_help_str);
            TextView tvSalesStr = helper.getView(R.id.tv_sales_str);
            tvHelpStr.setText(item.getLabel());
            if (!TextUtils.isEmpty(item.getFont_color())) {
                // Colors come without a leading '#', so "ff0000" becomes "#ff0000"; a value
                // Color.parseColor cannot read throws IllegalArgumentException.
                tvHelpStr.setTextColor(Color.parseColor("#" + item.getFont_color()));
            }
            if (!TextUtils.isEmpty(item.getColor())) {
                tvHelpStr.setBackgroundColor(Color.parseColor("#" + item.getColor()));
            }
            // a reused row drops what its earlier record's type set
            tvHelpStr.setOnClickListener(null);
            // Defaults for every row: sales text shown, price label and countdown hidden; each
            // type below shows what it needs.
            tvSalesStr.setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_type1).setVisibility(View.GONE);
            helper.getView(R.id.hdtv_time).setVisibility(View.GONE);
            // A type matching no case keeps the defaults, and a null type throws
            // NullPointerException in this string switch.
            switch (item.getType()) {
                case "assistance":
                    HomeDownTimerView hdtvTime = helper.getView(R.id.hdtv_time);
                    hdtvTime.setVisibility(View.VISIBLE);
                    hdtvTime.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    hdtvTime.setLayoutBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
                    hdtvTime.setTextSize(10);
                    if (!TextUtils.isEmpty(item.getAct_over_time())) {
                        // Remaining time in the same units as SystemTime.getTime(), split as
                        // seconds; example 7384 gives h = 2, m = 3, s = 4. Both values must be
                        // whole-number strings, or parseInt throws.
                        int endTime = Integer.parseInt(item.getAct_over_time()) - Integer.parseInt(SystemTime.getTime());
                        // When the end time has passed, the countdown stays visible but is neither
                        // set nor started.
                        if (endTime > 0) {
                            int h = endTime / 60 / 60;
                            int m = endTime / 60 % 60;
                            int s = endTime % 60;
                            hdtvTime.setTime(h, m, s);
                            hdtvTime.start();
                        }
                    }
                    // For this type the label opens the record's share URL in a web page.
                    tvHelpStr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityJump.toWebActivity(getActivity(), item.getShare_url());
                        }
                    });
                    tvSalesStr.setTextColor(ContextCompat.getColor(mContext, R.color.text_3c3));
                    tvSalesStr.setText("已助力：" + item.getAssistance_price() + "元 剩余：" + item.getLeave_price() + "元");
                    break;
                case "fail":
                    // Failed records show no sales line at all.
                    tvSalesStr.setVisibility(View.GONE);
                    break;
                // Both restore types show the order time and the price label, with no click action
                // on the label.
                case "restore":
                    tvSalesStr.setText("下单时间：" + GetStrTime.getStrTimeYMDHSM(item.getCreateDate()));
                    helper.getView(R.id.tv_type1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_type1, "￥" + item.getFl_price());
                    break;
                case "restore_success":
                    tvSalesStr.setText("下单时间：" + GetStrTime.getStrTimeYMDHSM(item.getCreateDate()));
                    helper.getView(R.id.tv_type1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_type1, "￥" + item.getFl_price());
                    break;
                case "additional":
                    tvSalesStr.setText("下单时间：" + GetStrTime.getStrTimeYMDHSM(item.getCreateDate()));
                    helper.getView(R.id.tv_type1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_type1, "￥" + item.getFl_price());
                    // The label click opens the fill dialog, passing order_str as its text and the
                    // record id to send with the order number.
                    tvHelpStr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPop(item.getOrder_str(),item.getId());
                        }
                    });
                    break;
                case "fail_additional":
                    // A failed fill shows the tip text in place of the order time, in its own
                    // color, and the label opens the same fill dialog so the user can submit
                    // again.
                    tvSalesStr.setTextColor(ContextCompat.getColor(mContext, R.color.viewfinder_laser));
                    tvSalesStr.setText(item.getTip_str());
                    helper.getView(R.id.tv_type1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_type1, "￥" + item.getFl_price());
                    tvHelpStr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPop(item.getOrder_str(),item.getId());
                        }
                    });
                    break;
            }
        }

        /**
         * Builds and shows the fill dialog; its commit button posts the typed order number with
         * the record id, and the dialog closes on close, or only after a successful "fill_order"
         * response.
         */
        private void showPop(String content,String id) {
            View popView = View.inflate(getContext(), R.layout.pop_new_fill, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(popView);
            final AlertDialog dialog = builder.create();
            mFillDialog = dialog;
            EditText etFillOrder = popView.findViewById(R.id.et_fill_order);
            Window dialogWindow = dialog.getWindow();
            // The dialog is 80% of the screen width, so a 1080-pixel-wide screen gives 864 pixels,
            // with height wrapping its content.
            dialogWindow.setLayout((int) (ScreenUtil.getScreenWidth(getActivity()) * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_close:
                            dialog.dismiss();
                            break;
                        case R.id.sb_commit:
                            // Empty input only shows a prompt and keeps the dialog open; each
                            // commit with text sends a new request.
                            if (!TextUtils.isEmpty(etFillOrder.getText().toString())) {
                                Map<String, String> map = new HashMap<>();
                                map.put("id", id);
                                map.put("orderId", etFillOrder.getText().toString());
                                // The response goes to the fragment's shared listener, which
                                // matches it by the "fill_order" flag and then closes the dialog
                                // through mFillDialog.
                                mQuery.request().setParams2(map)
                                        .setFlag("fill_order")
                                        .byPost("http://api.example/?mod=appapi&act=bargainDoing&ctrl=sub_order", NewMyFreeOrderFragment.this);
                            } else {
                                T.showMessage(getContext(), "请输入订单");
                            }
                            break;
                    }
                }
            };
            ((TextView) popView.findViewById(R.id.tv_content)).setText(content);
            // One listener serves both buttons and picks the action by view id; the close button
            // dismisses without sending anything.
            popView.findViewById(R.id.sb_commit).setOnClickListener(listener);
            popView.findViewById(R.id.iv_close).setOnClickListener(listener);
        }
    }
}
