package com.pritevik.storylocker.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static file helpers. Failures are logged and reported as false or null rather than thrown.
 */
public class FileUtils {
    public static boolean fileExists(String pathname) {
        return new File(pathname).exists();
    }

    /**
     * Only names of the form "filehead." plus anything match. For filehead "a", "a.png" matches
     * but "ab.png" does not. Returns false when dir is missing or not a directory, because
     * listFiles then gives null.
     */
    public static boolean hasFileStartingWith(String dir, String filehead) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(filehead + ".")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike hasFileStartingWith, no dot is required, so "ab.png" matches filehead "a". The first
     * match in listing order wins, and File.listFiles does not define that order.
     */
    public static File findFileStartingWith(String dir, String filehead) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(filehead)) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Also returns true when the path already exists, even as a directory. Existing content is
     * kept.
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        // getParentFile is null for a bare name with no separator, so the path needs a directory
        // part.
        File dir = file.getParentFile();
        // mkdirs creates every missing ancestor, not just the immediate parent.
        if (dir.exists() || dir.mkdirs()) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true for a path that does not exist, so callers cannot tell "deleted" from "never
     * there".
     */
    public static boolean delete(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        // A directory can only be deleted once it is empty, so its children go first, recursively.
        // A failed child delete is not reported directly; it shows up as the final delete
        // returning false.
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File delete : listFiles) {
                    delete(delete.getAbsolutePath());
                }
            }
        }
        return file.delete();
    }

    public static File[] listDirectory(String strPath) {
        File dirFile = new File(strPath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            return dirFile.listFiles();
        }
        return null;
    }

    /**
     * Returns the whole content, or null if any read fails; a partial result is dropped. With
     * closeAfterfinish true the stream is closed even after a failure.
     */
    public static byte[] readStream(InputStream inputStream, boolean closeAfterfinish) {
        byte[] content = null;
        byte[] buffer;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            buffer = new byte[4096];
            while (true) {
                int count = inputStream.read(buffer);
                // Only -1 means end of stream. A count of 0 just writes nothing and reads again.
                if (-1 == count) {
                    break;
                }
                outputStream.write(buffer, 0, count);
            }
            content = outputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (closeAfterfinish && inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * Null or empty data is rejected before the file is created or touched.
     */
    public static boolean writeFile(byte[] data, String destFilePath) {
        boolean res = false;
        if (data == null || data.length == 0) {
            Log.e("FileUtils", "data is empty.");
        } else if (createFile(destFilePath)) {
            res = writeBytes(data, destFilePath, false);
        } else {
            Log.e("FileUtils", "create file failed. path:" + destFilePath);
        }
        return res;
    }

    /**
     * The data is written under destFilePath and moved to newFilePath only after a complete write,
     * so newFilePath never holds a half-written file. If the rename fails, the data stays at
     * destFilePath and false is returned.
     */
    public static boolean writeFileThenRename(byte[] data, String destFilePath, String newFilePath) {
        boolean res = false;
        if (data == null || data.length == 0) {
            Log.e("FileUtils", "data is empty.");
        } else if (createFile(destFilePath)) {
            res = writeBytes(data, destFilePath, false);
            if (res) {
                res = new File(destFilePath).renameTo(new File(newFilePath));
            }
        } else {
            Log.e("FileUtils", "create file failed. path:" + destFilePath);
        }
        return res;
    }

    /**
     * Files written here start with the flag byte. Read them back with readFileBytesSkippingFlag.
     */
    public static boolean appendFile(byte[] data, String destFilePath) {
        boolean res = false;
        if (data == null || data.length == 0) {
            Log.e("FileUtils", "data is empty.");
        } else if (createFile(destFilePath)) {
            res = writeBytes(data, destFilePath, true);
        } else {
            Log.e("FileUtils", "create file failed. path:" + destFilePath);
        }
        return res;
    }

    public static boolean appendFileThenRename(byte[] data, String destFilePath, String newFilePath) {
        boolean res = false;
        if (data == null || data.length == 0) {
            Log.e("FileUtils", "data is empty.");
        } else if (createFile(destFilePath)) {
            res = writeBytes(data, destFilePath, true);
            if (res) {
                res = new File(destFilePath).renameTo(new File(newFilePath));
            }
        } else {
            Log.e("FileUtils", "create file failed. path:" + destFilePath);
        }
        return res;
    }

    /**
     * Every exception becomes false, and the stream is closed on every path.
     */
    private static boolean writeBytes(byte[] data, String destFilePath, boolean isAppend) {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(destFilePath);
            // the file is overwritten; the flag variant prefixes the data with one byte
            if (isAppend) {
                outputStream.write(2);
            }
            outputStream.write(data);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e3) {
            e3.printStackTrace();
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * The input stream is left open for the caller to close. Existing file content is replaced. A
     * failed read leaves a partial file and returns false.
     */
    public static boolean copyStreamToFile(InputStream inputStream, String filepath) {
        FileOutputStream fos = null;
        boolean res = false;
        byte[] buffer;
        try {
            if (createFile(filepath)) {
                fos = new FileOutputStream(filepath);
                buffer = new byte[4096];
                while (true) {
                    int count = inputStream.read(buffer, 0, 4096);
                    if (-1 == count) {
                        break;
                    }
                    fos.write(buffer, 0, count);
                }
                res = true;
            }
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return res;
    }

    public static byte[] readFileBytes(String filePath) {
        byte[] data = null;
        if (filePath == "" || filePath == null) {
            Log.e("FileUtils", "data is empty.");
        } else {
            data = readBytesFromFile(filePath, false);
        }
        return data;
    }

    /**
     * Meant for files written by appendFile, appendFileThenRename or writeFileWithMode with append
     * true, which start with one flag byte.
     */
    public static byte[] readFileBytesSkippingFlag(String filePath) {
        byte[] data = null;
        if (filePath == "" || filePath == null) {
            Log.e("FileUtils", "data is empty.");
        } else {
            data = readBytesFromFile(filePath, true);
        }
        return data;
    }

    /**
     * Returns null when the file is missing or reading fails. readStream closes the stream.
     */
    private static byte[] readBytesFromFile(String filePath, boolean isSkipFlag) {
        byte[] buffer = null;
        if (new File(filePath).exists()) {
            try {
                InputStream in = new FileInputStream(filePath);
                if (isSkipFlag) {
                    // Drops the first byte without checking the result, so an empty file yields an
                    // empty array rather than null.
                    in.read();
                }
                buffer = readStream(in, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * Same byte layout as writeBytes: with append true the flag byte comes before data, and the
     * file is overwritten either way. Returns false for null or empty data.
     */
    public static boolean writeFileWithMode(byte[] data, String destFilePath, boolean append) {
        boolean res = false;
        if (data != null && data.length != 0) {
            FileOutputStream outputStream = null;
            try {
                if (createFile(destFilePath)) {
                    outputStream = new FileOutputStream(destFilePath);
                    if (append) {
                        outputStream.write(2);
                    }
                    outputStream.write(data);
                    res = true;
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            } catch (IOException e4) {
                e4.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
            }
        }
        return res;
    }

    public static byte[] readFileContents(String filePath, boolean skiflag) {
        byte[] data = null;
        File file = new File(filePath);
        if (file.exists()) {
            InputStream in = null;
            try {
                byte[] buffer;
                in = new FileInputStream(filePath);
                if (skiflag) {
                    in.read();
                }
                // The file length is only an initial capacity. The loop reads until end of stream
                // whatever the size turns out to be.
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream((int) file.length());
                buffer = new byte[4096];
                while (true) {
                    int count = in.read(buffer, 0, 4096);
                    if (-1 == count) {
                        break;
                    }
                    outputStream.write(buffer, 0, count);
                }
                data = outputStream.toByteArray();
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            } catch (IOException e4) {
                e4.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    /**
     * The second path is moved onto the first. The first path is deleted before the rename, so if
     * the rename then fails its old content is already gone. Neither result is reported.
     */
    public static void replaceFile(String srcFilepath, String srcFilePath) {
        File path = new File(srcFilepath);
        File ver = new File(srcFilePath);
        if (path.exists()) {
            path.delete();
        }
        ver.renameTo(path);
    }

    /**
     * Returns false both when the source is missing and when the rename fails.
     */
    public static boolean renameFile(String srcFilepath, String toFilepath) {
        if (fileExists(srcFilepath)) {
            return new File(srcFilepath).renameTo(new File(toFilepath));
        }
        return false;
    }
}
