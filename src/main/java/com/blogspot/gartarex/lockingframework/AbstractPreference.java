package com.blogspot.gartarex.lockingframework;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Settings base: the subclass sets its layout and loads the preference XML, then wires the lock
 * checkbox and the wallpaper preference through the init methods.
 */
public abstract class AbstractPreference extends PreferenceActivity {
	/** Keys of the preference XML. */
	private static final String OVERRIDE = "override";
	private static final String WALLPAPER = "wallpaper";

	/** While the checkbox is checked LockerService runs, also after the settings reopen. */
	protected void initOverridePreference() {
		CheckBoxPreference override = (CheckBoxPreference) findPreference(OVERRIDE);
		override.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				setLockerService((Boolean) newValue);
				return true;
			}
		});
		if (override.isChecked())
			setLockerService(true);
	}

	private void setLockerService(boolean running) {
		Intent intent = new Intent(this, LockerService.class);
		if (running)
			startService(intent);
		else
			stopService(intent);
	}

	/** A click opens the app's activity that handles AbstractWallpaper.ACTION_CHOOSE. */
	protected void initWallpaperPreference() {
		findPreference(WALLPAPER).setIntent(
				new Intent(AbstractWallpaper.ACTION_CHOOSE).setPackage(getPackageName()));
	}
}
