/*
 * Single-method callback signalling that a refresh has completed.
 */
package com.talvonex.bc.refresh;

/**
 * 刷新完成回调
 */
public interface RefreshCompleteCallBack {
	public void refreshComplete();
}
