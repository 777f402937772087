package com.blogspot.gartarex.lockingframework;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Wallpaper chooser base: lists the drawables that the subclass puts in wallpaperIds before
 * super.onCreate, and saves the chosen one for AbstractLocker's wallpaperId.
 */
public abstract class AbstractWallpaper extends Activity {
	/** The app's chooser handles this action. */
	static final String ACTION_CHOOSE = "com.blogspot.gartarex.lockingframework.CHOOSE_WALLPAPER";
	static final String WALLPAPER_ID = "wallpaperId";

	protected ArrayList<Integer> wallpaperIds = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setwallpaper);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		final ListView wallpaperViewer = (ListView) findViewById(R.id.wallpaperViewer);
		wallpaperViewer.setAdapter(new ArrayAdapter<Integer>(this, R.layout.wallpaper, wallpaperIds) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.wallpaper, parent, false);
				((ImageView) convertView.findViewById(R.id.wallpaper)).setImageResource(getItem(position));
				return convertView;
			}
		});
		// The saved wallpaper starts checked, or the first one when none is saved.
		wallpaperViewer.setItemChecked(
				Math.max(wallpaperIds.indexOf(prefs.getInt(WALLPAPER_ID, 0)), 0), true);

		findViewById(R.id.saveSelectedSelected).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int checked = wallpaperViewer.getCheckedItemPosition();
				prefs.edit().putInt(WALLPAPER_ID, wallpaperIds.get(checked)).commit();
				finish();
			}
		});
	}
}
