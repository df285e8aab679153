/*
 * Keeps clicked links inside the WebView by loading each URL there itself.
 */
package com.tordetix.tools;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)  {

		view.loadUrl(url);
		return true;
	}
}
