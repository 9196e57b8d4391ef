package com.velvotia.framework.dirgetter;

import android.content.Context;

import java.io.File;

/**
 * 默认目录管理器：应用内部存储中的私有目录，不存在时创建
 */
public class DefDirGetter implements IDirGetter {
    @Override
    public File getDir(Context context, String name) {
        return context.getDir(name, Context.MODE_PRIVATE);
    }
}
