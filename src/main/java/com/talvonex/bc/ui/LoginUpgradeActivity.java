/*
 * Starts the login through RequestUtils and then waits for the token preference to change rather
 * than for a callback. A listener registered on the shared preferences file in initView closes the
 * screen with result 1002 once a non-empty token is stored. onDestroy removes the listener.
 */
package com.talvonex.bc.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.talvonex.bc.R;
import com.talvonex.bc.RequestUtils;
import com.talvonex.bc.dao.BaseActivity;
import com.talvonex.bc.utils.Pkey;
import com.talvonex.bc.utils.SPUtils;
import com.talvonex.bc.utils.Token;

/**
 * The login screen: its button starts the Taobao login that RequestUtils holds. Once a token is
 * saved, it returns 1002 and closes.
 */
public class LoginUpgradeActivity extends BaseActivity implements View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
        mQuery.text(R.id.title, "登录");
    }

    @Override
    public void initView() {
        mQuery.id(R.id.back).clicked(this);
        mQuery.id(R.id.login).clicked(this);
        // The listener is registered on the same file SPUtils writes, so any screen that saves
        // Pkey.token, such as the phone-binding one, triggers onSharedPreferenceChanged here.
        SPUtils.getPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.login:
                new RequestUtils(this).login();
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Both checks are needed. Other keys change in the same file, and a token written as empty
        // also fires for this key, but it must not count as a login.
        if (Pkey.token.equals(key) && Token.isLogin()) {
            setResult(1002);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the finished screen from being called back on later preference
        // writes.
        SPUtils.getPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
