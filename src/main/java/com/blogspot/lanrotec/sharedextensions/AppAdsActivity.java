/*
 * Shows the AdList catalogue as a scrolling list, leaves out the entry for the running app, and
 * opens the store page for a tapped row. onCreate builds the filtered list once. That same list
 * backs both the adapter and openApp, so a click position indexes both in the same way. AppAdapter
 * draws the rows and reuses recycled views through a ViewHolder kept in each view's tag.
 */
package com.blogspot.lanrotec.sharedextensions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class AppAdsActivity extends Activity {

	private ListView listView;

	private ArrayList<AppInfo> apps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_ads);

		listView = (ListView) findViewById(R.id.appAdsListView);

		apps = new ArrayList<AppInfo>();

		// Skip the entry for the app that is currently running
		for (int i = 0; i < AdList.entries.length; i++) {

			AppInfo appInfo = AdList.entries[i];
			// The text before the first "&" is the package name, so
			// "com.blogspot.examplestudio.faketext&referrer=..." compares as
			// "com.blogspot.examplestudio.faketext". A link with no "&" is compared whole.
			if (!appInfo.storeLink.split("&")[0].equals(getPackageName())) {

				apps.add(appInfo);

			}
		}

		AppAdapter adapter = new AppAdapter(this, apps);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				openApp(position);

			}
		});

	}

	private void openApp(int position) {
		// The position maps straight to the tapped entry because the adapter displays this same
		// list. The full link, referrer text included, is handed on.
		MarketLauncher.openMarket(this, apps.get(position).storeLink);
	}

	class AppAdapter extends ArrayAdapter<AppInfo> {

		private LayoutInflater inflater;
		private ArrayList<AppInfo> items;

		public AppAdapter(Context context, ArrayList<AppInfo> items) {

			super(context, R.layout.app_ad_item, items);

			inflater = LayoutInflater.from(context);
			// This keeps a reference to the caller's list so that getView reads each row by
			// position from it.
			this.items = items;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A view is inflated only when there is none to recycle. The child lookups then run
			// once per created row and are cached in the tag, which the else branch relies on.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.app_ad_item, null);

				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.appIcon);
				holder.title = (TextView) convertView.findViewById(R.id.appTitle);
				holder.description = (TextView) convertView.findViewById(R.id.appDescription);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final AppInfo appInfo = items.get(position);

			holder.title.setText(appInfo.name);
			holder.description.setText(appInfo.description);
			holder.icon.setImageResource(appInfo.iconResId);

			return convertView;

		}
	}

	/**
	 * Caches a row's three child views so that recycled rows skip findViewById.
	 */
	protected static class ViewHolder {
		protected TextView title;
		protected TextView description;
		protected ImageView icon;
	}

}
