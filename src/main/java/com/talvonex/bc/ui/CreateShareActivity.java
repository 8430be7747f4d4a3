/*
 * Asks the backend for a goods item's share text and image, shows them, and lets the user copy the
 * text or share text and image to WeChat, WeChat Moments or QQ through the social share library.
 * initData wires the buttons, initView sends the request, and onAccessComplete fills mText and
 * mImage, which the click handlers read.
 */
package com.talvonex.bc.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.bc.R;
import com.talvonex.bc.dao.BaseActivity;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;
import com.talvonex.bc.utils.ImageUtils;
import com.talvonex.bc.utils.T;
import com.talvonex.bc.utils.Token;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

/**
 * Shows a goods' share image and text (Taobao: fnuo_id and getGoodsType; JD or PDD: type "1" or
 * "2"), copies the text and shares both.
 */
public class CreateShareActivity extends BaseActivity implements View.OnClickListener,
        NetAccess.NetAccessListener {
    /**
     * Null until a successful reply arrives. The copy and share buttons read it, and share does
     * nothing while it is null.
     */
    private String mText;
    private String mImage;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_share);
    }

    @Override
    public void initData() {
        mQuery.text(R.id.title, "创建分享");
        for (int id : new int[]{R.id.back, R.id.copy, R.id.wechat_friend, R.id.wechat_circle, R.id.qzone}) {
            mQuery.id(id).clicked(this);
        }
    }

    @Override
    public void initView() {
        String type = getIntent().getStringExtra("type");
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", getIntent().getStringExtra("fnuo_id"));
        map.put("token", Token.getToken(this));
        String url;
        // Type "1" goes to the JD share action and "2" to the PDD one, both with only fnuo_id and
        // token. Any other type, null included, goes to the fenxiang address with type "0" and
        // getGoodsType added.
        if ("1".equals(type) || "2".equals(type)) {
            url = "http://www.appserver.example/?mod=appapi&act=" + ("1".equals(type) ? "appJdGoodsDetail" : "appPddGoodsDetail") + "&ctrl=share";
        } else {
            map.put("type", "0");
            map.put("getGoodsType", getIntent().getStringExtra("getGoodsType"));
            url = "http://www.appserver.example/?mod=appapi&act=fenxiang";
        }
        // The loading dialog shows, since showDialog is left at its default.
        mQuery.request().setParams3(map).setFlag("share").byPost(url, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(this, success, object, error)) {
            JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
            mText = data.getString("str2");
            // share_img is used whenever the reply has that key, even if its value is empty;
            // otherwise goods_img is used.
            mImage = data.containsKey("share_img") ? data.getString("share_img") : data.getString("goods_img");
            mQuery.text(R.id.tv_content, mText);
            ImageUtils.setImage(this, mImage, findViewById(R.id.img));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.copy:
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(mText);
                T.showMessage(this, "复制成功!");
                break;
            case R.id.wechat_friend:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.qzone:
                share(SHARE_MEDIA.QQ);
                break;
        }
    }

    private void share(SHARE_MEDIA platform) {
        if (mText != null) {
            // The image is passed to UMImage as a URL string and goes out with the text in one
            // share action for the chosen platform.
            new ShareAction(this).setPlatform(platform).withMedia(new UMImage(this, mImage)).withText(mText).share();
        }
    }
}
