/*
 * Holder for the data guide page in the horizontal picture list. getView inflates a GuideView on
 * its first call, sizes it to the screen width by the DisplayUtils.getDpi value and returns the
 * same view afterwards. bindData casts its item to Wallpaper and passes it to that view.
 */
package com.torlarex.locker.keyguard.picturepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pritevik.storylocker.a.BaseHolder;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.widget.HorizontalListView;
import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.keyguard.picturepage.widget.GuideView;

public class GuideItem extends BaseHolder {
	
	private GuideView guideView;
	
	@Override
	public void bindData(Object data) {
		bindWallpaper((Wallpaper) data);
	}
	
	public GuideItem(Context context, Wallpaper wallpaper) {
		super(context, wallpaper);
	}
	
	@Override
	public View getView() {
		DebugLogUtil.d("GuideTypeItem", "getView mDataGuideView: " + guideView);
		if (guideView == null) {
			guideView = (GuideView) LayoutInflater.from(mContext).inflate(R.layout.wallpaper_guide_type_item, null);
			// The getDpi value serves as the height, the same value KeyguardListView uses as its
			// screen height.
			HorizontalListView.LayoutParams lp = new HorizontalListView.LayoutParams(
					DisplayUtils.getScreenWidth(mContext), 
					DisplayUtils.getDpi(mContext));
			guideView.setLayoutParams(lp);
		}
		return guideView;
	}

	/**
	 * guideView is only assigned in getView, so getView must have run before any binding.
	 */
	public void bindWallpaper(Wallpaper wallpaper) {
	    guideView.bindData(wallpaper);
	}

}
