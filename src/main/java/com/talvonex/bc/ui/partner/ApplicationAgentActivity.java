/*
 * Loads the partner offer during setup and fills the title, content and button label from the
 * reply's data object. Pressing the button sends a logged-out user to login; a logged-in user
 * posts an apply request instead. Both replies arrive in onAccessComplete and are told apart by
 * flag. "offer" fills the screen. Any other flag is treated as the apply reply, which stores
 * all_fx_onoff, shows the server's msg and closes.
 */
package com.talvonex.bc.ui.partner;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.bc.R;
import com.talvonex.bc.dao.BaseActivity;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;
import com.talvonex.bc.utils.ActivityJump;
import com.talvonex.bc.utils.Pkey;
import com.talvonex.bc.utils.SPUtils;
import com.talvonex.bc.utils.T;
import com.talvonex.bc.utils.Token;

import java.util.HashMap;

/**
 * The partner upgrade: shows the backend's offer; a logged-in user applies, and the reply's
 * all_fx_onoff opens share-earn.
 */
public class ApplicationAgentActivity extends BaseActivity implements View.OnClickListener,
        NetAccess.NetAccessListener {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_application_agent);
    }

    @Override
    public void initData() {
        mQuery.id(R.id.back).clicked(this);
        mQuery.id(R.id.ok).clicked(this);
    }

    @Override
    public void initView() {
        // Both requests post an empty parameter map, so the endpoint path alone tells the backend
        // which action is meant.
        mQuery.request().setParams2(new HashMap<String, String>()).setFlag("offer")
                .byPost("http://www.app-api.example/?mod=appapi&act=partner&ctrl=index", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                // Without a token, no apply request is sent. The login screen opens instead, and
                // the press is not retried after logging in.
                if (!Token.isLogin()) {
                    ActivityJump.toLogin(this);
                    return;
                }
                mQuery.request().setParams2(new HashMap<String, String>()).setFlag("apply")
                        .byPost("http://www.app-api.example/?mod=appapi&act=partner&ctrl=apply", this);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(this, success, object, error)) {
            // Both branches read the data object, so every successful reply here is expected to
            // carry one.
            JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
            // Every flag except "offer" falls to the apply branch, so a new request type would
            // need its own branch.
            if (flag.equals("offer")) {
                mQuery.text(R.id.title, data.getString("title"));
                mQuery.text(R.id.tv_content, data.getString("content"));
                mQuery.text(R.id.ok, data.getString("btn_str"));
            } else {
                // The value is stored as the string the server sent. The reply is parsed a second
                // time on the next line to read its top-level msg.
                SPUtils.setPrefString(this, Pkey.all_fx_onoff, data.getString("all_fx_onoff"));
                T.showMessage(this, JSONObject.parseObject(object).getString("msg"));
                finish();
            }
        }
    }
}
