/*
 * Test screen that lists lock-screen package files found in a lockscreen folder on external
 * storage and applies the tapped one through Lockscreen.applyLockscreen, with a button that
 * disables the lock screen. getData fills two parallel lists that share indexes with the list
 * view, so a click position picks both the file path and the display name.
 */
package com.velvotia.framework.testlib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.torlarex.locker.R;
import com.velvotia.framework.cfg.FrameworkCfg;
import com.velvotia.framework.dirgetter.StorageDirGetter;
import com.velvotia.framework.lockscreen.common.Lockscreen;
import com.velvotia.framework.pub.LoadDexInfo;
import com.velvotia.framework.util.LogEx;
import com.velvotia.framework.util.ThemeAndDexUtils;

import java.io.File;
import java.util.ArrayList;

public class TestActivity extends Activity {
    /**
     * Both lists are rebuilt by getData and stay index-aligned. The adapter holds the name list,
     * so a position maps to the same entry in each.
     */
    ArrayList<String> mLockNameList;
    ArrayList<String> mLockFileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framework_test);
        ListView lockNameListView = (ListView) findViewById(R.id.desktop_effects_values);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1,
                getData());
        lockNameListView.setAdapter(adapter);
        lockNameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Lockscreen.applyLockscreen(getApplicationContext(), mLockFileList.get(position),
                        mLockNameList.get(position));
                Toast.makeText(getApplicationContext(),"设置锁屏成功", Toast.LENGTH_SHORT).show();
            }
        });
        Button buttonLeft = (Button) findViewById(R.id.desktop_effects_entries);
        Button buttonRight = (Button) findViewById(R.id.desktop_effects_icons);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Lockscreen.disableLockscreen(getApplicationContext());
            }
        });
    }
    
    private ArrayList<String> getData()
    {
        mLockNameList = new ArrayList<String>();
        mLockFileList = new ArrayList<String>();
        File file = new File( Environment.getExternalStorageDirectory()
                + "/lockscreen" );
        
        // listFiles returns null when the folder is missing or unreadable. In that case the empty
        // name list is returned and the view simply shows nothing.
        File[] lockScreenPakageFiles = file.listFiles();
        if( lockScreenPakageFiles != null )
        {
            for(File f : lockScreenPakageFiles )
            {
                // Companion files ending in _info.zip and subdirectories are skipped. For example,
                // a folder holding a.zip, a_info.zip and a subfolder yields only a.zip.
                if( f.getName().endsWith("_info.zip"))
                    continue;
                if( f.isDirectory() )
                    continue;
                mLockFileList.add(f.getAbsolutePath());
                mLockNameList.add(f.getName());
            }
            return mLockNameList;
        }
        else
            return mLockNameList;
        
    }
    
    public void testThemeAdnDexUtils()
    {  
        getData();
        // Installs a StorageDirGetter in FrameworkCfg, then logs the load-dex info and whether
        // applying the main dex in the theme succeeded, both at error level under a fixed tag.
        FrameworkCfg.setDirGetter(new StorageDirGetter());
        
        LoadDexInfo loadDexinfo = ThemeAndDexUtils.getLoadDexPath(TestActivity.this);
        LogEx.getInstance().e("aaaaa", "loadDexinfo == "+loadDexinfo);
        boolean result = ThemeAndDexUtils.applyMainDexInTheme(TestActivity.this);
        LogEx.getInstance().e("aaaaa", "result == "+result);

    }

}
