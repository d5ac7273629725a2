package com.calroren.banner;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads each followed link inside the current WebView.
 */
final class InAppWebViewClient extends WebViewClient  {

	InAppWebViewClient(InAppWebView inAppWebView) {
    }

          /*
           * (non-Javadoc)
           * 
           * @see
           * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.
           * WebView, java.lang.String)
           */
          @Override
          public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView load the link itself, once.
                return false;
          }

}
