/*
 * Shows the user's free orders as swipeable tabs, one per category the server returns. initView
 * sends one category request, and its reply colours the tab strip from the first category. The
 * reply then builds one NewMyFreeOrderFragment per category, with that category's type as its
 * argument. It binds them to the pager and the tab layout, using the category names as titles.
 * refreshData lets other code make every fragment whose view exists reload its data.
 */
package com.talvonex.bc.ui.free;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.flyco.tablayout.SlidingTabLayout;
import com.talvonex.bc.R;
import com.talvonex.bc.dao.BaseFramActivity;
import com.talvonex.bc.network.MQuery;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;
import com.talvonex.bc.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Description: 新品免单我的订单 </p>
 */

public class NewMyFreeOrderActivity extends BaseFramActivity implements NetAccess.NetAccessListener,
        View.OnClickListener {
    private SlidingTabLayout mStlClassify;
    private ViewPager mVpGoods;
    /**
     * Created in initView before getClassify runs, since that request is sent through it.
     */
    private MQuery mQuery;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_my_free_order);
    }

    @Override
    public void initData() {
        StatusBarUtils.setWhiteStatusBarAndBlackText(this);
    }

    @Override
    public void initView() {
        mQuery = new MQuery(this);
        mVpGoods = findViewById(R.id.vp_goods);
        mStlClassify = findViewById(R.id.stl_classify);
        // Title comes from the intent extra set by the screen that opened this one.
        mQuery.text(R.id.title, getIntent().getStringExtra("title"));
        mQuery.id(R.id.back).clicked(this);
        getClassify();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getClassify() {
        HashMap<String, String> map = new HashMap<>();
        mQuery.request()
                .setParams2(map)
                .setFlag("classify")
                .showDialog(false)
                .byPost("http://www.rebate.example/?mod=appapi&act=bargainDoing&ctrl=cate", this);
    }

    /**
     * Stays null until a classify reply arrives with at least one category; refreshData walks this
     * list.
     */
    private List<Fragment> mFragmentList;

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(this, success, object, error)) {
            JSONObject jsonObject = JSONObject.parseObject(object);
            switch (flag) {
                case "classify":
                    JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                    // An empty category list leaves the pager with no adapter and the strip with
                    // no tabs.
                    if (jsonArrayData.size() > 0) {
                        // Tab colours are read from the first category only, as hex without the
                        // leading hash; an empty value keeps the default colour.
                        if (!TextUtils.isEmpty(jsonArrayData.getJSONObject(0).getString("color"))) {
                            mStlClassify.setTextUnselectColor(Color.parseColor("#" + jsonArrayData.getJSONObject(0).getString("color")));
                        }
                        if (!TextUtils.isEmpty(jsonArrayData.getJSONObject(0).getString("check_color"))) {
                            mStlClassify.setTextSelectColor(Color.parseColor("#" + jsonArrayData.getJSONObject(0).getString("check_color")));
                        }
                        mFragmentList = new ArrayList<>();
                        // Fragment i and titles[i] share an index, so tab i names page i.
                        String[] titles = new String[jsonArrayData.size()];
                        for (int i = 0; i < jsonArrayData.size(); i++) {
                            NewMyFreeOrderFragment newMyFreeOrderFragment = new NewMyFreeOrderFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("type", jsonArrayData.getJSONObject(i).getString("type"));
                            newMyFreeOrderFragment.setArguments(bundle);
                            mFragmentList.add(newMyFreeOrderFragment);
                            titles[i] = jsonArrayData.getJSONObject(i).getString("name");
                        }
                        // The adapter serves fragments straight from mFragmentList by position.
                        mVpGoods.setAdapter(new VpAdapter(getSupportFragmentManager(), mFragmentList));
                        mStlClassify.setViewPager(mVpGoods, titles);
                    }
                    break;
            }
        }
    }

    private class VpAdapter extends FragmentPagerAdapter {
        List<Fragment> mFragments;

        VpAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    public void refreshData() {
        for (int i = 0; i < mFragmentList.size(); i++) {
            // Fragments whose view is not yet created are skipped; getData(false) is called on
            // each of the others.
            if (mFragmentList.get(i) != null && ((NewMyFreeOrderFragment) mFragmentList.get(i)).mView != null) {
                ((NewMyFreeOrderFragment) mFragmentList.get(i)).getData(false);
            }
        }
    }
}
