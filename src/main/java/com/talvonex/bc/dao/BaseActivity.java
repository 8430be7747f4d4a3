package com.talvonex.bc.dao;

/**
 * The base of the screens that hold no fragments; see {@link BaseFramActivity}.
 */
public abstract class BaseActivity extends BaseFramActivity {
}
