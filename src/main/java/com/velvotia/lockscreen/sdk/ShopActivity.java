/*
 * On creation the activity first copies bundled asset files into the velvotia_lockscreen folder on
 * external storage, then fills the adapter with the names of the .zip files found there. The click
 * listener reads the tapped name back from the adapter and rebuilds its full path under the same
 * folder. The folder path and the adapter contents link the two steps.
 */
package com.velvotia.lockscreen.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torlarex.locker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the .zip lock screen packages found under "velvotia_lockscreen" on external storage. A tap
 * broadcasts the chosen package with ACTION_APPLY_LOCKER.
 */
public class ShopActivity extends Activity
{
    private static final String TAG = "ShopActivity";
    /**
     * Action string of the broadcast sent on each item tap; a receiver must register for this
     * exact value.
     */
    private static final String ACTION_APPLY_LOCKER = "appley_locker_ztefs";
    /**
     * ListView adapter
     * */
    private ArrayAdapter<String> mLockAdapter;

    /**
     * ListView Item click listener
     * */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
        {
            Adapter adapter = arg0.getAdapter();
            // The adapter holds bare file names such as "theme.zip", so the full path is rebuilt
            // by joining the name to the folder that onCreate listed.
            String path = (String) adapter.getItem(position);
            File fp = new File(Environment.getExternalStorageDirectory() + "/velvotia_lockscreen/" + path);
            String lockPath = fp.getAbsolutePath();
            Log.d(TAG, "onItemClick position = " + position + " id = " + id + " name " + path + " path = " + lockPath);
            Intent intent = new Intent(ACTION_APPLY_LOCKER);
            // For an ArrayAdapter the row id equals the position, so "resId" carries the same
            // number as the tapped row index.
            intent.putExtra("resId", id);
            intent.putExtra("name", path);
            intent.putExtra("lockerPath", lockPath);
            sendBroadcast(intent);
            Handler handler = new Handler();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        ListView view = (ListView) findViewById(R.id.list);

        List<String> menuitems = new ArrayList<String>();
        for (int i = 0; i < 100; i++)
        {
            menuitems.add("a" + i);
        }

        // The adapter starts empty and is filled only from the directory listing below.
        mLockAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1);
        view.setAdapter(mLockAdapter);
        view.setOnItemClickListener(mItemClickListener);
        try
        {
            // Copying runs before the listing so bundled packages show up on first launch. A copy
            // failure also skips the listing, because both share the catch below.
            copyFile2SDcard();
            File file = new File(Environment.getExternalStorageDirectory() + "/velvotia_lockscreen");
            // list() returns null when the folder cannot be read, which makes the loop throw; the
            // catch then leaves the list empty.
            String[] lockers = file.list();
            for (String locker : lockers)
            {
            	// Only names ending in ".zip" become rows, so other copied assets stay hidden.
            	if(locker.endsWith(".zip")){
            		mLockAdapter.add(locker);
            	}
            }
            mLockAdapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies each top-level asset whose name contains a dot into "velvotia_lockscreen", once.
     * Existing files are never overwritten.
     */
    void copyFile2SDcard() throws IOException
    {
        File dir = new File(Environment.getExternalStorageDirectory() + "/velvotia_lockscreen");
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        // list("") returns the top-level asset names; an entry without a dot is treated as a
        // directory.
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
            catch (IOException e)
            {
                // The partial copy is removed because the exists() check above would otherwise
                // skip it on every later run; the exception is then rethrown to onCreate.
                file.delete();
                throw e;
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
}
