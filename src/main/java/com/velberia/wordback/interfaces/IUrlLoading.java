/*
 * Handler contract for a WebView: an Init step plus url-override, page-finished and load-error
 * callbacks with WebViewClient's signatures.
 */
package com.velberia.wordback.interfaces;

import android.webkit.WebView;

/** 链接处理 */
public interface IUrlLoading {
    void Init();
    boolean shouldOverrideUrlLoading(WebView view, String url);
    void onPageFinished(WebView view, String url);
    void onReceivedError(WebView view, int errorCode, String description,
                         String failingUrl) ;
}
