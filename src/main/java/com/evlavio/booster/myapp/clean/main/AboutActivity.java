/*
 * Shows the about screen with the app's version name from AppUtils filled in, and closes the
 * screen when the title row is tapped.
 */
package com.evlavio.booster.myapp.clean.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.TrackedActivity;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;

/**
 * 关于
 */
public class AboutActivity extends TrackedActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Only the title row registers this listener, so any other view id falls through the
        // switch and does nothing.
        switch (v.getId()) {
            case R.id.ll_title:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.ll_title).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_version_name)).setText(AppUtils.getAppVersionName());
    }
}
