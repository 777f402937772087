/*
 * Checks the shared promotion screens: the more-apps list built from AdList.entries, the HTML app
 * wall that loads its page in a WebView and hands any other link to an outside activity, and
 * MarketLauncher, which builds a store link from the package name and shows a toast when nothing
 * can open it.
 */
package com.blogspot.lanrotec.sharedextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SharedExtensionsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads the data URI of the next recorded activity start; each call consumes one entry.
	 */
	private String nextStartedLink() {
		return shadowOf(app).getNextStartedActivity().getDataString();
	}

	@Test
	public void moreAppsListsTheAppsAndATapOpensTheStorePage() {
		Activity activity = Robolectric.buildActivity(AppAdsActivity.class,
				new Intent(app, AppAdsActivity.class)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.appAdsListView);
		// The list has one row per AdList entry.
		assertEquals(AdList.entries.length, list.getAdapter().getCount());

		// getView with no view to reuse inflates a fresh row for position 1.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Finger Scanner", ((TextView) row.findViewById(R.id.appTitle)).getText().toString());
		assertEquals(AdList.entries[1].description,
				((TextView) row.findViewById(R.id.appDescription)).getText().toString());
		assertEquals(R.drawable.finger_scanner,
				shadowOf(((ImageView) row.findViewById(R.id.appIcon)).getDrawable()).getCreatedFromResId());

		// A row click opens the store page for that entry's storeLink.
		shadowOf(list).performItemClick(1);
		assertEquals("market://details?id=" + AdList.entries[1].storeLink, nextStartedLink());
	}

	@Test
	public void appWallLoadsItsPageAndOpensOtherLinksOutside() {
		String wall = "http://localhost/appwall.html";
		// The page to load travels in the intent extra under the key shown.
		Intent intent = new Intent(app, LeadboltAppWallHTMLActivity.class).putExtra("LeadboltAppWallLink", wall);
		Activity activity = Robolectric.buildActivity(LeadboltAppWallHTMLActivity.class, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.leadboltWebView);
		ShadowWebView page = shadowOf(webView);
		assertEquals(wall, page.getLastLoadedUrl());
		// A progress dialog shows while the page loads.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Starting the wall's own URL and reaching progress 100 closes the dialog and starts
		// nothing.
		page.getWebViewClient().onPageStarted(webView, wall, null);
		page.getWebChromeClient().onProgressChanged(webView, 100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());

		// Any other URL the view starts is handed to an outside activity with that link.
		page.getWebViewClient().onPageStarted(webView, "http://localhost/elsewhere.html", null);
		assertEquals("http://localhost/elsewhere.html", nextStartedLink());

		// checkActivities(true) makes startActivity throw when no activity resolves; the toast
		// below shows the failure is caught rather than thrown.
		shadowOf(app).checkActivities(true);
		page.getWebViewClient().onPageStarted(webView, "samsungapps://ProductDetail/com.example.app", null);
		assertEquals(app.getString(R.string.couldnt_launch_market), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void marketLauncherPicksTheStoreAndToastsWhenNoneOpensIt() {
		Activity activity = Robolectric.buildActivity(AppAdsActivity.class).setup().get();
		// The package name's prefix decides which store link is built, as the two expected links
		// show.
		MarketLauncher.openMarket(activity, "com.amazon.example");
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.amazon.example", nextStartedLink());
		MarketLauncher.openMarket(activity, "com.samsung.example");
		assertEquals("samsungapps://ProductDetail/com.samsung.example", nextStartedLink());

		shadowOf(app).checkActivities(true);
		// A plain package gets the default store link; with no activity to open it, the launcher
		// shows the could-not-launch toast.
		MarketLauncher.openMarket(activity, "com.example.app");
		assertEquals(app.getString(R.string.couldnt_launch_market), ShadowToast.getTextOfLatestToast());
	}
}
