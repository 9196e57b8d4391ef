package com.velvotia.framework.dirgetter;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 外部存储上的目录管理器（测试用），不存在时创建
 */
public class StorageDirGetter implements IDirGetter {
    @Override
    public File getDir(Context context, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        return dir;
    }
}
