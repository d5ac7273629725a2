/*
 * Activity that loads the URL from the REDIRECT_URI intent extra into a WebView handled by
 * InAppWebViewClient.
 */
package com.calroren.banner;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

public class InAppWebView extends Activity {
	
private static final String TAG = "Calroren";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws. A missing key leaves the activity with no content view.
		String url = (String) getIntent().getExtras().get("REDIRECT_URI");

		if (url == null) {
			Log.isLoggable(TAG, Log.DEBUG);
 		} else {
			// Create WebView
			WebView webView = new WebView(this);
			webView.setWebViewClient(new InAppWebViewClient(this));
			webView.loadUrl(url);
			setContentView(webView);
		}
	}

}
