/*
 * Displays the string passed in the number extra on one screen and closes when asked.
 */
package com.evlavio.booster.myapp.clean.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.TrackedActivity;

// The popup after a call: shows the number CallStateMonitor hands it, on the Wi-Fi page's layout.
public class DHActivity extends TrackedActivity {

    public void close(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);

        TextView number = (TextView) findViewById(R.id.tv_number);
        // A missing extra yields null, which TextView shows as empty text.
        number.setText(getIntent().getStringExtra("number"));
    }
}
