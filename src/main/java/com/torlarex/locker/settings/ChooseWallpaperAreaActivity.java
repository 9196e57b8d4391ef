/*
 * Lets the user pick a wallpaper region from a list, saving the matching code with AppPreferences
 * as soon as a row is tapped. The update button resets the stored wallpaper and category dates to
 * 0, restarts HaokanWallpaperDownloader and closes the screen.
 */
package com.torlarex.locker.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pritevik.storylocker.prefs.AppPreferences;
import com.torlarex.locker.R;
import com.torlarex.locker.keyguard.haokan.ClickThrottle;
import com.torlarex.locker.keyguard.haokan.HaokanWallpaperDownloader;

public class ChooseWallpaperAreaActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private TextView currentAreaView;
	private Button updateButton;
	private ListView areaListView;
	
	/**
	 * Parallel resource arrays: the name at index i labels the value at the same index, so both
	 * must have the same length.
	 */
	private String[] areaNames;
	private String[] areaValues;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.choose_wallpaper_area_layout);
		
		currentAreaView = (TextView)findViewById(R.id.current_selected_area_content_view);
		
		updateButton = (Button)findViewById(R.id.btn_update_wallpaper);
		updateButton.setOnClickListener(this);
		
		areaListView = (ListView)findViewById(R.id.wallpaper_area_listview);
		
		areaNames = getResources().getStringArray(R.array.area_array_name);
		areaValues = getResources().getStringArray(R.array.area_array_value);
		
		areaListView.setAdapter(new ArrayAdapter<String>(this, R.layout.wallpaper_area_item, areaNames));
		areaListView.setOnItemClickListener(this);
		
		// Shows the name whose value equals the stored code; if none matches, the label keeps its
		// layout text.
		String currentValue = AppPreferences.getAreaMcc(this);
		for(int i=0;i<areaValues.length;i++){
			if(currentValue.equals(areaValues[i])){
				currentAreaView.setText(areaNames[i]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_update_wallpaper:
			// Both dates are reset before restartDownload is called.
			ClickThrottle.resetWallpaperDate(this, 0);
			ClickThrottle.resetCategoryDate(this, 0);
			HaokanWallpaperDownloader.getInstance(this).restartDownload();
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Saved immediately, without waiting for the update button.
		currentAreaView.setText(areaNames[position]);
		AppPreferences.setAreaMcc(this, areaValues[position]);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.torlarex.locker.analytics.AnalyticsDispatcher.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.torlarex.locker.analytics.AnalyticsDispatcher.onPause(this);
	}
}
