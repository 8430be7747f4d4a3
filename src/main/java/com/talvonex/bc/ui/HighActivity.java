/*
 * Hosts HighFragment in the main layout's pop_like container.
 */
package com.talvonex.bc.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talvonex.bc.R;
import com.talvonex.bc.fragment.HighFragment;

/**
 * Shows HighFragment, which reads its extras (title, type_one, type_two, item) from this screen's
 * intent.
 */
public class HighActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.pop_like, new HighFragment()).commit();
        }
    }
}
