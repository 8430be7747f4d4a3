package com.talvonex.bc.network;

import android.content.Context;

import org.json.JSONObject;

/**
 * 网络请求类回调接口
 */
public interface HttpRequestListener {
	/**
	 * 成功时的回调
	 * 
	 * @param jsonObject
	 */
	public void onSuccess(JSONObject jsonObject);

	/**
	 * 失败时的回调
	 * 
	 * @param reason
	 */
	public void onFail(String reason);

	/**
	 * This is kept separate from onFail for rejected authorization. The context lets the handler
	 * act on the screen.
	 */
	public void onUnauthorized(Context context);
}
