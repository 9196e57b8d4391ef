package com.velvotia.framework.util;

import com.quadetia.appmain.citycode.FileUtil2;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作，交给 FileUtil2
 */
public class FileUtil {
    public static void deleteFile(File file) {
        FileUtil2.deleteRecursive(file);
    }

    public static boolean mkdirs(File dir) {
        return FileUtil2.makeDirs(dir);
    }

    public static void createNewFile(File file) throws IOException {
        FileUtil2.createFile(file);
    }
}
