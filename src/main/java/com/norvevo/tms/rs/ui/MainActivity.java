package com.norvevo.tms.rs.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.norvevo.tms.rs.R;

/**
 * The screen opened after a login.
 */
public class MainActivity extends BaseActivity {
    @Override
    protected boolean checkNetworkAvailable(Context context) {
        return true;
    }

    @Override
    protected void click(View v) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
