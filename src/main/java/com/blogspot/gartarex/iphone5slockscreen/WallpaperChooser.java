/*
 * Supplies three bundled drawables as the wallpaper choices of the shared chooser.
 */
package com.blogspot.gartarex.iphone5slockscreen;

import android.os.Bundle;

import com.blogspot.gartarex.lockingframework.AbstractWallpaper;

public class WallpaperChooser extends AbstractWallpaper {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		wallpaperIds.add(R.drawable.backgrounddefault);
		wallpaperIds.add(R.drawable.background2);
		wallpaperIds.add(R.drawable.background3);
		// The ids are added before super.onCreate, so they are already in the list when the base
		// onCreate runs.
		super.onCreate(savedInstanceState);

	}

}
