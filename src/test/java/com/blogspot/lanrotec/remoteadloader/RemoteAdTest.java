/*
 * Tests the remote ad loader against a local HTTP server: AdLoader starts RemoteAdService, which
 * fetches a JSON list, reports to the listener, and starts RemoteAdActivity only for an ad that
 * passes its checks. Setup serves whatever json holds plus an image, and gives the activity
 * manager a task list with the app's free preferences screen on top. load() acts as the caller and
 * then drives the service until it stops itself.
 */
package com.blogspot.lanrotec.remoteadloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blogspot.gartarex.iphone5slockscreen.PreferencesActivityFree;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RemoteAdTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Records each listener call in order so a test can assert the exact sequence.
	 */
	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;
	private String json;

	@Before
	public void serveAdsAndPutTheAppOnTop() throws IOException {
		// Port 0 lets the system pick a free port, which url() reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler reads json on each request, so a test sets it before calling load.
		server.createContext("/ads.json", exchange -> reply(exchange, json.getBytes(StandardCharsets.UTF_8)));
		server.createContext("/ad.png", exchange -> reply(exchange,
				Files.readAllBytes(Paths.get("src/main/res/drawable/fake_text.png"))));
		server.start();

		// Code that reads the running tasks finds this app's preferences screen in front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, PreferencesActivityFree.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Sends status 200 with the exact body length, writes the body, then closes the exchange so
	 * the client sees the end of the response.
	 */
	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/**
	 * Builds a one-ad JSON array whose image points at the local server, with show probability 100
	 * and the all target, so the link and the start threshold are what the tests vary.
	 */
	private String ad(String link, int showAfterXStarts) {
		return "[{\"advertised_app_title\":\"Try Example App !\",\"advertised_app_image\":\"" + url("/ad.png")
				+ "\",\"advertised_app_link\":\"" + link + "\",\"advertised_app_shared_pref\":\"ExampleAppTryApp\","
				+ "\"advertised_app_show_after_x_starts\":" + showAfterXStarts
				+ ",\"advertised_app_show_probability\":100,\"target_apps\":[{\"target_package\":\"all\"}]}]";
	}

	/** Loads the ads at path as a caller does, then runs the service that it started until it stops. */
	private void load(String path) throws InterruptedException {
		// A fresh loader per call, with the listener set before load so no callback is missed.
		AdLoader loader = new AdLoader();
		loader.setAdLoadListener(new AdLoader.AdLoadListener() {
			public void onAdsLoaded() {
				heard.add("loaded");
			}

			public void onLoadError() {
				heard.add("error");
			}

			public void onNoAds() {
				heard.add("none");
			}
		});
		loader.load(app, url(path));
		// The intent that load() recorded goes to a real service, which is created and given one
		// start command with start id 1.
		ServiceController<RemoteAdService> service = Robolectric
				.buildService(RemoteAdService.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1);
		// The fetch runs on AsyncTask's thread and hands its result to the main looper.
		for (int i = 0; i < 500 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
			// Up to 500 rounds of 10 ms, about five seconds: sleeping lets the background fetch
			// progress, idling delivers its result, and the loop ends early once the service stops
			// itself.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void adReachesTheDialogAndYesOpensTheStore() throws Exception {
		// Threshold 1: the ad is due on this first load.
		json = ad("com.example.app", 1);
		load("/ads.json");
		assertEquals(Arrays.asList("loaded"), heard);
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(RemoteAdActivity.class.getName(), shown.getComponent().getClassName());

		RemoteAdActivity dialog = Robolectric.buildActivity(RemoteAdActivity.class, shown).setup().get();
		assertEquals("Try Example App !",
				((TextView) dialog.findViewById(R.id.remote_ad_dialog_title)).getText().toString());
		ImageView image = (ImageView) dialog.findViewById(R.id.remote_ad_dialog_image);
		// The served image decodes to a 48-pixel-wide bitmap, so the dialog shows the image it
		// fetched.
		assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// Yes opens the store page for the ad's link and finishes the dialog.
		dialog.findViewById(R.id.remote_ad_dialog_button_yes).performClick();
		assertEquals("market://details?id=com.example.app",
				shadowOf(app).getNextStartedActivity().getDataString());
		// The counter kept under the ad's shared-preference key reads 2 at this point.
		assertEquals(2, prefs.getInt("ExampleAppTryApp", 0));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void adsFailingTheChecksAreNotShown() throws Exception {
		// An ad that links back to this app, even with a suffix after the package, loads but is
		// not shown, so the listener hears loaded then none.
		json = ad(app.getPackageName() + "&referrer=x", 1);
		load("/ads.json");
		assertEquals(Arrays.asList("loaded", "none"), heard);

		heard.clear();
		// With threshold 3 the counter after these two loads is 2, still below it, so again
		// nothing is shown.
		json = ad("com.example.app", 3);
		load("/ads.json");
		assertEquals(Arrays.asList("loaded", "none"), heard);
		assertEquals(2, prefs.getInt("ExampleAppTryApp", 0));

		heard.clear();
		// The server has no handler for this path, so the fetch fails; the listener hears error
		// then none, and no dialog starts.
		load("/missing.json");
		assertEquals(Arrays.asList("error", "none"), heard);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
