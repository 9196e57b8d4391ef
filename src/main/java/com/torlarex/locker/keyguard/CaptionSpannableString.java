/*
 * A spannable string builder holding a link span that draws without underline. On a tap, the span
 * sets the captions view's click-source flag unless ClickThrottle reports a fast click within a
 * 2000 ms window.
 */
package com.torlarex.locker.keyguard;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.torlarex.locker.keyguard.haokan.ClickThrottle;
import com.torlarex.locker.keyguard.view.CaptionsView;

public class CaptionSpannableString extends SpannableStringBuilder {
	private static String COMPANY = " ©";
	private CaptionsView captionsView;
	private class SkipImgSource extends URLSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);// 为true下画线，false无下划线
		}
		protected SkipImgSource() {
			super((String) null);
		}
		
		@Override
		public void onClick(View widget) {
			if (!ClickThrottle.isFastClick(2000L)) {
				captionsView.setClickSource(true);
			}
		}
	}
}
