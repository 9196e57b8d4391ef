package com.torlarex.locker.settings;

import android.os.AsyncTask;

import com.pritevik.storylocker.database.CategoryDatabase;
import com.pritevik.storylocker.entity.StoryItem;

import java.util.List;

/**
 * Loads categories off the UI thread, then shows the selected names.
 */
class LoadAppsTask extends AsyncTask<Void, Void, List<StoryItem>> {
    final KeyguardSettingsActivity keyguardSettings;

    LoadAppsTask(KeyguardSettingsActivity keyguardSettings) {
        this.keyguardSettings = keyguardSettings;
    }

    protected List<StoryItem> loadApps(Void... params) {
        // Runs on the background thread. The list is stored on the activity as well as returned.
        this.keyguardSettings.allCategories = CategoryDatabase.getInstance(this.keyguardSettings.getApplicationContext()).getAllCategories();
        return this.keyguardSettings.allCategories;
    }

    protected void showApps(List<StoryItem> result) {
        // Iterates allCategories, the same list returned as result.
        for (StoryItem item : this.keyguardSettings.allCategories) {
            if (item.isSelected()) {
                // The CN locale country uses type names; every other country uses titles.
                if (this.keyguardSettings.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    // Names are appended without clearing categoryNames first.
                    this.keyguardSettings.categoryNames.add(item.getTypeName());
                } else {
                    this.keyguardSettings.categoryNames.add(item.getTitle());
                }
            }
        }
        this.keyguardSettings.showCategoryNames(this.keyguardSettings.categoryNames);
    }

    @Override
    protected List<StoryItem> doInBackground(Void... params) {
        return loadApps(params);
    }

    @Override
    protected void onPostExecute(List<StoryItem> result) {
        showApps(result);
    }
}
