/*
 * Gathers the filter form into a result intent: the keyword and both prices as the fields' text,
 * plus a sort code taken from the checked radio button. Result code 2 marks a confirmed filter.
 * Back finishes without setting any result.
 */
package com.talvonex.bc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.talvonex.bc.R;
import com.talvonex.bc.dao.BaseActivity;

/**
 * HighFragment's filter: keyword, lowest and highest price and a sort. Confirming returns result
 * code 2 with them; back returns nothing.
 */
public class ScreenActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_screen);
    }

    @Override
    public void initData() {
        mQuery.text(R.id.title, "筛选");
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
                // When no button is checked this is -1, which falls through to the default sort
                // below.
                int checked = ((RadioGroup) findViewById(R.id.sort)).getCheckedRadioButtonId();
                // The prices are passed as text, empty when left blank, so whoever reads the
                // result must parse them. The sales button gives "2", the fanli button "3", and
                // any other button or none gives "1".
                Intent data = new Intent()
                        .putExtra("keyword", mQuery.id(R.id.keyword).getTrimText())
                        .putExtra("low_price", mQuery.id(R.id.low_price).getTrimText())
                        .putExtra("high_price", mQuery.id(R.id.high_price).getTrimText())
                        .putExtra("sort", checked == R.id.sort_sales ? "2" : checked == R.id.sort_fanli ? "3" : "1");
                setResult(2, data);
                finish();
                break;
        }
    }
}
