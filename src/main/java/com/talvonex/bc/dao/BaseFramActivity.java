/*
 * Gives every screen one MQuery bound to it, made before any subclass hook runs, then calls
 * createActivity, initData and initView in turn. setContentView belongs in createActivity, because
 * MQuery looks views up at call time and finds them only once the layout is set.
 */
package com.talvonex.bc.dao;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talvonex.bc.network.MQuery;

/**
 * The screens' base: onCreate runs createActivity, initData and initView in that order, with one
 * MQuery on the screen, read as mQuery or mq.
 */
public abstract class BaseFramActivity extends FragmentActivity {
    protected MQuery mQuery;
    protected MQuery mq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQuery = new MQuery(this);
        mq = mQuery;
        createActivity(savedInstanceState);
        initData();
        initView();
    }

    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
