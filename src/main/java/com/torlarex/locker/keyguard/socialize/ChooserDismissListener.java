/*
 * Cleans up after the share panel closes without a pick. When the inherited dismiss flag is on, it
 * recycles ShareManager's shared bitmap, deletes the socialize cache path and clears the static
 * reference so nothing else reuses the recycled bitmap.
 */
package com.torlarex.locker.keyguard.socialize;

import android.content.DialogInterface;
import android.util.Log;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.util.BitmapUtils;
import com.pritevik.storylocker.util.FileUtils;

final class ChooserDismissListener extends ShareChooserDialog.DismissListener {
	  ChooserDismissListener() {}
	  
	  @Override
      public void onDismiss(DialogInterface dialogInterface) {
		 if(isDismissEnabled()) {
			 BitmapUtils.recycleBitmap(ShareManager.shareBitmap);
			 FileUtils.delete(StoryConstants.getSocializeCache());
			 ShareManager.shareBitmap = null;
		     Log.d("share", "createChooser dismiss  recycleBitmap");
		 }
      }
}
