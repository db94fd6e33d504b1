/*
 * Shows a web page chosen by the FROM extra inside a WebView, with a title above it. FROM 1 loads
 * the given URL directly. FROM 2 loads it through a redirect page on the service host and reveals
 * a print button that hands the URL, as a PDF, to one external printing app. openWeb enables
 * JavaScript, starts the load and shows a cancellable progress dialog, which the page-finished
 * callback takes down.
 */
package com.torritor.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class WebViewKatalog extends Activity {
	
	private TextView tv;
	private WebView wv;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		tv = (TextView) findViewById(R.id.textView1);
		wv = (WebView) findViewById(R.id.webView1);
		final Button connectToPrinter = (Button) findViewById(R.id.printpdf);
		final ImageView printrIcon = (ImageView) findViewById(R.id.printericon);

		final Bundle bundle = getIntent().getExtras();

		// Any other FROM value, or none at all (getInt then gives 0), loads no page and leaves the
		// title unchanged.
		if (bundle.getInt("FROM") == 1) {

			tv.setText("EFO");
			// Only spaces are escaped: "a b.pdf" becomes "a%20b.pdf", and other characters pass
			// through as given.
			openWeb(bundle.getString("URL").replace(" ", "%20"));
		}

		else if (bundle.getInt("FROM") == 2) {
			tv.setText("FDV");
			printrIcon.setVisibility(View.VISIBLE);
			connectToPrinter.setVisibility(View.VISIBLE);
			String webLink = "http://app.service.example/FDVRedirect.aspx?url="+ bundle.getString("URL").replace(" ", "%20");
			openWeb(webLink);
		}

		connectToPrinter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					// Because the intent is tied to one package, startActivity throws
					// ActivityNotFoundException when that app is not installed, and the toast
					// below is shown instead.
					i.setPackage("com.dynamixsoftware.printershare");
					// Uses the URL exactly as received, without the space escaping applied before
					// loading.
					i.setDataAndType(Uri.parse(bundle.getString("URL")),
					"application/pdf");
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(
							WebViewKatalog.this.getParent(),
							WebViewKatalog.this.getApplicationContext().getString(R.string.NoPrinterFound),
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void openWeb(String WebLink) {

		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(WebLink);

		// The dialog and the toasts use the parent activity as their context, so this screen
		// expects to run inside a parent activity.
		final ProgressDialog progressDialog = ProgressDialog.show(
				WebViewKatalog.this.getParent(), "", WebViewKatalog.this.getApplicationContext().getString(R.string.Loading));
		progressDialog.setCancelable(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				// The showing check keeps a later onPageFinished call, or one made after the user
				// cancelled, from acting on a closed dialog.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog.cancel();
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Only reports the error; the progress dialog is left for onPageFinished or the
				// user to close.
				Toast.makeText(
						WebViewKatalog.this.getParent(),
						WebViewKatalog.this.getApplicationContext().getString(R.string.internetConnectionErrorTitle),
						Toast.LENGTH_LONG).show();
			}

		});

		progressDialog.show();
	}

	final class DemoJavaScriptInterface {

		public void clickOnAndroid() {
			mHandler.post(new Runnable() {
				public void run() {
					wv.loadUrl("javascript:wave()");
				}
			});
		}
	}

	final class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// Confirms every JavaScript alert at once and reports it as handled, so no alert
			// dialog appears.
			result.confirm();
			return true;
		}
	}

}
