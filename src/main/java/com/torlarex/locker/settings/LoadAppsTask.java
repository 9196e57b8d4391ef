/*
 * Loads all story categories from CategoryDatabase on a background thread and stores them in the
 * activity's storyItems. Back on the main thread, it adds a name for each selected category to
 * subscribedNames: the type name when the locale country is "CN", otherwise the title. It then
 * passes that list to updateSubscribedWallpapers.
 */
package com.torlarex.locker.settings;

import android.os.AsyncTask;

import com.pritevik.storylocker.database.CategoryDatabase;
import com.pritevik.storylocker.entity.StoryItem;

import java.util.List;

class LoadAppsTask extends AsyncTask<Void, Void, List<StoryItem>> {
    final KeyguardSettingsActivity keyguardSettings;

    LoadAppsTask(KeyguardSettingsActivity keyguardSettings) {
        this.keyguardSettings = keyguardSettings;
    }

    /**
     * Runs on the AsyncTask worker thread and writes the activity field from there.
     */
    protected List<StoryItem> loadApps(Void... params) {
        this.keyguardSettings.storyItems = CategoryDatabase.getInstance(this.keyguardSettings.getApplicationContext()).getAllCategories();
        return this.keyguardSettings.storyItems;
    }

    protected void showApps(List<StoryItem> result) {
        // Iterates storyItems, the same list returned as result.
        for (StoryItem item : this.keyguardSettings.storyItems) {
            if (item.isSelected()) {
                // Only the configuration locale's country code is compared, not its language.
                if (this.keyguardSettings.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    // Names are appended without clearing subscribedNames first.
                    this.keyguardSettings.subscribedNames.add(item.getTypeName());
                } else {
                    this.keyguardSettings.subscribedNames.add(item.getTitle());
                }
            }
        }
        // Called even when no category is selected.
        this.keyguardSettings.updateSubscribedWallpapers(this.keyguardSettings.subscribedNames);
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
