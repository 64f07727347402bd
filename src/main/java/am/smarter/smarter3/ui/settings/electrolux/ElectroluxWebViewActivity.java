/*
 * Opens a single web address inside the app, under a toolbar with a loading spinner. onCreate
 * builds the toolbar, turns on JavaScript and DOM storage, and attaches a client that shows the
 * spinner while a page loads. It then reads the address and either loads it or closes. The WebView
 * field is shared with onBackPressed, which walks its history before leaving, while the toolbar's
 * up arrow closes at once.
 */
package am.smarter.smarter3.ui.settings.electrolux;

import am.smarter.smarter3.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows a web page inside the app (product registration, warranty, online shop). The address comes
 * in the String extra "valueURL"; links on the page stay in this view.
 */
public class ElectroluxWebViewActivity extends AppCompatActivity {

    /**
     * Callers such as IftttFragment put the address under this key; a missing or empty value
     * closes the screen without loading anything.
     */
    public static final String EXTRA_URL = "valueURL";

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electrolux_web_view);

        Toolbar toolbar = findViewById(R.id.activity_electrolux_web_view_toolbar);
        // The title is blanked here and hidden below, so the toolbar shows only the up arrow.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        progressBar = findViewById(R.id.activity_electrolux_web_view_progressBar);
        webView = findViewById(R.id.activity_electrolux_web_view_webView);
        // Registration and shop pages are forms that need JavaScript and local storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Every navigation, including links followed on the page, shows the spinner when it starts
        // and hides it when it finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url == null || url.isEmpty()) {
            // Nothing to show.
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen straight away, unlike Back, which first steps back
        // through the page history.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back steps back through the pages visited here, then closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
