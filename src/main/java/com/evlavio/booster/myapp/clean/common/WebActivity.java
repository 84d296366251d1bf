/*
 * Activity that shows a page chosen by a string extra in a WebView. bindViews wires the header and
 * hides the settings button, then loadPrivacyPolicy compares the extra with decrypted values. On
 * the first match it loads the privacy-policy page and sets the matching title.
 */
package com.evlavio.booster.myapp.clean.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.util.TextFormatUtils;

public class WebActivity extends TrackedActivity {
    private ImageView backButton;
    private TextView titleView;
    private ImageButton settingButton;
    private WebView webView;
    private String url;

    private void bindViews() {
        this.backButton = ((ImageView) findViewById(R.id.iv_back));
        this.titleView = ((TextView) findViewById(R.id.tv_title));
        // The WebView is the one loadPrivacyPolicy loads pages into.
        this.webView = ((WebView) findViewById(R.id.wb_privacy));
        this.settingButton = ((ImageButton) findViewById(R.id.ib_setting));
        this.settingButton.setVisibility(View.GONE);
        // The back arrow simply finishes the activity.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.this.finish();
            }
        });
    }
    private void loadPrivacyPolicy()
    {
        // The emptiness check runs before equals is called on url; without it a missing extra
        // would throw NullPointerException.
        if ((!TextFormatUtils.isEmpty(this.url)) && (this.url.equals(StringCipher.decrypt(""))))
        {
            this.webView.loadUrl("https://policy.example/privacy/");
            this.titleView.setText(R.string.Privacy_Policy);
            return;
        }
        if ((!TextFormatUtils.isEmpty(this.url)) && (this.url.equals(StringCipher.decrypt(""))))
        {
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        // When there is no intent, url stays null and no page is loaded.
        if (intent != null) {
            this.url = intent.getStringExtra(StringCipher.decrypt(""));
        }
        // Must run before loadPrivacyPolicy, which uses the webView and titleView assigned here.
        bindViews();
        loadPrivacyPolicy();
    }

}
