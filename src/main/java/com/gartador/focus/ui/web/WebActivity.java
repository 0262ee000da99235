/*
 * Screen that shows one URL from the launching intent inside a web view under a toolbar.
 * startActivity stores the URL as an extra, then onCreate binds the views and initView reads the
 * URL and loads it. Both the back key and onBack walk back through the web view's history before
 * leaving the screen.
 */
package com.gartador.focus.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.focus.R;
import com.gartador.focus.ui.BaseSwipeActivity;

public class WebActivity extends BaseSwipeActivity {
    /**
     * Intent extra key that startActivity writes and initView reads.
     */
    private static final String ARG_URL = "url";
    @BindView(R.id.my_web_view)
    protected MyWebView mWebView;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(ARG_URL, url);
        activity.startActivity(intent);
        ActivityUtils.setAnimationToShow(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key press, not its release, goes back a page; anything else falls through to
        // the default key handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                mWebView.goBack();//返回上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean onBack() {
        // Returns true after stepping back one page, and false once the web view has no history
        // left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();//返回上一页面
            return true;
        } else {
            return false;
        }
    }

    private void initView() {
        String url = getIntent().getStringExtra(ARG_URL);
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        setSupportActionBar(mToolbar);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.loadUrl(url);
    }
}
