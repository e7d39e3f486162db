/*
 * Generic page viewer that is driven by two intent extras: the view is bound in initViews and
 * filled in initData, in the order BaseActivity runs them.
 */
package com.jalbedor.expressionpackage.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.base.BaseActivity;

/**
 * Shows the page at the "url" extra under the "title_name" extra.
 */
public class CommonWebViewActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Bound here because initData, which runs right after, loads the page into it.
        webview = findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        initToolbar(getIntent().getStringExtra("title_name"));
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }
}
