/*
 * Answers each pull-down refresh and each load-more after a fixed 5000 ms delay by reporting
 * result 0 to the PullToRefreshLayout; nothing is loaded in between, and each Handler posts to the
 * thread that created it.
 */
package com.talvonex.bc.refresh;

import android.os.Handler;
import android.os.Message;

/**
 * 下拉刷新
 */
public class MyListener implements PullToRefreshLayout.OnRefreshListener
{

	// 刷新监听事件onRefresh(PullToRefreshLayout pullToRefreshLayout)
	// 加载更多监听事件onloadmore(PullToRefreshLayout pullToRefreshLayout)
	// 实现这两个方法
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout)
	{
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				//参数0 刷新成功
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
	{
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

} // class end
