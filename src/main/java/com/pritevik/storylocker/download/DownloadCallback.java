/*
 * Receives downloaded story items for RequestNicePicturesFromInternetBase and decides whether
 * paging continues. When more items were requested and saving the categories succeeds, it records
 * the page number and, for a CategoryList, its data version, then stops further requests.
 * storeList prunes old categories through StoreManager.
 */
package com.pritevik.storylocker.download;

import com.pritevik.storylocker.entity.CategoryList;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.prefs.KeyguardPrefs;
import com.pritevik.storylocker.store.StoreManager;

import java.util.List;

class DownloadCallback implements RequestNicePicturesFromInternetBase.ResultHandler {
		final RequestNicePicturesFromInternetBase owner;
		DownloadCallback(RequestNicePicturesFromInternetBase ownerP) {
			owner = ownerP;
		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean filterResults(List<StoryItem> items,
				boolean requestMore, int fromPage, List<StoryItem> filteritems) {
			boolean needMore = requestMore;
			// Short-circuit order means saveCategories runs only when more was requested; a
			// successful save is what ends paging by setting needMore to false.
			if (requestMore && owner.saveCategories(items)) {
				KeyguardPrefs
						.setCategoryDate(owner.mContext, fromPage);
				if (items instanceof CategoryList) {
					CategoryList dataList = (CategoryList) items;
					int version = dataList.getDateVersion();
					KeyguardPrefs.setDataVersion(owner.mContext,
							version);
				}
				needMore = false;
			}
			return needMore;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void storeList(boolean firstRequest,
				List<StoryItem> items) {
			StoreManager.deleteOldCategories(items);
		}
	}
