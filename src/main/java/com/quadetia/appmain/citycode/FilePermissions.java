package com.quadetia.appmain.citycode;

import java.io.File;

/**
 * 按 Unix 权限位设置文件的读、写、执行权限（uid、gid 不变）
 */
final class FilePermissions {
    static int setPermissions(String path, int mode, int uid, int gid) {
        File file = new File(path);
        boolean ok = file.setReadable((mode & 0444) != 0, (mode & 0044) == 0);
        ok &= file.setWritable((mode & 0222) != 0, (mode & 0022) == 0);
        ok &= file.setExecutable((mode & 0111) != 0, (mode & 0011) == 0);
        return ok ? 0 : -1;
    }
}
