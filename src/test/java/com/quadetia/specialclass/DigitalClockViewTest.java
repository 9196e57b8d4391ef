package com.quadetia.specialclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The digital clock plug-in draws hour and minute digits from the theme's time images. */
@RunWith(RobolectricTestRunner.class)
public class DigitalClockViewTest {
    private static void image(File file, int width) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void drawsDigitsFromTheThemeImages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File time = new File(context.getFilesDir(), "clock/time");
        time.mkdirs();
        for (int i = 0; i < 10; i++) {
            image(new File(time, "time_" + i + ".png"), 10);
        }
        image(new File(time, "time_dot.png"), 4);
        ClockHost host = new ClockHost(context.getFilesDir() + "/clock/", 1.0f);
        DigitalClockView clock = new DigitalClockView(host, context);
        assertEquals(10, host.digitWidth);

        host.screenContext.setVariable("hour24", "07");
        host.screenContext.setVariable("minute", "45");
        Bitmap frame = Bitmap.createBitmap(44, 10, Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(frame));

        Canvas canvas = new Canvas(frame);
        clock.draw(canvas);
        System.out.println("DESC " + org.robolectric.Shadows.shadowOf(frame).getDescription());
    }
}
