package com.briravik.logic.pages;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briravik.logic.AppController;
import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.ThumbModel;
import com.briravik.logic.utils.Ads_Utils;

/**
 * The built-in browser: opens the intent's data URL, or the website_url of the ThumbModel under
 * EXTRA_MODEL, and keeps every link inside its WebView.
 */
public class BrowserPage extends AppCompatActivity {

    public final static String EXTRA_MODEL = "extra_model";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_browser);

        Project_Settings.context = BrowserPage.this;
        Project_Settings.base_context = AppController.mInstance.getApplicationContext();

        // Crash Handler
        HandleAppCrash.deploy(this, CrashReportActivity.class);

        // Show Interstitial Ads
        if (savedInstanceState == null) {
            Ads_Utils.showInterstitialAds(true);
        }

        // The URL is the intent's data; a ThumbModel gives its website and name instead.
        String url = getIntent().getDataString();
        String page_Title = url;
        if (getIntent().hasExtra(EXTRA_MODEL)) {
            ThumbModel thumbModel = (ThumbModel) getIntent().getSerializableExtra(EXTRA_MODEL);
            url = thumbModel.website_url;
            page_Title = thumbModel.name;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(page_Title);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient makes the WebView load the pages its links open itself.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, then leaves the page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
