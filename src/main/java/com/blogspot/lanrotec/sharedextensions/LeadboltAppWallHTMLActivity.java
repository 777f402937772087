package com.blogspot.lanrotec.sharedextensions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class LeadboltAppWallHTMLActivity extends Activity {

	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leadbolt_appwall_html);

		Bundle extra = getIntent().getExtras();

		WebView webView = (WebView) findViewById(R.id.leadboltWebView);
		webView.getSettings().setJavaScriptEnabled(true); 

		// The launching intent must carry the "LeadboltAppWallLink" extra; this string is both the
		// page loaded and the only URL kept inside the WebView.
		final String appWallLink = extra.getString("LeadboltAppWallLink");

		webView.setWebViewClient(new WebViewClient() {

			// Any page other than the app wall itself is opened outside the WebView
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Only an exact string match stays here; any other URL, even one differing only in
				// its query, goes to the system and this load is stopped. With no app able to handle
				// it, a toast is shown instead.
				if (!url.equals(appWallLink)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException exception) {
						Toast.makeText(LeadboltAppWallHTMLActivity.this, R.string.couldnt_launch_market, Toast.LENGTH_LONG).show();
					}
					view.stopLoading();
				}
			}

		});

		progress = new ProgressDialog(this);
		progress.setMessage("Loading... Please wait...");
		progress.show();

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The isShowing check ensures the dialog is dismissed only once if 100 is reported
				// repeatedly.
				if (newProgress == 100 && progress.isShowing())
					progress.dismiss();
			}

		});

		webView.loadUrl(appWallLink);

	}

	// Left before the page reports 100, the dialog would outlive its window.
	@Override
	protected void onDestroy() {
		progress.dismiss();
		super.onDestroy();
	}

}
