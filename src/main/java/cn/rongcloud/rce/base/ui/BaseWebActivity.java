/*
 * Opens the URL from the intent extras in a WebView under the base bar. If the URL is missing or
 * empty, the activity finishes at once. Otherwise it loads the page and shows the intent title as
 * the middle title; when no title was given, it uses the page's own title once loading finishes.
 * Both the bar's back button and the system back button step through web history before leaving.
 */
package cn.rongcloud.rce.base.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.rongcloud.rce.base.Constants;
import cn.rongcloud.rce.base.R;
import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;

import io.rong.common.RLog;

public class BaseWebActivity extends BaseBarActivity {

    private String mUrl;
    private String mTitle;
    private WebView mWebView;

    @Override
    public IBaseXPresenter onBindPresenter() {
        // No presenter is bound to this screen.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_web);
        mUrl = getIntent().getStringExtra(Constants.WEB_URL);
        mTitle = getIntent().getStringExtra(Constants.WEB_TITLE);
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            // Returning here skips WebView setup and the title once finish has been requested.
            return;
        }
        RLog.v("web url ->",mUrl);
        // 初始化web容器
        initWebView();
        // 设置标题
        actionBar.setMiddleTitle(mTitle);
    }

    private void initWebView() {
        mWebView = findViewById(R.id.web_view);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (TextUtils.isEmpty(mTitle)) {
                    // Only used when the intent gave no title, and it runs again after every page
                    // load.
                    actionBar.setMiddleTitle(mWebView.getTitle());
                }
            }
        });
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        super.onCreateActionBar(actionBar);
        // Replaces the base listener, so the bar's back button goes through onBackPressed and web
        // history instead of finishing directly.
        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // INVISIBLE hides the option button but keeps its space in the bar.
        actionBar.getOptionImage().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
