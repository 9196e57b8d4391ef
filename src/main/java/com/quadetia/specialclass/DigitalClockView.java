/*
 * Draws the time as HH:MM from eleven bitmaps (ten digit images and a separator dot) loaded from
 * the screen context's resource path. The constructor stores the digit size on the host and
 * listens for "hour24" and "minute". Each change caches that string and invalidates the view, and
 * draw lays the five images left to right from x=0. draw needs both strings already set by earlier
 * callbacks.
 */
package com.quadetia.specialclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quadetia.lockscreen.load.doov.DoovViewUnlocker;
import com.quadetia.variable.VariableChangeListener;

/**
 * 数字时钟
 */
final class DigitalClockView extends View implements VariableChangeListener {

    private ClockHost host;
    // index 0-9 are the digits, index 10 is the separator dot
    private Bitmap[] digitBitmaps = new Bitmap[11];
    private String hourText;
    private String minuteText;

    public DigitalClockView(ClockHost clockHost, Context context) {
        super(context);
        host = clockHost;
        for (int i = 0; i < 10; i++) {
            digitBitmaps[i] = DoovViewUnlocker.decodeBitmap(host.screenContext.resourcePath + "time/time_" + i + ".png", host.screenContext.bitmapConfig);
        }
        digitBitmaps[10] = DoovViewUnlocker.decodeBitmap(host.screenContext.resourcePath + "time/time_dot.png", host.screenContext.bitmapConfig);
        // The host gets the size of digit 0 only, so every digit is assumed to have that width.
        clockHost.digitWidth = digitBitmaps[0].getWidth();
        clockHost.digitHeight = digitBitmaps[0].getHeight();
        clockHost.screenContext.registerVariableListener("hour24", (VariableChangeListener)this);
        clockHost.screenContext.registerVariableListener("minute", (VariableChangeListener)this);
    }

    @Override
    public final void onVariableChanged(String name, String value) {
        // Any name other than "hour24" is treated as "minute"; these are the only two names
        // registered.
        if(name.equals("hour24")) {
           this.hourText = this.host.screenContext.variables.getString("hour24");
        } else {
           this.minuteText = this.host.screenContext.variables.getString("minute");
        }
        this.invalidate();
     }
    
	@Override
	public final void draw(Canvas canvas) {
		int startX = 0;
        // Subtracting 48, the code of '0', turns a character into its bitmap index: "07" gives 0
        // then 7. Each string must hold at least two ASCII digits.
        canvas.drawBitmap(digitBitmaps[hourText.charAt(0) - 48], startX, 0, null);
        startX += host.digitWidth;
        canvas.drawBitmap(digitBitmaps[hourText.charAt(1) - 48], startX, 0, null);
        startX += host.digitWidth;
        canvas.drawBitmap(digitBitmaps[10], startX, 0, null);
        // The dot moves the next digit by its own width, not the digit width.
        startX += digitBitmaps[10].getWidth();
        canvas.drawBitmap(digitBitmaps[minuteText.charAt(0) - 48], startX, 0, null);
        startX += host.digitWidth;
        canvas.drawBitmap(digitBitmaps[minuteText.charAt(1) - 48], startX, 0, null);
	}
}
