package com.dalveria.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.utils.BaseActivity;

/** A web page under its title, opened by AppUtils.openWebPage with Url and Title; its links open in place. */
public class Activity_WebBrowser extends BaseActivity {
    public String url, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webbrowser);
        initBaseViews();
        url = intent.getStringExtra("Url");
        title = intent.getStringExtra("Title");
        ((TextView) findViewById(R.id.txtTitle)).setText(title);
        WebView page = (WebView) findViewById(R.id.wvPage);
        // A plain WebViewClient makes links load inside this WebView rather than handing them to
        // another app.
        page.setWebViewClient(new WebViewClient());
        page.loadUrl(url);
    }
}
