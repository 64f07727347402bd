/*
 * Shows the terms and conditions in a full-screen WebView: onCreate sets the layout, binds the
 * webView field after the content exists and then loads a fixed remote page into it.
 */
package am.smarter.smarter3.ui.termsconditions;

import am.smarter.smarter3.R;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class TermsConditionsActivity extends AppCompatActivity {

    @BindView(R.id.terms_conditions_activity_webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_conditions_activity);
        ButterKnife.bind(this);
        webView.loadUrl("https://vendor.example/terms-and-conditions/");
    }
}
