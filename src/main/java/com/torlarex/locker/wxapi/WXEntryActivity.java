/*
 * Activity that receives results from the WXAPI share library, shows a toast for the outcome and
 * closes. onCreate and onNewIntent pass each incoming intent to handleIntent, which calls back
 * onReq or onResp on this activity.
 */
package com.torlarex.locker.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torlarex.locker.R;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.keyguard.socialize.ShareManager;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same app id is passed to createWXAPI and registerApp.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for code that reads it later.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// finish only schedules the close, so the rest of this method still runs.
		finish();
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only ERR_OK logs the share and calls onShareFinished; a cancel only shows a toast,
			// and other codes show nothing.
			ShareManager.logShareResult(getApplicationContext());
			KeyguardUtils.showToast(R.string.share_code_success, getApplicationContext());
			ShareManager.onShareFinished();
			break;

		case BaseResp.ErrCode.ERR_USER_CANCEL:
			KeyguardUtils.showToast(R.string.share_code_cancel, getApplicationContext());
			break;
		default:
			break;
		}
		// Shared files are cleared after every response, whatever its code.
		ShareManager.clearSharedFiles();
	}

}
