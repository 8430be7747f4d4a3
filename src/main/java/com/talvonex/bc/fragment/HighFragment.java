/*
 * Shows a category screen: a tab strip over a ViewPager with one AllFragment page per category the
 * server returns, plus a popup grid listing the same categories. initView calls getData, which
 * posts to Urls.classify with the flag "title". onAccessComplete then parses the reply's "data"
 * array into list and builds both adapters from it. A filter result from ScreenActivity stores the
 * filter fields and calls update, whose reply rebuilds the pager on the page saved in LocalData.
 * getData uses mq, which initData creates, so initData has to run before initView.
 */
package com.talvonex.bc.fragment;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.bc.MainActivity;
import com.talvonex.bc.R;
import com.talvonex.bc.adapter.HighAdapter;
import com.talvonex.bc.dao.BaseFragment;
import com.talvonex.bc.enty.HighReturnGrid;
import com.talvonex.bc.network.MQuery;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.Urls;
import com.talvonex.bc.ui.ScreenActivity;
import com.talvonex.bc.utils.LocalData;
import com.talvonex.bc.utils.Sign;
import com.talvonex.bc.utils.T;
import com.talvonex.bc.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HighFragment extends BaseFragment implements
		View.OnClickListener, NetAccess.NetAccessListener {
	private View view;
	private MQuery mq;
	private PagerSlidingTabStrip tab;
	/**
	 * Static, so one pager is shared by all instances of this class; initView assigns it and
	 * onAccessComplete sets its adapter.
	 */
	public static ViewPager viewPager;
	private List<HighReturnGrid> list;
	MyAdapter pagerAdapter;
	private List<Fragment> fragment_list;
	private int item;
	private View pop_line;
	/**
	 * At first this points at a grid in a layout that initView inflates but never attaches;
	 * ShowPop replaces it with the grid inside the popup, and onAccessComplete sets its adapter on
	 * whichever grid is current.
	 */
	public GridView high_grid;
	private HighAdapter adapter;
	private Dialog mdialog;
	private ImageView change_img;
	/**
	 * Static and replaced by each ShowPop call, so it refers only to the latest popup.
	 */
	public static PopupWindow popWindow;
	/**
	 * Filter values that MyAdapter.getItem copies into each page's arguments; screen stays "0"
	 * until onActivityResult receives a filter result and sets it to "1".
	 */
	private String screen = "0", sort = "", low_price = "", high_price = "",
			keyword = "";
	/**
	 * Overwritten by every MyAdapter.getItem call, so these hold only the page built most
	 * recently.
	 */
	Bundle bundle;
	Fragment fragment = null;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 分类页面的页面
		view = inflater.inflate(R.layout.fragment_high, container, false);
		return view;
	}

	@Override
	public void initData() {
		// 初始化类别切换
		mq = new MQuery(view);
		mq.id(R.id.title).text(
				getActivity().getIntent().getStringExtra("title"));
		mq.id(R.id.shaixuan).clicked(this);
		mq.id(R.id.change_item).clicked(this);
		mq.id(R.id.back).clicked(this);
		pop_line = view.findViewById(R.id.line_high);
		// When the type_two extra is "6" the tab and pager area is hidden; the extra must be
		// present because equals is called on it.
		if (getActivity().getIntent().getStringExtra("type_two").equals("6")) {
			mq.id(R.id.pager_layout).visibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		viewPager = view.findViewById(R.id.vPager);
		tab = view.findViewById(R.id.tabs);
		// The support ViewPager raises limits below 1 to 1, so one neighbouring page on each side
		// is still kept.
		viewPager.setOffscreenPageLimit(0);
		high_grid = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_high_return, null).findViewById(
				R.id.high_return_popgrid);
		// Start page index, applied after the "title" reply; a non-numeric extra throws
		// NumberFormatException here.
		item = Integer.parseInt(getActivity().getIntent().getStringExtra(
				"item"));
		// The user cannot cancel this dialog. It is dismissed one second after the "title"
		// response is handled, or at once when a reply can't be used.
		mdialog = new Dialog(getActivity(), R.style.LoadingProgressBar);
		mdialog.setContentView(R.layout.loading);
		mdialog.setCancelable(false);
		mdialog.show();
		getData();

	}

	/**
	 * The sign is computed over the key and value joined together, e.g. type_one "2" signs
	 * "type2"; the reply comes back to onAccessComplete tagged "title".
	 */
	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", getActivity().getIntent().getStringExtra("type_one"));
		map.put("sign",
				Sign.getSign("type"
						+ getActivity().getIntent()
								.getStringExtra("type_one")));
		mq.request().setParams(map).setFlag("title")
				.byPost(Urls.classify, this);
	}

	/**
	 * Uses the same endpoint with type fixed to 3; the filter values are not sent here but reach
	 * the pages through getItem when the rebuilt pager creates them.
	 */
	private void update() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "3");
		map.put("sign", Sign.getSign("type3"));
		mq.request().setParams(map).setFlag("update")
				.byPost(Urls.classify, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Finishes alone when the task's base activity is MainActivity; otherwise starts
			// MainActivity before finishing, so the user lands on it.
			if (getRunningActivityName().equals("com.talvonex.bc.MainActivity")) {
				getActivity().finish();
			} else {
				startActivity(new Intent(getActivity(), MainActivity.class));
				getActivity().finish();
			}
			break;
		case R.id.shaixuan:
			Intent intent = new Intent(getActivity(), ScreenActivity.class);
			// Request code 1 pairs with the requestCode check in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.change_item:
			ShowPop();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void ShowPop() {
		View pop_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_high_return, null);
		popWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置弹框效果
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		high_grid = pop_view.findViewById(R.id.high_return_popgrid);
		// 将透明度改为0.7
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		params.alpha = 0.7f;
		getActivity().getWindow().setAttributes(params);
		high_grid.setAdapter(adapter);
		high_grid.setAlpha(0.85f);
		change_img = pop_view.findViewById(R.id.change_img);
		change_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		// 设置PopupWindow外部区域是否可触摸
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false; // 这里如果返回true的话，touch事件将被拦截
								// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
			}
		});
		// 设置PopWindow框框透明背景
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(pop_line);

	}

	/**
	 * netSuccess and error are not read; any exception while parsing or binding, such as a reply
	 * without a "data" array, is caught, closes the dialog and shows the server error message.
	 */
	@Override
	public void onAccessComplete(boolean netSuccess, String jsonData,
			VolleyError error, String flag) {
		try {
			JSONObject json = JSONObject.parseObject(jsonData);
			if (flag.equals("title")) {
				new Handler() {
					public void handleMessage(Message msg) {
						if (mdialog.isShowing()) {
							mdialog.dismiss();
						}
					};
				}.sendEmptyMessageDelayed(0, 1000); // 1秒后会执行这个方法
				JSONArray jsarr = json.getJSONArray("data");
				list = (ArrayList<HighReturnGrid>) JSON.parseArray(
						jsarr.toJSONString(), HighReturnGrid.class);
				adapter = new HighAdapter(list, getActivity());
				high_grid.setAdapter(adapter);
				final DisplayMetrics dm = getResources().getDisplayMetrics();
				// The pager and the popup grid share one list, so tab order and titles match the
				// grid and the server's order.
				pagerAdapter = new MyAdapter(getChildFragmentManager(), list);

				viewPager.setAdapter(pagerAdapter);

				tab.setViewPager(viewPager);
				tab.setUnderlineColor(getActivity().getResources().getColor(
						R.color.white));
				tab.setTextSize((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 15, dm));
				tab.setOnPageChangeListener(new MyOnPageChangeListener());
				adapter.notifyDataSetChanged();
				// Opens the page from the item extra, e.g. item 2 selects the third category.
				viewPager.setCurrentItem(item);
			}
			if (flag.equals("update")) {
				JSONArray jsarr = json.getJSONArray("data");
				list = (ArrayList<HighReturnGrid>) JSON.parseArray(
						jsarr.toJSONString(), HighReturnGrid.class);
				adapter = new HighAdapter(list, getActivity());
				high_grid.setAdapter(adapter);
				final DisplayMetrics dm = getResources().getDisplayMetrics();
				pagerAdapter = new MyAdapter(getChildFragmentManager(), list);

				viewPager.setAdapter(pagerAdapter);

				tab.setViewPager(viewPager);
				tab.setUnderlineColor(getActivity().getResources().getColor(
						R.color.white));
				tab.setTextSize((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 15, dm));
				tab.setOnPageChangeListener(new MyOnPageChangeListener());
				adapter.notifyDataSetChanged();
				// Returns to the last page the user selected, as stored by MyOnPageChangeListener,
				// instead of the item extra.
				viewPager.setCurrentItem(LocalData
						.init(getActivity()).getShelfPosition());
			}
		} catch (Exception e) {
			e.printStackTrace();
			mdialog.dismiss();
			T.showMessage(getActivity(), getString(R.string.serverError));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 marks a filter result from ScreenActivity; data must then carry the
		// extras, since it is read without a null check.
		if (requestCode == 1 && resultCode == 2) {
			keyword = data.getStringExtra("keyword");
			low_price = data.getStringExtra("low_price");
			high_price = data.getStringExtra("high_price");
			sort = data.getStringExtra("sort");
			screen = "1";
			// The refetch replaces the pager adapter, so pages are rebuilt with the new filter
			// values; notifying the current adapter only refreshes the popup grid.
			update();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Pager adapter over a fixed category list; FragmentStatePagerAdapter saves state for pages it
	 * destroys and recreates them through getItem.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		FragmentManager fm;
		List<HighReturnGrid> list;

		public MyAdapter(FragmentManager fm, List<HighReturnGrid> list) {
			super(fm);
			this.fm = fm;
			this.list = list;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position).getCategory_name();

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a fresh AllFragment whose arguments hold the category id, the
			// type_two extra and the current filter fields, so pages created after a filter change
			// see the new values.
			bundle = new Bundle();
			fragment = new AllFragment();
			bundle.putString("arg", list.get(position).getId());
			bundle.putString("type", getActivity().getIntent()
					.getStringExtra("type_two"));
			bundle.putString("keyword", keyword);
			bundle.putString("low_price", low_price);
			bundle.putString("high_price", high_price);
			bundle.putString("sort", sort);
			bundle.putString("screen", screen);
			fragment.setArguments(bundle);

			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {

			// POSITION_NONE makes the pager treat every existing page as removed on
			// notifyDataSetChanged, so all pages are recreated.
			return POSITION_NONE;

		}
	}

	/*
	 * ViewPager滑动监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Saves the index so the handling of the "update" reply can return to it.
			LocalData.init(getActivity())
					.setShelfPosition(position);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	private String getRunningActivityName() {
		return ((ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1)
				.get(0).baseActivity.getClassName();
	}
}
