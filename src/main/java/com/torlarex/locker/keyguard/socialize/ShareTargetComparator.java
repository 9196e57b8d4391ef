/*
 * Orders share targets by ascending id by subtracting one id from the other. The ids are small and
 * non-negative, so the subtraction cannot overflow.
 */
package com.torlarex.locker.keyguard.socialize;

import java.util.Comparator;

/**
 * 分享面板项目排序
 *
 */
class ShareTargetComparator implements Comparator {
	final ShareChooserDialog dialog;
	ShareTargetComparator(ShareChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
   public int compare(Object first, Object second) {
      return this.compareById((ShareTarget)first, (ShareTarget)second);
   }

   public int compareById(ShareTarget first, ShareTarget second) {
      return first.getId() - second.getId();
   }

}
