/*
 * The first button press hides the controls, builds a MultiLoadWrapper and feeds it the non-info
 * files found in the lockscreen folder. Its view is swapped into the content area, and a
 * self-rescheduling Handler then moves to the next theme every five seconds. mWrapper doubles as
 * the run-once flag, and key events go to the wrapper before the activity. onDestroy removes
 * pending switch messages so the loop ends with the activity.
 */
package com.velvotia.lockscreen.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.velvotia.lockscreen.sdk.wrapper.MultiLoadWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Full-screen test activity that loads the lock screen themes through a
 * MultiLoadWrapper and cycles through them.
 */
public class TestMultiWrapper extends Activity
{
    private static final String TAG = "FullscreenActivity";

    int mbattery = 0;
    int mCall = 0;
    int mMsg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen);
        final ViewGroup content = (ViewGroup)findViewById(R.id.fullscreen_content);

        TextView textView = (TextView)content.findViewById(R.id.text);
        textView.setText("TestMultiWrapper");
        final View contentView = findViewById(R.id.fullscreen_content);

        // Load the lock screen themes when the button is clicked.
        findViewById(R.id.dummy_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Log.d(TAG, "onClick begin");

                // Passing false slides the controls down out of view before the theme view is
                // added.
                setControlVisibility(false);
                // Disabling the button blocks repeated taps during setup, and the null check below
                // also limits setup to one run.
                view.setClickable(false);

                if (mWrapper == null)
                {
                    mWrapper = new MultiLoadWrapper(TestMultiWrapper.this.getBaseContext());
                    
                    // The order matters: the wrapper is created and given its theme paths before
                    // its view is fetched and placed in the container.
                    content.removeView(mLockscreenView);
                    mWrapper.create();
                    mWrapper.setShowThemes(getData());
                    mLockscreenView = mWrapper.getView();
                    content.addView(mLockscreenView);
                    // The first theme is shown at once; every later switch comes from the Handler
                    // and passes false.
                    mWrapper.showNext(true);
                    // Switch to the next theme every 5 seconds.
                    final Handler han = new Handler()
                    {

                        @Override
                        public void handleMessage(Message msg)
                        {
                            mWrapper.showNext(false);
                            // Each message schedules the next one, so switching repeats every 5000
                            // ms until onDestroy clears the queue.
                            this.sendEmptyMessageDelayed(0, 5000);
                        }
                    };
                    han.sendEmptyMessageDelayed(0, 5000);
                    mSwitchHandler = han;
                }

            }
        });
    }

    private int mControlsHeight;
    private int mShortAnimTime;
    
    MultiLoadWrapper mWrapper;
    Handler mSwitchHandler;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean handled = false;
        if (mWrapper != null)
        {
            // The wrapper gets the first chance at every key, and the activity's default handling
            // runs only when the wrapper returns false.
            handled = mWrapper.dispatchKeyEvent(event);
        }
        return handled ? true : super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // The full-screen flag is set once the content view exists, which hides the status bar for
        // this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }

    @Override
    protected void onStart()
    {
        super.onStart();

    }

    @Override
    protected void onDestroy()
    {
        if (mSwitchHandler != null)
        {
            // Passing null removes every pending message and callback of this handler, which ends
            // the five-second switch loop.
            mSwitchHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Slides the controls view in or out.
     */
    final void setControlVisibility(boolean isShow)
    {
        final View controlsView = findViewById(R.id.fullscreen_content_controls);
        // Height and animation time are cached on first use. A height of zero, as before layout,
        // is measured again on the next call.
        if (mControlsHeight == 0)
        {
            mControlsHeight = controlsView.getHeight();
        }
        if (mShortAnimTime == 0)
        {
            mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        }
        // Example: with a 120 px controls view, hiding moves it down by 120 and showing returns it
        // to 0.
        int height = isShow ? 0 : mControlsHeight;
        controlsView.animate().translationY(height).setDuration(mShortAnimTime);
    }

    View mLockscreenView;

    /**
     * Copies each dotted top-level asset into the lockscreen folder once and leaves existing files
     * untouched. An IOException propagates after any opened streams are closed.
     */
    void copyFile2SDcard() throws IOException
    {
        File dir = new File(Environment.getExternalStorageDirectory() + "/lockscreen");
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        String[] files = this.getAssets().list("");
        for (String filename : files)
        {
            File file = new File(dir.getAbsolutePath() + "/" + filename);
            if (!filename.contains(".") || file.exists())
            {
                continue; // skip directories and files already copied
            }

            InputStream is = null;
            FileOutputStream fos = null;
            try
            {
                is = this.getAssets().open(filename);
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int len = 0;
                while ((len = is.read(buffer)) != -1)
                {
                    fos.write(buffer, 0, len);
                }
            }
            finally
            {
                if (is != null)
                {
                    is.close();
                }

                if (fos != null)
                {
                    fos.close();
                }
            }
        }
    }

    /**
     * Collects the absolute paths of plain files in the lockscreen folder and skips directories
     * and names ending in "_info.zip", so "a.zip" is kept and "a_info.zip" is not. A missing or
     * unreadable folder yields an empty list.
     */
    final ArrayList<String> getData()
    {
        ArrayList<String> datas = new ArrayList<String>();
        File dir = new File(Environment.getExternalStorageDirectory() + "/lockscreen");
        File[] file = dir.listFiles();
        if (file != null)
        {
            for (File fp : file)
            {
                if (!fp.getName().endsWith("_info.zip") && !fp.isDirectory())
                {
                    datas.add(fp.getAbsolutePath());
                }
            }
        }
        return datas;
    }
}
