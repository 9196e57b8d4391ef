/*
 * Handles a tap on a share panel row: it closes the panel, then hands the tapped entry to the
 * dialog's selection callback, if one is set.
 */
package com.torlarex.locker.keyguard.socialize;

import android.view.View;
import android.widget.AdapterView;

//分享面板列表点击事件
class ChooserItemClickListener implements AdapterView.OnItemClickListener {
	final ShareChooserDialog dialog;

	ChooserItemClickListener(ShareChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // This is turned off before dismiss() so the dismiss cleanup leaves the saved share image in
      // place for the target that was just chosen.
      this.dialog.dismissListener.setDismissEnabled(false);
      this.dialog.dismiss();
      if(this.dialog.shareCallback != null) {
         // The row position is used directly as an index into shareItems.
         this.dialog.shareCallback.onShareItemSelected(this.dialog.shareItems.get(position));
      }

   }
}
