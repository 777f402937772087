/*
 * Follows the settings screen into the rest of the framework: checking the lock box starts
 * LockerService, which starts the lock screen on screen-off; reopening with the box checked starts
 * the service again and unchecking stops it. The wallpaper entry opens the chooser, and the chosen
 * drawable then shows as the lock screen's background.
 */
package com.blogspot.gartarex.iphone5slockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.ImageView;
import android.widget.ListView;

import com.blogspot.gartarex.lockingframework.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private PreferenceActivity openSettings() {
		return Robolectric.buildActivity(PreferencesActivityFree.class).setup().get();
	}

	/**
	 * Resolves an intent to its activity class through the package manager, for intents such as
	 * the lock and choose actions that name no component.
	 */
	private String resolve(Intent intent) {
		return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	@Test
	public void checkedBoxLocksAtScreenOff() {
		PreferenceActivity settings = openSettings();
		// Drops the service starts recorded while the screen opened, so the next one read comes
		// from the click.
		shadowOf(app).clearStartedServices();
		// Position 0 is the lock checkbox; the click checks it and fires the change listener that
		// starts the service.
		shadowOf(settings.getListView()).performItemClick(0);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LockerService.class.getName(), service.getComponent().getClassName());

		// create() registers the service's SCREEN_OFF receiver; without it the broadcast below
		// would reach nothing.
		Robolectric.buildService(LockerService.class, service).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LockerActivity.class.getName(), resolve(shadowOf(app).getNextStartedActivity()));

		// Reopened with the box checked, the settings start the service again; unchecked, they stop it.
		settings = openSettings();
		// filterEquals compares action, data, type, component and categories but not extras, which
		// is enough to match the same service intent.
		assertTrue(service.filterEquals(shadowOf(app).getNextStartedService()));
		shadowOf(settings.getListView()).performItemClick(0);
		// The checked state was saved, so the reopened box starts checked and this click unchecks
		// it, stopping the service.
		assertTrue(service.filterEquals(shadowOf(app).getNextStoppedService()));
	}

	@Test
	public void chosenWallpaperShowsOnTheLockScreen() {
		PreferenceActivity settings = openSettings();
		// Position 1 is the wallpaper entry, whose intent carries the choose action limited to
		// this package.
		shadowOf(settings.getListView()).performItemClick(1);
		Intent choose = shadowOf(app).getNextStartedActivity();
		assertEquals(WallpaperChooser.class.getName(), resolve(choose));

		WallpaperChooser chooser = Robolectric.buildActivity(WallpaperChooser.class, choose).setup().get();
		// Position 2 is the third drawable the chooser lists, which the assert below expects to be
		// background3.
		shadowOf((ListView) chooser.findViewById(R.id.wallpaperViewer)).performItemClick(2);
		chooser.findViewById(R.id.saveSelectedSelected).performClick();
		assertTrue(chooser.isFinishing());

		// A lock screen built afterwards reads the saved id in onCreate and shows that drawable as
		// its background.
		LockerActivity locker = Robolectric.buildActivity(LockerActivity.class).setup().get();
		ImageView wallpaper = (ImageView) locker.findViewById(R.id.iphone5slockscreen_main_image_background);
		assertEquals(R.drawable.background3, shadowOf(wallpaper.getDrawable()).getCreatedFromResId());
	}
}
