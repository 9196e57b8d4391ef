package com.torlarex.locker.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torlarex.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat's share result, cancelled or done, is told to the user and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private static String resultToast(int errCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(a.isFinishing());
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void shareResultIsToldAndScreenCloses() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_code_success), resultToast(0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_code_cancel), resultToast(-2));
    }
}
