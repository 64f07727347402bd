/*
 * Shows the support page in an embedded WebView with JavaScript on. A progress bar is visible only
 * while a page loads, and the toolbar title is taken from the page title. The WebView's page state
 * is written into the saved-instance bundle and restored on recreation; otherwise the support link
 * is loaded.
 */
package am.smarter.smarter3.ui.settings.support;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class SupportFragment extends BaseFragment {

    @BindView(R.id.webView)
    public WebView mWebView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_support, container, false);
        ButterKnife.bind(this, root);

        getController().getCurrentNetwork().getCurrentDevice().getType();

        setUpToolbarWithHomeAsUp(root);
        mToolbar.setNavigationIcon(R.drawable.back);

        // Read once up front so the same link serves both the fresh-start path and the
        // failed-restore path.
        String supportLink = getString(R.string.support_link);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps navigations inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The progress meter will automatically disappear when we reach 100%
                if (progress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                }
                // For example, a report of 40 shows a hidden bar and sets it to 40, while a report
                // of 100 sets 100 and then hides the bar until a later load reports under 100.
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(ProgressBar.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each title the page reports replaces the toolbar text.
                tvToolbarTitle.setText(title);
            }
        });

        // Check if have instance saved
        if (savedInstanceState != null) {
            // A non-null bundle means the fragment was recreated. The previous page state is
            // restored; the support link is loaded only if none was saved.
            if (mWebView.restoreState(savedInstanceState) == null) {
                mWebView.loadUrl(supportLink);
            }
        } else {
            mWebView.loadUrl(supportLink);
        }

        TypefaceHelper.typeface(root);

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mWebView is null when the view is not bound, for example after unbind has cleared it,
        // and saving is skipped then.
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }

}
