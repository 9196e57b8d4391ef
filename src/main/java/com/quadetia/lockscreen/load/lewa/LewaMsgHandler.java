package com.quadetia.lockscreen.load.lewa;

import android.content.Context;
import android.os.Handler;

import com.quadetia.appmain.citycode.Logger;
import com.quadetia.lockscreen.load.BaseMsgHandler;

/**
 * 渠道 lewa 的消息处理：与 BaseMsgHandler 相同
 */
public final class LewaMsgHandler extends BaseMsgHandler {

	@Override
	public final boolean initialize(Context context, Handler handler) {
		Logger.getInstance().debug("LewaMsgHandler", "LewaMsgHandler");
		return super.initialize(context, handler);
	}
}
