/*
 * Collects a phone number and posts it, with the token passed in the intent, to the bind endpoint.
 * On a successful reply it saves that same token as the login token and closes. The token is read
 * from the intent twice, once for the request and once on success, so the extra must stay on the
 * intent in between.
 */
package com.talvonex.bc.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.talvonex.bc.R;
import com.talvonex.bc.dao.BaseActivity;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;
import com.talvonex.bc.utils.Pkey;
import com.talvonex.bc.utils.SPUtils;
import com.talvonex.bc.utils.T;

import java.util.HashMap;

/**
 * Binds a phone to a new Taobao login (extra "token"); once the backend has bound it, the token is
 * the logged-in user's.
 */
public class LoginPhoneUpgradeActivity extends BaseActivity implements View.OnClickListener,
        NetAccess.NetAccessListener {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_phone);
    }

    @Override
    public void initData() {
        mQuery.text(R.id.title, "绑定手机号");
    }

    @Override
    public void initView() {
        mQuery.id(R.id.back).clicked(this);
        mQuery.id(R.id.ok).clicked(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                String phone = mQuery.id(R.id.phone).getTrimText();
                // An empty entry stops here with a prompt, and no request is sent.
                if (TextUtils.isEmpty(phone)) {
                    T.showMessage(this, "请输入手机号");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("token", getIntent().getStringExtra("token"));
                map.put("phone", phone);
                // The "bind" flag is set, but onAccessComplete never checks it because this is the
                // screen's only request.
                mQuery.request().setParams3(map).setFlag("bind")
                        .byPost("http://www.app-api.example/?mod=appapi&act=login&ctrl=bind_phone", this);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // On failure nothing is saved and the screen stays open for another try.
        if (NetResult.isSuccess(this, success, object, error)) {
            // Saving the token is what logs the user in: Token.isLogin reads this key. A
            // LoginUpgradeActivity still listening for this key also sees the change and closes.
            SPUtils.setPrefString(this, Pkey.token, getIntent().getStringExtra("token"));
            finish();
        }
    }
}
