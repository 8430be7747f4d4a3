/*
 * Runs a product search screen: before a search it shows a hot-search grid and saved history
 * chips, and after one it shows results from a paged server query in either a RecyclerView list or
 * a header/footer grid. Every request goes through MQuery with a string flag ("hot", "sort_text",
 * "data", "add", "search"), and onAccessComplete dispatches the reply on that flag. Shared fields
 * (sort, keyword, page, yhq, the price filters and SkipUIIdentifier) hold the current query, so
 * each entry point sets them before calling getGoodsList, which starts again at page 1. When type
 * is "2" results are listed here; any other type sends the keyword to search() and opens the
 * returned URL in WebActivity.
 */
package com.talvonex.bc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvonex.bc.R;
import com.talvonex.bc.adapter.HotGridAdapter;
import com.talvonex.bc.adapter.SearchGoodsListAdapter;
import com.talvonex.bc.adapter.SearchGridAdapter;
import com.talvonex.bc.dao.BaseActivity;
import com.talvonex.bc.enty.HotGrid;
import com.talvonex.bc.enty.SearchList;
import com.talvonex.bc.enty.SortText;
import com.talvonex.bc.network.MQuery;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;
import com.talvonex.bc.network.Urls;
import com.talvonex.bc.utils.SPUtils;
import com.talvonex.bc.utils.Sign;
import com.talvonex.bc.utils.T;
import com.talvonex.bc.utils.Token;
import com.talvonex.bc.widget.EditTextWithDel;
import com.talvonex.bc.widget.GridViewWithHeaderAndFooter;
import com.talvonex.bc.widget.WrapViewGroup;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener, the network callback for every MQuery request it starts, and the
 * load-more listener of the RecyclerView adapter.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener,
		BaseQuickAdapter.RequestLoadMoreListener {
	private GridViewWithHeaderAndFooter search_grid;
	private List<SearchList> searchList;
	private Button change_img;
	/**
	 * False while the RecyclerView list is visible and true while search_grid is visible; only the
	 * change_view button toggles it.
	 */
	private boolean ischange = false;
	private GridView hot_grid;
	public PopupWindow popWindow;
	private EditText price1, price2;
	private Button ok;
	/**
	 * Chooses which request addData sends for the next page; getGoodsList and addGoodsList set it
	 * false and only addscreen sets it true.
	 */
	private boolean is_screen = false;
	public String type;
	private int visibleLastIndex = 0;
	private View loadMoreView, loadMoreGrid;
	private List<SortText> mSortTextList;
	/**
	 * getGoodsList sets it to 1, both load-more paths add one, and a failed "add" reply takes one
	 * back off so the same page is asked for again.
	 */
	private int page;//请求的页数

	private MQuery mq;
	private String sort;
	private String keyword;
	private String shop_id;
	private String cid;
	private EditTextWithDel editText;
	/**
	 * Set when the grid's load-more footer has been removed because a page came back short; each
	 * new search clears it and puts the footer back first.
	 */
	private boolean is_remove = false;
	private HotGridAdapter adapter;
	private SearchGridAdapter searchGridAdapter;
	private List<HotGrid> list;

    private RecyclerView mRvGoods;
    private Button mBtnSearchHistory;
    private WrapViewGroup mWvgHistory;
    private SearchGoodsListAdapter mGoodsListAdapter;

	/**
	 * Sent as the "yhq" parameter; the checkbox shows "1" as checked and "0" as unchecked.
	 */
	private String yhq = "1";
	private String mSearchType = "taobao";
	/**
	 * Selected search source: 2 pairs with "taobao", 3 with "jingdong" and 4 with "pinduoduo"; the
	 * iv_search_type button cycles 2→3→4→2.
	 */
	private int mChooseType = 2;

	/**
	 * Order matters: index i of this array is labelled from, and takes its sort type from, index i
	 * of mSortTextList.
	 */
	private int[] mSortIds = {R.id.all, R.id.popular, R.id.fanli};

	/**
	 * Filter values stay null until the filter popup is confirmed; while mStartPrice is null no
	 * filter parameter is sent.
	 */
	private String mStartPrice, mEndPrice, mOnlyTmall, mOnlyJDSale;
	private String mHistoryStr = "";
    //跳过视图的标识，切换商品时使用
    private String SkipUIIdentifier = "buy_taobao";

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
	}

	@Override
	public void initData() {
		// Must be created first, because every view lookup and request below goes through it.
		mq = new MQuery(this);

        mRvGoods = findViewById(R.id.rv_search_goods);
        mRvGoods.setLayoutManager(new LinearLayoutManager(this));


		mq.id(R.id.search_iv_delete).clicked(this);

        // A non-empty extra replaces the default, so results load for that source from the first
        // request.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("SkipUIIdentifier"))){
            SkipUIIdentifier = getIntent().getStringExtra("SkipUIIdentifier");
        }

        Logger.wtf(getIntent().getStringExtra("search_type"));

        // Maps the caller's source code (plain or "buy_"-prefixed) to icon, mChooseType and
        // mSearchType; any other value keeps the "taobao"/2 defaults.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("search_type"))) {
            if (getIntent().getStringExtra("search_type").equals("taobao") || getIntent().getStringExtra("search_type").equals("buy_taobao")) {
				mq.id(R.id.iv_search_type).image(R.drawable.search_taobao);
				mChooseType = 2;
				mSearchType = "taobao";
			} else if (getIntent().getStringExtra("search_type").equals("jingdong") || getIntent().getStringExtra("search_type").equals("buy_jingdong")){
				mq.id(R.id.iv_search_type).image(R.drawable.search_jd);
				mChooseType = 3;
				mSearchType = "jingdong";
			} else if (getIntent().getStringExtra("search_type").equals("pinduoduo") || getIntent().getStringExtra("search_type").equals("buy_pinduoduo")){
				mq.id(R.id.iv_search_type).image(R.drawable.search_pdd);
				mChooseType = 4;
				mSearchType = "pinduoduo";
			}
		}
		mq.id(R.id.iv_search_type).clicked(this);

		getSortText();

		// "1" is the default sort; every fresh search resets sort to it and paints the "all" tab
		// red.
		sort = "1";

		type = getIntent().getStringExtra("type");
		cid = getIntent().getStringExtra("cid");
		// A stored "1" starts with yhq "0" and the box unchecked; any other stored value,
		// including none, starts checked with "1".
		if (SPUtils.getPrefString(this, "dgapp_yhq_onoff", "").equals("1")) {
			yhq = "0";
			mq.id(R.id.cb).checked(false);
		} else {
			yhq = "1";
			mq.id(R.id.cb).checked(true);
		}

		// A non-empty title skips the hot view and loads results at once; the box shows the title
		// while the request uses the separate "keyword" extra.
		if (getIntent().getStringExtra("title") != null && !getIntent().getStringExtra("title").equals("")) {
			mq.id(R.id.hot_search).visibility(View.GONE);
			mq.id(R.id.search_list_ly).visibility(View.VISIBLE);
            mq.id(R.id.search2_tv).text(getIntent().getStringExtra("title"));
            mq.id(R.id.search_tv).text(getIntent().getStringExtra("title"));
			keyword = getIntent().getStringExtra("keyword");
			getGoodsList(sort, keyword,mStartPrice,mEndPrice, mOnlyTmall, mOnlyJDSale);
		} else {
			mq.id(R.id.hot_search).visibility(View.VISIBLE);
			mq.id(R.id.search_list_ly).visibility(View.INVISIBLE);
		}
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.return_detail).clicked(this);
		mq.id(R.id.change_view).clicked(this);
		mq.id(R.id.search_back).clicked(this);
		mq.id(R.id.pop_select).clicked(this);
		mq.id(R.id.all).clicked(this);
		mq.id(R.id.popular).clicked(this);
		mq.id(R.id.fanli).clicked(this);
		mq.id(R.id.clear_edit2).clicked(this);
		mq.id(R.id.search).clicked(this);
		mq.id(R.id.search_layout2).clicked(this);
		mq.id(R.id.cb).clicked(this);

		editText = findViewById(R.id.search_tv);

		// 搜索框的键盘搜索键监听器
		editText.setOnKeyListener(onKey);
		hot_grid = findViewById(R.id.hot_grid);
		search_grid = findViewById(R.id.search_grid);
		change_img = findViewById(R.id.change_view);
		// Tapping a hot word fills the search box, saves it to history, resets the sort labels and
		// runs the same search the search button would.
		hot_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				getSortText();//点击后恢复是排序选项为综合
				editText.setText(list.get(position).getName());
				keyword = editText.getText().toString();
                // 搜索内容缓存到sp
                saveSearchHistory();

				if (type.equals("2")) {
					// Before a new search, a footer removed by a short page is detached and added
					// back to an emptied grid so load-more can fire again.
					if (is_remove) {
						is_remove = false;
						removeInParent(loadMoreGrid);//统一移除
						removeInParent(loadMoreView);//统一移除
						if (searchGridAdapter != null) {
							search_grid.setAdapter(null);
							search_grid.addFooterView(loadMoreGrid);
						}
					}
					mq.id(R.id.search2_tv).text(list.get(position).getName());
					mq.id(R.id.hot_search).visibility(View.GONE);
					mq.id(R.id.search_list_ly).visibility(View.VISIBLE);
					mq.id(R.id.all).textColor(getResources().getColor(R.color.red));
					mq.id(R.id.popular).textColor(getResources().getColor(R.color.title_color));
					mq.id(R.id.fanli).textColor(getResources().getColor(R.color.title_color));
					sort = "1";
					getGoodsList(sort, keyword,mStartPrice,mEndPrice, mOnlyTmall, mOnlyJDSale);

				} else {
					// Any type other than "2" does not list results here; search() asks the server
					// for a URL instead.
					search(keyword);
				}
			}
		});
		// Two load-more views are inflated, but only loadMoreGrid is attached, as the grid footer.
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_test, null);
		loadMoreGrid = getLayoutInflater().inflate(R.layout.load_more_test, null);
		// addFooterView needs a view with no parent, so any parent is detached first; a view
		// inflated with a null root normally has none.
		if (loadMoreGrid.getParent() != null) {
			ViewGroup view = (ViewGroup) loadMoreGrid.getParent();
			view.removeView(loadMoreGrid);

		}
		search_grid.addFooterView(loadMoreGrid);
		search_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer, so reaching the last row while idle means the
				// footer is on screen and the next page is fetched.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// 如果滚动到最后一行

					addData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});

        mWvgHistory = findViewById(R.id.wvg_search_history);
	}

	/**
	 * Asks for the sort tab labels of the current SkipUIIdentifier; the "sort_text" reply relabels
	 * the tabs and gives setTextColor the sort types.
	 */
	private void getSortText() {
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "shouye");
		map.put("SkipUIIdentifier", SkipUIIdentifier);//用于商品切换时候使用
		mq.request().setParams3(map).setFlag("sort_text")
				.byPost("http://www.api.example/?mod=appapi&act=appGoodsCate02&ctrl=getSort", this);
	}

	/***
	 * 请求商品
	 */
	private void getGoodsList(String sort, String keyword,String start_price,String end_price, String is_tm, String is_jd) {
		// Starts a new result set: page goes to 1 and the "data" flag makes the reply replace both
		// adapters rather than append.
		is_screen = false;
		page = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sort", sort);
		map.put("p", page + "");
		map.put("keyword", keyword);
		map.put("SkipUIIdentifier", SkipUIIdentifier);
		map.put("token", Token.getToken(this));
		map.put("yhq", yhq);
		// All four filters depend on start_price: e.g. after the popup is confirmed with empty
		// prices, start_price is "" (not null), so all four keys are sent, empty prices included.
		if (start_price != null)
			map.put("start_price", start_price);
		if (start_price != null)
			map.put("end_price", end_price);
		if (start_price != null)
			map.put("is_tm", is_tm);
		if (start_price != null)
			map.put("isJdSale", is_jd);
		mq.request().setParams3(map).setFlag("data").showDialog(false)
				.byPost("http://www.api.example/?mod=appapi&act=appGoods02&ctrl=getgoods", this);
	}

	/**
	 * Chooses the next-page request by is_screen; the RecyclerView path calls addGoodsList
	 * directly instead.
	 */
	private void addData() {
		if (is_screen)
			addscreen(sort, keyword, price1.getText().toString(),
					price2.getText().toString(), shop_id);
		else
			addGoodsList(sort, keyword, mStartPrice, mEndPrice, mOnlyTmall, mOnlyJDSale);
	}

	/***
	 * 更多商品
	 */
	private void addGoodsList(String sort, String keyword, String start_price,String end_price, String is_tm, String is_jd) {
		// Same parameters as getGoodsList but with page plus one and the "add" flag, so the reply
		// is appended.
		is_screen = false;
		page = page + 1;
		HashMap<String, String> map = new HashMap<>();
		map.put("sort", sort);
		map.put("p", page + "");
		map.put("keyword", keyword);
		map.put("SkipUIIdentifier", SkipUIIdentifier);
		map.put("token", Token.getToken(this));
		map.put("yhq", yhq);
		if (start_price != null)
			map.put("start_price", start_price);
		if (start_price != null)
			map.put("end_price", end_price);
		if (start_price != null)
			map.put("is_tm", is_tm);
		if (start_price != null)
			map.put("isJdSale", is_jd);
		mq.request().setParams3(map).setFlag("add")
				.byPost("http://www.api.example/?mod=appapi&act=appGoods02&ctrl=getgoods", this);
	}

	/********************************************************
	 * 更多 筛选 表单提交
	 * @param sort
	 * @param keyword
	 * @param price1
	 * @param price2
	 * @param shop_id
	 ******************************************************/
	private void addscreen(String sort, String keyword, String price1,
						   String price2, String shop_id) {
		// Next page under a different parameter set: "page_no" instead of "p", a "mall_item" key,
		// and the prices sent even when null.
		is_screen = true;
		page = page + 1;
		HashMap<String, String> map = new HashMap<>();
		map.put("sort", sort);
		map.put("page_no", page + "");
		map.put("keyword", keyword);
		map.put("start_price", price1);
		map.put("end_price", price2);
		map.put("mall_item", shop_id);
		map.put("token", Token.getToken(this));
		map.put("yhq", yhq);
		mq.request().setParams3(map).setFlag("add")
				.byPost("http://www.api.example/?act=atbapi&ctrl=getgoods",
						this);
	}

	@Override
	public void initView() {
		getHotSearch();
	}

	/**
	 * Hot words are requested with a signature; the "hot" reply fills hot_grid and the list that
	 * hot-grid clicks index into.
	 */
	private void getHotSearch() {
		HashMap<String, String> map = new HashMap<>();
		map.put("sign", Sign.getSign());
		mq.request().setParams(map).setFlag("hot")
				.byPost(Urls.hot_search, this);
	}
	/****************
	 * 被点击后改变字体颜色，并给sort赋值（item的type）
	 *
	 * @param id
	 ************************************/
	private void setTextColor(int id) {
		// Paints the tapped tab red and the others grey, and copies that index's server sort type
		// into sort; before the labels arrive sort keeps its old value.
		for (int i = 0; i < mSortIds.length; i++) {
			if (mSortIds[i] == id) {
				mq.id(mSortIds[i]).textColor(ContextCompat.getColor(this, R.color.red));
				if (mSortTextList != null) {
					sort = mSortTextList.get(i).getType();
				}
			} else {
				mq.id(mSortIds[i]).textColor(ContextCompat.getColor(this, R.color.title_color));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.all:
                setTextColor(R.id.all);
				getGoodsList(sort, keyword,mStartPrice,mEndPrice, mOnlyTmall, mOnlyJDSale);
				break;
			case R.id.back:
				finish();
				break;

			case R.id.iv_search_type:
				// Cycles through the three sources, keeping icon, mSearchType, mChooseType and
				// SkipUIIdentifier in step; it does not search again.
				if (mChooseType == 2) {
					mq.id(R.id.iv_search_type).image(R.drawable.search_jd);
					mSearchType = "jingdong";
					mChooseType = 3;
					SkipUIIdentifier = "buy_jingdong";
				} else if (mChooseType == 3) {
					mq.id(R.id.iv_search_type).image(R.drawable.search_pdd);
					mSearchType = "pinduoduo";
					mChooseType = 4;
					SkipUIIdentifier = "buy_pinduoduo";
				} else if (mChooseType == 4) {
					mq.id(R.id.iv_search_type).image(R.drawable.search_taobao);
					mSearchType = "taobao";
					mChooseType = 2;
					SkipUIIdentifier = "buy_taobao";
				}
				break;

			case R.id.search:
				keyword = editText.getText().toString();
				// Empty input only shows a toast; otherwise history is saved from the box, the
				// sort labels are requested again, then the search runs.
				if (keyword.equals("")) {
					Toast.makeText(this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
				} else {
                    saveSearchHistory();//保存搜索记录
                    getSortText();
					searchMethod();
				}

				break;
			case R.id.search_iv_delete:
				// Clearing the stored string and rebuilding leaves one empty, hidden history
				// button.
				SPUtils.setPrefString(this, "search_history", "");
				initSearchHistoryBtn();
				break;
			case R.id.return_detail:
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra(
						"url",
						Urls.ImageROOT
								+ "help&ctrl=course");
				startActivity(intent);
				break;
			case R.id.search_back:
				finish();
				break;
			case R.id.search_layout2:
				// Returns to the hot-search view but keeps the text and results, unlike
				// clear_edit2 below.
				mq.id(R.id.hot_search).visibility(View.VISIBLE);
				mq.id(R.id.search_list_ly).visibility(View.GONE);
				break;
			case R.id.clear_edit2:
				mq.id(R.id.hot_search).visibility(View.VISIBLE);
				mq.id(R.id.search_list_ly).visibility(View.GONE);
				mq.id(R.id.search_tv).text("");
				mq.id(R.id.search2_tv).text("");
				break;
			case R.id.popular:
                setTextColor(R.id.popular);
				getGoodsList(sort, keyword, mStartPrice, mEndPrice, mOnlyTmall, mOnlyJDSale);
				break;
			case R.id.fanli:
                setTextColor(R.id.fanli);
				getGoodsList(sort, keyword, mStartPrice, mEndPrice, mOnlyTmall, mOnlyJDSale);
				break;
			case R.id.pop_select:
				// For this source the filter popup is not opened; only a message is shown.
				if (SkipUIIdentifier.equals("buy_pinduoduo")) {
					T.showMessage(SearchActivity.this, "拼多多暂不支持筛选");
				} else {
					mq.id(R.id.select_icon).image(R.drawable.hongjiao1);
					showPop(v);
				}
				break;
			case R.id.change_view:
				if (!ischange) {
					ischange = true;
					change_img.setBackgroundResource(R.drawable.leixing2);
					mRvGoods.setVisibility(View.GONE);
					search_grid.setVisibility(View.VISIBLE);
				} else {
					ischange = false;
					change_img.setBackgroundResource(R.drawable.leixing1);
					mRvGoods.setVisibility(View.VISIBLE);
					search_grid.setVisibility(View.GONE);
				}
				break;
			case R.id.cb:
				// Click listeners run after the box toggles, so isChecked is the new state; either
				// branch reloads page 1 with the new yhq.
				if (mq.id(R.id.cb).isChecked()) {
					yhq = "1";
					getGoodsList(sort, keyword, mStartPrice, mEndPrice, mOnlyTmall, mOnlyJDSale);
				} else {
					yhq = "0";
					getGoodsList(sort, keyword, mStartPrice, mEndPrice, mOnlyTmall, mOnlyJDSale);
				}
				break;

			default:
				break;
		}
	}

	private void searchMethod() {
		if (is_remove) {
			is_remove = false;
			removeInParent(loadMoreGrid);//统一移除
			removeInParent(loadMoreView);//统一移除
			if (searchGridAdapter != null) {
				search_grid.setAdapter(null);
				search_grid.addFooterView(loadMoreGrid);
			}
		}
		// Unlike the hot-grid, keyboard and history paths, this one checks type for null first, so
		// a missing "type" extra falls through to search().
		if (type != null && type.equals("2")) {
			mq.id(R.id.search2_tv).text(editText.getText().toString());
			mq.id(R.id.hot_search).visibility(View.GONE);
			mq.id(R.id.search_list_ly).visibility(View.VISIBLE);
			mq.id(R.id.all).textColor(getResources().getColor(R.color.red));
			mq.id(R.id.popular).textColor(getResources().getColor(R.color.title_color));
			mq.id(R.id.fanli).textColor(getResources().getColor(R.color.title_color));
			sort = "1";
            getGoodsList(sort, keyword, mStartPrice, mEndPrice, mOnlyTmall, mOnlyJDSale);
		} else {

			search(keyword);
		}
	}

	/**
	 * The signature covers each name joined to its value, e.g. "token"+token and "keyword"+key;
	 * the "search" reply carries a URL in "data".
	 */
	private void search(String key) {
		HashMap<String, String> map = new HashMap<>();
		map.put("token", Token.getToken(this));
		map.put("keyword", key);
		map.put("sign", Sign.getSign("token" + Token.getToken(this), "keyword" + key));
		mq.request().setParams(map).setFlag("search")
				.byPost(Urls.taobao_return, this);
	}

	/**
	 * A new popup and new field bindings are built on every open, so price1 and price2 always
	 * point at the fields shown now.
	 */
	private void showPop(View v) {
		View pop_view = LayoutInflater.from(this).inflate(R.layout.pop_search,
				null);
		popWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ok = pop_view.findViewById(R.id.ok);
		price1 = pop_view.findViewById(R.id.price1);
		price2 = pop_view.findViewById(R.id.price2);
		only_tmall = pop_view.findViewById(R.id.only_tmall);

        // One checkbox serves two filters: "only Tmall" for the "buy_taobao" source and
        // "self-operated only" for the others.
        if (SkipUIIdentifier.equals("buy_taobao")){
            only_tmall.setText("仅看天猫");
        }else {
            only_tmall.setText("仅看自营");
        }

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Only the flag for the current source is set and the other forced to "0"; for any
                // other identifier both keep their earlier values.
                if (SkipUIIdentifier.equals("buy_taobao")){
                    mOnlyTmall = only_tmall.isChecked() ? "1" : "0";
                    mOnlyJDSale = "0";
                }else if (SkipUIIdentifier.equals("buy_jingdong")){
                    mOnlyJDSale = only_tmall.isChecked() ? "1" : "0";
                    mOnlyTmall = "0";
                }
                // Trimmed text is never null, so confirming always turns the filter parameters on
                // for later requests.
                mStartPrice = price1.getText().toString().trim();
                mEndPrice = price2.getText().toString().trim();
                getGoodsList(sort, keyword, mStartPrice, mEndPrice, mOnlyTmall, mOnlyJDSale);
                popWindow.dismiss();
                mq.id(R.id.select_icon).image(R.drawable.hongjiao2);
            }
        });
		popWindow.setFocusable(true);
		// 异形窗口的触屏的监听事件
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Resets the filter arrow however the popup closes, not only through the ok button.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mq.id(R.id.select_icon).image(R.drawable.hongjiao2);
			}
		});
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(v);
	}

	/**
	 * Rebound on every showPop; read only inside the ok handler of the popup that bound it.
	 */
	private CheckBox only_tmall;

	/**
	 * Each flag matches one request type; NetResult.isSuccess decides whether a reply is used, and
	 * nothing is done on failure except for "add".
	 */
	@Override
	public void onAccessComplete(boolean success, String object,
								 VolleyError error, String flag) {
		try {
			// Parsed before any flag check; a reply that fails to parse is caught by the catch at
			// the end of this method.
			JSONObject json = JSONObject.parseObject(object);
			if (flag.equals("hot")) {

				if (NetResult.isSuccess(SearchActivity.this, success, object,
						error)) {
					JSONArray jsarr = json.getJSONArray("data");
					list = JSON.parseArray(jsarr.toJSONString(), HotGrid.class);

					adapter = new HotGridAdapter(list, this);
					mq.id(R.id.hot_grid).adapter(adapter);
				}
			}
			if (flag.equals("data")) {
				if (NetResult.isSuccess(SearchActivity.this, success, object,
						error)) {

					JSONArray jsonArrayData = json.getJSONArray("data");
					// An empty first page shows a toast and leaves both adapters holding the
					// previous results.
					if (jsonArrayData.size() == 0) {
						Toast.makeText(SearchActivity.this, "抱歉，没有搜索到您要的商品", Toast.LENGTH_SHORT).show();
					} else {
						searchList = JSON.parseArray(jsonArrayData.toJSONString(),
								SearchList.class);
						// Fewer than five items is taken as the last page, so the grid footer is
						// removed and further scroll-triggered loads stop.
						if (jsonArrayData.size() < 5) {
							search_grid.removeFooterView(loadMoreGrid);
							is_remove = true;
						}
						searchGridAdapter = new SearchGridAdapter(searchList, this);
						search_grid.setAdapter(searchGridAdapter);

                        // The data is parsed a second time, so the RecyclerView adapter gets its
                        // own list and adding to one adapter does not change the other.
                        mGoodsListAdapter = new SearchGoodsListAdapter(this,R.layout.item_home_high, JSON.parseArray(jsonArrayData.toJSONString(), SearchList.class));
                        mGoodsListAdapter.setOnLoadMoreListener(this, mRvGoods);
                        mRvGoods.setAdapter(mGoodsListAdapter);
					}
				}
			}
			if (flag.equals("add")) {
				if (NetResult.isSuccess(this, success, object, error)) {


					// Appends a page to both views; an empty page removes the grid footer and ends
					// the RecyclerView's load-more.
					JSONArray jsonArrayData = json.getJSONArray("data");
					if (jsonArrayData.size() == 0) {
						is_remove = true;
						search_grid.removeFooterView(loadMoreGrid);
					} else {
						searchList.addAll(JSON.parseArray(jsonArrayData.toJSONString(),
								SearchList.class));
						if (jsonArrayData.size() < 5) {
							search_grid.removeFooterView(loadMoreGrid);
							is_remove = true;
						}
						searchGridAdapter.notifyDataSetChanged();

					}

					// Drives the RecyclerView's load-more state: items mean complete and append,
					// none means the end is shown.
					if (jsonArrayData.size() > 0) {
                        mGoodsListAdapter.loadMoreComplete();
						mGoodsListAdapter.addData(JSON.parseArray(jsonArrayData.toJSONString(),
								SearchList.class));
					} else {
                        mGoodsListAdapter.loadMoreEnd();
					}
				} else {
					// A failed page takes page back one step and tells the list adapter the load
					// failed, so a retry asks for the same page.
					page = page - 1;
					mGoodsListAdapter.loadMoreFail();
				}
			}
			if (flag.equals("search")) {
				if (NetResult.isSuccess(SearchActivity.this, success, object,
						error)) {
					Intent intent = new Intent(SearchActivity.this,
							WebActivity.class);
					intent.putExtra("title", "");
					intent.putExtra("url", json.getString("data"));
					startActivity(intent);

				}
			}

			if (flag.equals("sort_text")) {
				if (NetResult.isSuccess(SearchActivity.this, success, object, error)) {
					JSONArray jsonArrayData = json.getJSONArray("data");
					mSortTextList = JSON.parseArray(jsonArrayData.toJSONString(), SortText.class);
					// Labels are set by position, so the first entry names "all", the second
					// "popular" and the third "fanli".
					for (int i = 0; i < mSortTextList.size(); i++) {
						mq.id(mSortIds[i]).text(mSortTextList.get(i).getName());
					}
				}
			}
		} catch (Exception e) {
			// All parse and view errors are caught and only printed, so a bad reply changes
			// nothing on screen.
			e.printStackTrace();
		}
	}

	/***
	 * 移除
	 */
	private void removeInParent(View child) {
		if (child.getParent() != null) {
			ViewGroup view = (ViewGroup) child.getParent();
			view.removeView(child);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Forwards the result to CallbackContext first; an error there is only printed, so
			// super.onActivityResult still runs.
			CallbackContext.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*==================新adapter的监听====================*/

	//加载更多
	@Override
	public void onLoadMoreRequested() {
        addGoodsList(sort, keyword, mStartPrice, mEndPrice, mOnlyTmall, mOnlyJDSale);
	}


	/**
	 * Treats Enter on key-down as a search, with the same footer reset and type "2" branch as the
	 * other search paths; key-up and other keys are passed on.
	 */
	View.OnKeyListener onKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// 隐藏输入法
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The search runs only while the input method is active, but the keyboard is
				// hidden and the event consumed in every Enter case.
				if (imm.isActive()) {
					keyword = editText.getText().toString();
					if (keyword.length() > 0) {
						// 输入不为null
                        if (is_remove) {
                            is_remove = false;
                            removeInParent(loadMoreGrid);//统一移除
                            removeInParent(loadMoreView);//统一移除
                            if (searchGridAdapter != null) {
                                search_grid.setAdapter(null);
                                search_grid.addFooterView(loadMoreGrid);
                            }
                        }
                        if (type.equals("2")) {
                            mq.id(R.id.search2_tv).text(editText.getText().toString());
                            mq.id(R.id.hot_search).visibility(View.GONE);
                            mq.id(R.id.search_list_ly).visibility(View.VISIBLE);
                            mq.id(R.id.all).textColor(
                                    getResources().getColor(R.color.red));
                            mq.id(R.id.popular).textColor(
                                    getResources().getColor(R.color.title_color));
                            mq.id(R.id.fanli).textColor(
                                    getResources().getColor(R.color.title_color));
                            sort = "1";
                           getGoodsList(sort, keyword,mStartPrice,mEndPrice, mOnlyTmall, mOnlyJDSale);
                        } else {
                            search(keyword);
                        }

					} else {
						Toast.makeText(SearchActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
					}
				}

				// 隐藏软键盘
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				return true;
			}

			return false;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 搜索页加载时展示缓存的搜索内容
        initSearchHistoryBtn();
	}

    /**
     * Rebuilds the history chips from the stored ",#"-joined string; each chip runs the same
     * search as a hot word without reordering history.
     */
    private void initSearchHistoryBtn() {
        /* 展示搜索历史切割历史的key并放入集合遍历展示 */
        mHistoryStr = SPUtils.getPrefString(this, "search_history", "");
	    String[] strings = mHistoryStr.split(",#");
        List<String>itemList = new ArrayList<>(Arrays.asList(strings));
        // Old chips are removed first, otherwise each rebuild would add another copy.
        mWvgHistory.removeAllViews();
        for (int i = 0; i < itemList.size(); i++) {
            mBtnSearchHistory = new Button(this);
            mBtnSearchHistory.setTextSize(14);
            mBtnSearchHistory.setTextColor(ContextCompat.getColor(this, R.color.gray1));
            mBtnSearchHistory.setPadding(20, 10, 20, 10);
            mBtnSearchHistory.setBackgroundResource(R.drawable.search_his_btn);
            mBtnSearchHistory.setText(itemList.get(i));
            mWvgHistory.addView(mBtnSearchHistory);
            // Empty items stay in the layout but are hidden; an empty store still gives one such
            // item.
            if (TextUtils.isEmpty(itemList.get(i))){
                mBtnSearchHistory.setVisibility(View.GONE);
            } else {
                mBtnSearchHistory.setVisibility(View.VISIBLE);
            }
			mBtnSearchHistory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chip text is put in the box and read back, so keyword matches exactly
					// what the box shows.
					keyword = ((Button) v).getText().toString().trim();
					getSortText();//点击后恢复是排序选项为综合
					editText.setText(keyword);
					keyword = editText.getText().toString();
					if (type.equals("2")) {
						if (is_remove) {
							is_remove = false;
							removeInParent(loadMoreGrid);//统一移除
							removeInParent(loadMoreView);//统一移除
							if (searchGridAdapter != null) {
								search_grid.setAdapter(null);
								search_grid.addFooterView(loadMoreGrid);
							}
						}
						mq.id(R.id.search2_tv).text(keyword);
						mq.id(R.id.hot_search).visibility(View.GONE);
						mq.id(R.id.search_list_ly).visibility(View.VISIBLE);
						mq.id(R.id.all).textColor(getResources().getColor(R.color.red));
						mq.id(R.id.popular).textColor(getResources().getColor(R.color.title_color));
						mq.id(R.id.fanli).textColor(getResources().getColor(R.color.title_color));
						sort = "1";
						 getGoodsList(sort, keyword,mStartPrice,mEndPrice, mOnlyTmall, mOnlyJDSale);
					} else {
						search(keyword);
					}
				}
			});
        }
    }

	/**
	 * 保存输入的搜索内容 用",#"切割避免中文输入","导致数据切割混乱
	 ******************************************************/
	private void saveSearchHistory() {
	    // Moves the box's trimmed text to the front, drops an earlier copy and keeps three
	    // entries: e.g. "" splits to [""], becomes ["abc", ""], and is stored as "abc,#,#".
	    String history = SPUtils.getPrefString(this, "search_history", "");
        String[] strings = history.split(",#");
        List<String> list = new ArrayList<>(Arrays.asList(strings));
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Only the first equal entry is removed, so a term never shows twice after it is
                // saved again.
                if (mq.id(R.id.search_tv).getTrimText().equals(list.get(i))) {
                    list.remove(i);
                    break;
                }
            }
            list.add(0, mq.id(R.id.search_tv).getTrimText());//最新输入的放到第一个
        }
        // Removes one item at index 3; because each call adds at most one, a stored list of three
        // or fewer stays at three.
        if (list.size() > 3) {
            list.remove(3);
        }
        if (list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i)).append(",#");
            }
            SPUtils.setPrefString(this, "search_history", builder.toString());
        } else {
			// Reached when the split yields nothing, as for a stored ",#", and stores only the
			// current keyword.
			SPUtils.setPrefString(this, "search_history", keyword + ",#");
		}
        // 展示本地缓存的输入历史
        initSearchHistoryBtn();
	}
}
