/*
 * Shows a help web page in the activity's WebView, choosing the page from the caller. If the
 * starting intent's "fragmentCameBack" extra holds the product list screen's class name, the setup
 * page loads; for any other value, or no extra, the general support page loads.
 */
package am.smarter.smarter3.ui.fridge_cam.help;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseActivity;
import am.smarter.smarter3.ui.devices.product.ProductListActivity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.fc_help_activity_webView)
    WebView webView;
    String fragmentTitle;

    @Override
    public int getContentResId() {
        return R.id.flMain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_help_activity);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent.hasExtra("fragmentCameBack")){
            fragmentTitle = intent.getStringExtra("fragmentCameBack");
        }
        // fragmentTitle stays null when the extra is absent. Calling equals on the class name
        // rather than on the field sends that case to the support-page branch instead of throwing.
        if(ProductListActivity.class.getName().equals(fragmentTitle)){
            webView.loadUrl("https://appmaker.example/fridgecam-setup/");
        }else{
            webView.loadUrl("https://support.appmaker.example/");
        }
    }


    @Override
    public void onBackPressed() {
        // Back always finishes the activity, whatever pages the WebView has visited.
        finish();
    }
}
