/*
 * Shows one web page full-screen with no title bar: the launching intent supplies a heading for
 * the text view and a URL that the WebView loads with JavaScript enabled. A cancelable progress
 * dialog covers the load until the client reports a finished page, and load errors appear as a
 * long toast with the WebView's description appended.
 */
package com.torritor.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

public class BrosweWebView extends Activity {
	WebView wv;
	String getViewURL, getHeading;
	TextView tv;
	/**
	 * Typed as Object, so every use casts it to Dialog; it is set to null once dismissed.
	 */
	private Object _progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browsewebview);
		// Either extra may be absent, and getStringExtra then returns null.
		getHeading = getIntent().getStringExtra("Heading");
		getViewURL = getIntent().getStringExtra("ViewURL");
		tv = (TextView) findViewById(R.id.tvHeading);
		tv.setText(getHeading);
		wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(getViewURL);

		_progressDialog = (ProgressDialog) ProgressDialog.show(this, "",
				getApplicationContext().getString(R.string.Loading));
		((Dialog) _progressDialog).setCancelable(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The dialog is released after the first page, later loads find it null
				if (_progressDialog != null
						&& ((Dialog) _progressDialog).isShowing()) {
					((Dialog) _progressDialog).dismiss();
					((Dialog) _progressDialog).cancel();
					_progressDialog = null;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(
						BrosweWebView.this,
						"Your Internet Connection May not be active Or "
								+ description, Toast.LENGTH_LONG).show();
			}
		});
		((Dialog) _progressDialog).show();
	}
}
