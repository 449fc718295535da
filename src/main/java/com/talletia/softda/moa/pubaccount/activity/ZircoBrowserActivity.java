/*
 * Opens the link of a serialized LinkMessageContent in a WebView that fills the screen, using the
 * link's title as the screen title.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talletia.softda.im.bean.LinkMessageContent;

/** The in-app browser of a link message (extra "linkMsg"): shows the link's page. */
public class ZircoBrowserActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinkMessageContent linkMsg = (LinkMessageContent) getIntent().getSerializableExtra("linkMsg");
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Without the extra, the page stays blank.
        if (linkMsg != null)
        {
            setTitle(linkMsg.getTitle());
            webView.loadUrl(linkMsg.getLinkUrl());
        }
    }
}
