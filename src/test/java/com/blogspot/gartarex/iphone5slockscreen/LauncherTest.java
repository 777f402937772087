/*
 * Checks the app's launcher entry end to end: the package's launch intent opens the free
 * preferences screen with two entries, opening it starts RemoteAdService with a feed link in its
 * extras, and back closes it like any ordinary screen.
 */
package com.blogspot.gartarex.iphone5slockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceActivity;

import com.blogspot.lanrotec.remoteadloader.RemoteAdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Alone in its class: AdLoader loads once a process, and each test class runs in a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launcherShowsThePreferencesLoadsAdsAndClosesOnBack() throws Exception {
		// The launch intent comes from the package manager, as a home screen would get it, so the
		// test follows the manifest's launcher entry instead of naming a class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start and resume, so every service the screen starts in those steps
		// is recorded before the asserts.
		PreferenceActivity settings = (PreferenceActivity) Robolectric.buildActivity(launcher, launch)
				.setup().get();
		assertEquals(PreferencesActivityFree.class, settings.getClass());
		// Two rows: the lock checkbox at position 0 and the wallpaper entry at position 1, as
		// SettingsTest clicks them.
		assertEquals(2, settings.getListView().getAdapter().getCount());

		// Reads the service start recorded by the shadow application while the screen opened.
		Intent ads = shadowOf(app).getNextStartedService();
		assertEquals(RemoteAdService.class.getName(), ads.getComponent().getClassName());
		assertEquals("https://files.example/advertised_apps.json", ads.getStringExtra("link"));

		// The settings keep the default back behaviour, unlike the lock screen, so back finishes
		// the activity.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}
}
