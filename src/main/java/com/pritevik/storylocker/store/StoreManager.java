/*
 * Stores and reads the app's cached images, category data, GIF and video wallpapers and extracted
 * zip packages under the directories StoryConstants provides, naming each file by running its key
 * through sanitizeFileName. Writes go to a temporary name from uniqueTempName and are then renamed
 * onto the final path. When StoryConstants.isEncrypt() is set, the append and flag-skipping
 * FileUtils variants are used in place of the plain write and read ones. The unzip methods extract
 * an archive, then build the main, preview and _thumbnail images from its background entry, so the
 * load and has*Cache methods can find them. The delete methods remove every cache entry whose name
 * is not derived from the current category or wallpaper list.
 */
package com.pritevik.storylocker.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.BitmapItem;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.magazine.MagazineManager;
import com.pritevik.storylocker.util.BitmapUtils;
import com.pritevik.storylocker.util.FileUtils;
import com.pritevik.storylocker.util.MD5Util;
import com.pritevik.storylocker.util.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StoreManager {

    /**
     * Suffix added by uniqueTempName and sanitizeTempName; it is public and static, so changing it
     * renames every later temporary file.
     */
    public static String tempSuffix = "_tmp";

    /** 将传入的字符串用下划线替换特殊字符和空格。(只能用于文件名，不能用于路径。) */
    public static String sanitizeFileName(String cacheFile) {
        // Replaces each character outside ASCII letters, digits and dot with one underscore. For
        // example "My Cat/1.jpg" becomes "My_Cat_1.jpg". The output holds only allowed characters
        // and underscores, so sanitizing it again leaves it unchanged. Null or "" gives null.
        return (cacheFile == null || cacheFile.equals("")) ? null :  cacheFile.replaceAll("[^A-Za-z0-9.]", "_");
    }

    /**
     * Appends the suffix and the current time in milliseconds, so repeated saves of the same path
     * get distinct temporary names. Null or "" gives null.
     */
    public static String uniqueTempName(String fileName) {
        return (fileName == null || fileName.equals("")) ? null :  fileName + tempSuffix + System.currentTimeMillis();
    }

    /**
     * Sanitizes and adds only the fixed suffix, with no timestamp, so "a b" gives "a_b_tmp".
     * Unlike sanitizeFileName, "" gives "_tmp" here and only null gives null.
     */
    public static String sanitizeTempName(String cacheFile) {
        return (cacheFile == null) ? null : cacheFile.replaceAll("[^A-Za-z0-9.]", "_") + tempSuffix;
    }

    /** 把替换特殊字符后的字符串后面加上"_quadetia"后缀，作为 quadetia 解压目录名。 */
    public static String toQuadetiaFileName(String imgKey) {
        // A null or empty key gives "null_quadetia", because sanitizeFileName returns null and
        // string concatenation prints it.
        return sanitizeFileName(imgKey) + "_quadetia";
    }

    public static String getQuadetiaDirPath(String imgKey) {
        // The wallpaper cache path and the directory name are joined directly, with no separator
        // added here.
        return StoryConstants.getWallpaperCache() + toQuadetiaFileName(imgKey);
    }

    public static String getMagazineDirPath(String imgKey) {
        // Same directory as the quadetia one, so a magazine and a quadetia package for one key
        // share it.
        return getQuadetiaDirPath(imgKey);
    }

    public static String getCacheFileName(String cacheFile) {
        return sanitizeFileName(cacheFile);
    }

    /** The full image of a wallpaper; a GIF wallpaper's background image lies there too. */
    public static Bitmap loadBitmap(Context context, String img_key, BitmapItem bi) {
        return loadWallpaperBitmap(context, img_key, bi);
    }

    /**
     * Reads the same wallpaper cache file as loadBitmap, through the same loader.
     */
    public static Bitmap loadSdcardBitmap(Context context, String img_key, BitmapItem bi) {
        return loadWallpaperBitmap(context, img_key, bi);
    }

    /**
     * Reads the key's _thumbnail file, not the full image.
     */
    public static Bitmap loadThumbnail(Context context, String img_key, BitmapItem bi) {
        return loadThumbnailBitmap(context, img_key, bi);
    }

    /**
     * Writes the _thumbnail file. An empty bitmap makes it copy the existing full wallpaper file
     * instead.
     */
    public static boolean putCachedBitmap(String imgKey, Bitmap bitmap) {
        return saveThumbnailBitmap(imgKey, bitmap);
    }

    /**
     * Stores into the category cache, despite handling picture data.
     */
    public static boolean savePicture(String cacheFile, byte[] json) {
        return saveCategoryData(cacheFile, json);
    }

    /** 把替换特殊字符后的字符串后面加上"_video"后缀，作为 video 解压目录名。*/
    public static String toVideoFileName(String imgKey) {
        // A null or empty key gives "null_video", as with the quadetia name.
        return sanitizeFileName(imgKey) + "_video";
    }

    public static String getVideoDirPath(String imgKey) {
        return StoryConstants.getWallpaperCache() + toVideoFileName(imgKey);
    }

    public static String getVideoPath(Wallpaper wallpaper) {
        // Takes whichever file in the video directory has a name starting with "video". It returns
        // "" rather than null when there is none, so callers test for an empty string.
        File backgroundFile = FileUtils.findFileStartingWith(getVideoDirPath(wallpaper.getImgKey()), "video");
        return backgroundFile != null ? backgroundFile.getAbsolutePath() : "";
    }
    /**
     * 从 assets 文件夹下加载分类对应的图片。
     *
     * @param kind_of_cat 分类名，替换特殊字符后作为图片文件名
     */
    public static Bitmap loadCategoryPicture(Context context, String kind_of_cat) {
        Bitmap result = null;

        // The category name is sanitized the same way as cache keys, so the asset must be stored
        // under that sanitized name.
        String imgKey = sanitizeFileName(kind_of_cat);
        String file2 = "category_pics" + File.separator + imgKey;
        try {
            byte[] imgBuffer = FileUtils.readStream(context.getResources().getAssets().open(file2), true);
            result = BitmapUtils.toBitmap(imgBuffer);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset or a read failure is logged and turned into null.
            return null;
        }
    }

    /**
     * 加载分类背景内容
     *
     * @param kind_of_cat 以分类名作为存放缓存的文件名
     */
    public static Bitmap loadCategoryBitmap(String kind_of_cat) {
        String cacheFile = sanitizeFileName(kind_of_cat);
        String filePath = StoryConstants.getCategoryCache() + File.separator + cacheFile;
        byte[] buffer = null;

        // This branch mirrors the one in saveCategoryData, so a file is read by the routine that
        // matches the one that wrote it, provided isEncrypt has not changed in between.
        if (StoryConstants.isEncrypt()) {
            buffer = FileUtils.readFileBytesSkippingFlag(filePath);
        } else {
            buffer = FileUtils.readFileBytes(filePath);
        }
        return BitmapUtils.toBitmap(buffer);
    }

    /**
     * 保存分类缓存数据。
     */
    public static boolean saveCategoryData(String cacheFile, byte[] json) {
        boolean res = false;
        // Null or empty data writes nothing and reports false.
        if (json == null || json.length == 0 )
            return res;

        cacheFile = sanitizeFileName(cacheFile);
        String filePath = StoryConstants.getCategoryCache() + File.separator + cacheFile;
        // Data is written to a timestamped temporary file and then renamed onto the final name.
        String tempPath = uniqueTempName(filePath);

        if (StoryConstants.isEncrypt()) {
            res = FileUtils.appendFileThenRename(json, tempPath, filePath);
        } else {
            res = FileUtils.writeFileThenRename(json, tempPath, filePath);
        }
        return res;
    }

    public static void deleteOldCategories(List<StoryItem> stories) {
        DebugLogUtil.d("StoreManager", "deleteOldCategorys ......");
        // A null or empty list returns before listing the directory, so it deletes nothing rather
        // than clearing the cache.
        if (stories == null || stories.size() == 0) {
            return;
        }

        List<String> categoryFiles = new ArrayList<String>();
        for (StoryItem story : stories) {
            // The keep list holds sanitized descriptions, which matches how saveCategoryData names
            // its files.
            categoryFiles.add(StoreManager.sanitizeFileName(story.getDescription()));
        }

        File[] cacheCategoryFiles = FileUtils.listDirectory(StoryConstants.getCategoryCache());
        if (cacheCategoryFiles == null || cacheCategoryFiles.length == 0) {
            return;
        }
        for (File file : cacheCategoryFiles) {
            // Every entry in the category directory whose name is not on the keep list is deleted,
            // including files written under any other key.
            if (!categoryFiles.contains(file.getName())) {
                boolean deleted = file.delete();
                if (deleted) {
                    DebugLogUtil.d("StoreManager", "deleteOldCategorys : delete filename = " + file.getName());
                } else {
                    DebugLogUtil.d("StoreManager", "deleteOldCategorys : failed to delete filename = " + file.getName());
                }
            }
        }
    }

    /**
     * 获取本地壁纸
     */
    public static Bitmap loadWallpaperBitmap(Context context, String img_key, BitmapItem bi) {
        img_key = sanitizeFileName(img_key);
        // The same directory and name that saveWallpaper writes to.
        String filePath = StoryConstants.getWallpaperCache() + File.separator + img_key;
        // The screen width and bi are handed to the decoder, which uses them to size the result.
        int screenWidth = ScreenUtils.getScreenWidth(context);

        Bitmap bitmap = null;
        try {
            if (StoryConstants.isEncrypt()) {
                byte[] buffer = FileUtils.readFileBytesSkippingFlag(filePath);
                bitmap = BitmapUtils.decodeBytes(buffer, screenWidth, bi);
            } else {
                // A missing file throws FileNotFoundException here; it is caught below and the
                // method returns null without attempting a delete.
                bitmap = BitmapUtils.decodeFileStream(new FileInputStream(new File(filePath)), screenWidth, bi);
            }

            if (bitmap == null) {
                // A file that exists but does not decode is removed, so hasWallpaperCache reports
                // false afterwards and the image can be fetched again.
                FileUtils.delete(filePath);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 获取本地壁纸对应的缩略图
     */
    public static Bitmap loadThumbnailBitmap(Context context, String img_key, BitmapItem bi) {
        img_key = sanitizeFileName(img_key);
        // The thumbnail lives next to the full image, named by the sanitized key plus
        // "_thumbnail".
        String filePath = StoryConstants.getWallpaperCache() + File.separator + img_key + "_thumbnail";
        int screenWidth = ScreenUtils.getScreenWidth(context);
        Bitmap bitmap = null;

        try {
            if (StoryConstants.isEncrypt()) {
                byte[] buffer = FileUtils.readFileBytesSkippingFlag(filePath);
                bitmap = BitmapUtils.decodeBytes(buffer, screenWidth, bi);
            } else {
                bitmap = BitmapUtils.decodeFileStream(new FileInputStream(new File(filePath)), screenWidth, bi);
            }

            if (bitmap == null) {
                // Undecodable thumbnails are deleted, as in loadWallpaperBitmap.
                FileUtils.delete(filePath);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 缓存壁纸本地文件
     *
     * @param cacheKey 缓存的文件名
     */
    public static boolean saveWallpaper(String cacheKey, Bitmap bitmap) {
        boolean res = false;
        // An empty bitmap writes nothing, not even the preview, and returns false.
        if (BitmapUtils.isBitmapEmpty(bitmap))
            return res;

        cacheKey = sanitizeFileName(cacheKey);
        String filePath = StoryConstants.getWallpaperCache() + File.separator + cacheKey;
        String tempPath = uniqueTempName(filePath);
        // The PNG bytes are reused both for the preview below and for the main file.
        byte[] buffer = BitmapUtils.compressToPng(bitmap, 100);

        // The preview is a thumbnail decoded from the PNG bytes, re-encoded and stored in the
        // download app icon cache. Its result is ignored, so the return value reflects only the
        // main file.
        savePreviewBytes(cacheKey, BitmapUtils.compressToPng(BitmapUtils.decodeThumbnail(buffer), 100));

        if (StoryConstants.isEncrypt()) {
            res = FileUtils.appendFileThenRename(buffer, tempPath, filePath);
        } else {
            res = FileUtils.writeFileThenRename(buffer, tempPath, filePath);
        }
        return res;
    }

    /**
     * 保存壁纸的缩略图。
     * @param imgKey，key to find thumbnails.
     * @param bitmap, bitmap used to create thumbnails if the wallpaper local cache is not exist.
     */
    public static boolean saveThumbnailBitmap(String imgKey, Bitmap bitmap) {

        imgKey = sanitizeFileName(imgKey);
        String filePath = StoryConstants.getWallpaperCache() + File.separator + imgKey;
        byte[] buffer = null;

        // With no usable bitmap, the full wallpaper file's bytes are read with the variant
        // matching isEncrypt and then reused for the thumbnail.
        if (BitmapUtils.isBitmapEmpty(bitmap)) {
            if (StoryConstants.isEncrypt()) {
                buffer = FileUtils.readFileBytesSkippingFlag(filePath);
            } else {
                buffer = FileUtils.readFileBytes(filePath);
            }
        } else {
            buffer = BitmapUtils.compressToPng(bitmap, 100);
        }

        // No bitmap and no cached full image means there is nothing to write, so it returns false.
        if (buffer == null || buffer.length == 0)
            return false;

        boolean res = false;
        // The thumbnail path is derived only after the source file has been read from the
        // unsuffixed path.
        filePath += "_thumbnail";
        String tempPath = uniqueTempName(filePath);

        if (StoryConstants.isEncrypt()) {
            res = FileUtils.appendFileThenRename(buffer, tempPath, filePath);
        } else {
            res = FileUtils.writeFileThenRename(buffer, tempPath, filePath);
        }
        return res;
    }

    /**
     * An instance method, unlike the rest of the class, so a StoreManager object is needed to call
     * it. A null or empty list returns early and deletes nothing.
     */
    public void deleteWallpapers(WallpaperList wallpaperList) {
        DebugLogUtil.d("StoreManager", "deleteOldWallpapers ......");
        if (wallpaperList == null || wallpaperList.size() == 0) {
            return;
        }

        ArrayList<String> wallpapersKey = collectWallpaperFileNames(wallpaperList);

        // The listing covers the main files, thumbnails, _gif files and the extracted quadetia and
        // video directories alike.
        File[] cacheWallpaperFiles = FileUtils.listDirectory(StoryConstants.getWallpaperCache() + File.separator);

        if (cacheWallpaperFiles == null || cacheWallpaperFiles.length == 0) {
            return;
        }
        for (File file : cacheWallpaperFiles) {
            // Any entry not derived from a current wallpaper key is passed to FileUtils.delete.
            // For example, a wallpaper "a b" of type 1 keeps "a_b", "a_b_thumbnail" and "a_b_gif".
            if (!wallpapersKey.contains(file.getName())) {
                boolean isDeleted = FileUtils.delete(file.getAbsolutePath());
                if (isDeleted) {
                    DebugLogUtil.d("StoreManager", "deleteOldWallpapers : delete filename = " + file.getName());
                } else {
                    DebugLogUtil.d("StoreManager", "deleteOldWallpapers : failed to delete filename = " + file.getName());
                }
            }
        }
    }

    /**
     * Builds the names of every cache entry that belongs to each wallpaper, using the same naming
     * rules as the save and unzip methods.
     */
    private ArrayList<String> collectWallpaperFileNames(WallpaperList wallpaperList) {
        ArrayList<String> wallpapersKey = new ArrayList<String>();
        for (Wallpaper wallpaper : wallpaperList) {
            String img_key = wallpaper.getImgKey();

            wallpapersKey.add(sanitizeFileName(img_key));
            // Every wallpaper keeps its main file and its thumbnail whatever its type. Types not
            // listed in the switch keep only these two.
            wallpapersKey.add(sanitizeFileName(img_key) + "_thumbnail");

            switch (wallpaper.getType()) {
                case 3: // quadetia wallpaper.
                    wallpapersKey.add(toQuadetiaFileName(img_key));
                    break;
                case 1: // gif wallpaper.
                    wallpapersKey.add(sanitizeFileName(img_key) + "_gif");
                    break;
                case 5: // video wallpaper.
                    wallpapersKey.add(toVideoFileName(img_key));
                    break;
            }
        }
        return wallpapersKey;
    }

    /**
     * 将 动态壁纸 文件压缩包解压到本地缓存。
     *
     * @param img_key Key to this wallpaper.
     */
    public static boolean unzipGifToLocal(String img_key, InputStream gif_bytes) {
        Log.d("StoreManager", "writeGifZipToLocal -> url = " + img_key);
        // Starts true, so an archive with no background or wallpaper entries, or no entries at
        // all, reports success.
        boolean res = true;
        // Neither zipIn nor gif_bytes is closed here, so closing the stream stays with the caller.
        ZipInputStream zipIn = new ZipInputStream(gif_bytes);
        ZipEntry entry = null;
        try {
            while ((entry = zipIn.getNextEntry()) != null) {
                String fileName = entry.getName();
                Log.d("StoreManager", "writeQuadetiaZipToLocal -> fileName = " + fileName);
                if (entry.isDirectory()) { // 创建目录
                    // Drops the trailing "/" that marks a directory entry.
                    String subFileName = fileName.substring(0, fileName.length() - 1);
                    // Directories go under the quadetia directory even for this archive. Only
                    // the background and wallpaper entries are read from it.
                    File file = resolveEntryFile(getQuadetiaDirPath(img_key), subFileName);
                    file.mkdirs();
                } else { // 创建文件
                    // File entries whose names start with neither prefix are skipped without being
                    // extracted.
                    if (fileName != null && fileName.startsWith("background")) {
                        // Decodes straight from the zip stream, which at this point yields only
                        // the current entry's bytes.
                        Bitmap backgroundBitmap = BitmapFactory.decodeStream(zipIn);
                        // Saving through saveWallpaper also writes the preview. On failure the
                        // method returns at once, and files written earlier stay on disk.
                        res = StoreManager.saveWallpaper(img_key, backgroundBitmap);
                        if (!res)
                            return false;
                    } else if (fileName != null && fileName.startsWith("wallpaper")) {
                        byte[] gifBuffer = FileUtils.readStream(zipIn, false);

                        // The GIF bytes are written with the plain variant whatever isEncrypt is
                        // set to.
                        String filePath = StoryConstants.getWallpaperCache() + StoreManager.sanitizeFileName(img_key) + "_gif";
                        String tempPath = uniqueTempName(filePath);
                        res = FileUtils.writeFileThenRename(gifBuffer, tempPath, filePath);
                        if (!res)
                            return false;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure or an entry that resolves outside the target directory ends up here
            // and yields false.
            res = false;
        }
        return res;
    }

    /**
     * 将 quadetia 压缩包解压放到本地缓存中。
     */
    public static boolean unzipQuadetiaToLocal(Context context, String img_key, InputStream zip) {
        Log.d("StoreManager", "writeQuadetiaZipToLocal -> url = " + img_key);
        // Only used for early exits. The result after a full pass comes from the magazine validity
        // check below.
        boolean res = false;
        ZipInputStream zipIn = new ZipInputStream(zip);
        ZipEntry entry = null;
        try {
            while ((entry = zipIn.getNextEntry()) != null) {
                String fileName = entry.getName();
                Log.d("StoreManager", "writeQuadetiaZipToLocal -> fileName = " + fileName);
                if (entry.isDirectory()) { // 创建目录
                    String subFileName = fileName.substring(0, fileName.length() - 1);
                    File file = resolveEntryFile(getQuadetiaDirPath(img_key), subFileName);
                    file.mkdirs();
                } else { // 创建文件
                    // Every file entry is copied under the quadetia directory, at the path checked
                    // by resolveEntryFile.
                    String filePath = resolveEntryFile(getQuadetiaDirPath(img_key), fileName).getPath();
                    res = FileUtils.copyStreamToFile(zipIn, filePath);
                    if (!res)
                        return false;
                    if (fileName != null && fileName.startsWith("background")) {
                        // Runs after the background entry has been written to disk, because
                        // createThumbnail scans the directory for it. Its result is ignored.
                        createThumbnail(context, img_key);
                    }
                }
            }
            // Success depends on MagazineManager accepting the extracted directory, not on the
            // individual copies.
            return MagazineManager.getInstance(context).isValidMagazineDir(getQuadetiaDirPath(img_key));
        } catch (IOException e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    /**
     * 解析 quadetia 下载后的本地背景图片，生产缩略图存储。
     */
    public static boolean createThumbnail(Context context, String img_key) {
        boolean res = false;
        // The directory is listed rather than the entry name being reused, so any file whose name
        // starts with "background" can serve.
        File backgroundDir = new File(getQuadetiaDirPath(img_key));

        // listFiles returns null when the directory does not exist, which leaves res false.
        File[] files = backgroundDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("background")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // Files that fail to decode are skipped and the next match is tried. listFiles
                    // gives no particular order, so which background file wins is not fixed when
                    // there are several.
                    if (BitmapUtils.isBitmapEmpty(bitmap))
                        continue;

                    res = saveThumbnailBitmap(img_key, bitmap);
                    BitmapUtils.recycleBitmap(bitmap);
                    // Stops after the first bitmap that decodes and recycles it once the thumbnail
                    // is saved.
                    break;
                }
            }
        }
        return res;
    }

    /**
     * 将 video 压缩包解压放到本地缓存中。
     */
    public static boolean unzipVideoToLocal(Context context, String img_key, InputStream zip) {
        Log.d("StoreManager", "writeVideoZipToLocal -> url = " + img_key);
        boolean res = false;
        ZipInputStream zipIn = new ZipInputStream(zip);
        ZipEntry entry = null;
        try {
            while ((entry = zipIn.getNextEntry()) != null) {
                String fileName = entry.getName();
                Log.d("StoreManager", "writeVideoZipToLocal -> fileName = " + fileName);
                if (entry.isDirectory()) { // 创建目录
                    String subFileName = fileName.substring(0, fileName.length() - 1);
                    File file = resolveEntryFile(getVideoDirPath(img_key), subFileName);
                    file.mkdirs();
                } else { // 创建文件
                    // Entries are extracted under the video directory, the same place getVideoPath
                    // and isVideoDirComplete search.
                    String filePath = resolveEntryFile(getVideoDirPath(img_key), fileName).getPath();
                    res = FileUtils.copyStreamToFile(zipIn, filePath);
                    if (!res)
                        return false;
                    if (fileName != null && fileName.startsWith("background")) {
                        // Saves the background as the main wallpaper cache, the preview and the
                        // _thumbnail file. Its result is ignored.
                        createVideoThumbnail(context, img_key);
                    }
                }
            }
            // Success requires a background file and a video file in the directory after
            // extraction.
            return isVideoDirComplete(getVideoDirPath(img_key));
        } catch (IOException e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    /** 返回压缩包条目在解压目录下对应的文件，条目路径不在该目录内时抛出 IOException。*/
    private static File resolveEntryFile(String baseDir, String entryName) throws IOException {
        // Compares canonical paths, so "..", "." and symbolic links are resolved before the check.
        File base = new File(baseDir);
        File target = new File(base, entryName);
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // For example, base "/c/k_video" with entry "../x" resolves to "/c/x" and throws.
        // Appending the separator stops "/c/k_video2/f" from passing as a prefix match. An entry
        // that resolves to the base itself is allowed.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return target;
    }

    /** 判断解压缩后的 video 目录是否完整。*/
    private static boolean isVideoDirComplete(String dirPath) {
        // A missing directory fails before any prefix search.
        if (FileUtils.fileExists(dirPath)) {
            if (FileUtils.hasFileStartingWith(dirPath, "background") &&
                    FileUtils.hasFileStartingWith(dirPath, "video"))
                return true;
        }
        return false;
    }

    /**
     * 用 video 解压后的本地背景图片保存壁纸缓存。
     */
    public static boolean createVideoThumbnail(Context context, String img_key) {
        // Uses the first file found whose name starts with "background". With none found, the
        // method returns false.
        File backgroundFile = FileUtils.findFileStartingWith(getVideoDirPath(img_key), "background");

        if (backgroundFile != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(backgroundFile.getAbsolutePath());
            if (BitmapUtils.isBitmapEmpty(bitmap))
                return false;

            // Stored as the main wallpaper cache through saveWallpaper, which also writes
            // the preview, and as the _thumbnail file that VideoImageLoader reads.
            boolean res = saveWallpaper(img_key, bitmap) && saveThumbnailBitmap(img_key, bitmap);
            // The bitmap is recycled only after both saves have used it.
            BitmapUtils.recycleBitmap(bitmap);
            return res;
        }
        return false;
    }

    public static boolean saveGifCache(String key, byte[] buffer) {
        // Kept in the detail icon cache under the sanitized key, the same path hasGifDataCache
        // checks.
        String filePath = StoryConstants.getDetailIconCache() + File.separator + sanitizeFileName(key);
        String tempPath = uniqueTempName(filePath);
        // Always uses the append variant, whatever isEncrypt is set to.
        return FileUtils.appendFileThenRename(buffer, tempPath, filePath);
    }

    public static Bitmap loadPreviewBitmap(String cacheFile) {
        cacheFile = sanitizeFileName(cacheFile);
        String path = StoryConstants.getDownloadAppIconCache() + File.separator + cacheFile;

        // Always reads with flag skipping, matching savePreviewBytes, which always appends.
        return BitmapUtils.toBitmap(FileUtils.readFileBytesSkippingFlag(path));
    }

    /**
     * 保存缩略图。
     */
    public static boolean savePreviewBytes(String cacheFile, byte[] buffer) {
        // Keys already sanitized by saveWallpaper pass through unchanged, so both sides name the
        // same file.
        cacheFile = sanitizeFileName(cacheFile);
        String path = StoryConstants.getDownloadAppIconCache() + File.separator + cacheFile;
        String tempPath = uniqueTempName(path);

        // The preview file is written with the append variant regardless of isEncrypt.
        return FileUtils.appendFileThenRename(buffer, tempPath, path);
    }

    /**
     * 清理该缓存目录下的所有文件。
     */
    public static void clearTempFiles() {
        // Clears the music cache directory, deleting each entry listed in it.
        if (FileUtils.fileExists(StoryConstants.getMusicCache())) {
            File[] files = FileUtils.listDirectory(StoryConstants.getMusicCache());

            for (File file : files) {
                FileUtils.delete(file.getAbsolutePath());
            }
        }
    }

    /**
     * 壁纸是否有本地缓存
     *
     * @param cacheKey 缓存的文件名
     * @return true表示存在缓存
     */
    public static boolean hasWallpaperCache(String cacheKey) {
        // True for any existing file, including one that may still fail to decode. The loaders
        // delete such files when they read them.
        String path = StoryConstants.getWallpaperCache() + File.separator + sanitizeFileName(cacheKey);
        return FileUtils.fileExists(path);
    }

    /**
     * GIF 动态壁纸 是否有本地缓存
     *
     * @param cacheKey 缓存的文件名
     * @return true表示存在缓存
     */
    public static boolean hasWallpaperGifCache(String cacheKey) {
        // Checks the _gif file that unzipGifToLocal writes.
        String path = StoryConstants.getWallpaperCache() + File.separator + sanitizeFileName(cacheKey) + "_gif";
        return FileUtils.fileExists(path);
    }

    /**
     * 分类是否有本地缓存
     *
     * @param cacheKey 缓存的文件名
     * @return true表示存在缓存
     */
    public static boolean hasCategoryCache(String cacheKey) {
        String path = StoryConstants.getCategoryCache() + File.separator + sanitizeFileName(cacheKey);
        return FileUtils.fileExists(path);
    }

    public static boolean hasMd5Cache(String md5) {
        // Unlike the other checks, this name comes from MD5Util.getMD5String of the argument
        // rather than from sanitizeFileName.
        String path = StoryConstants.getMusicCache() + File.separator + MD5Util.getMD5String(md5);
        return FileUtils.fileExists(path);
    }

    public static boolean hasGifDataCache(String key) {
        String path = StoryConstants.getDetailIconCache() + File.separator + sanitizeFileName(key);
        return FileUtils.fileExists(path);
    }

    /** 判断本地是否有保存预览图缓存。*/
    public static boolean hasPreviewCache(String cacheFile) {
        return FileUtils.fileExists(StoryConstants.getDownloadAppIconCache() + File.separator + sanitizeFileName(cacheFile));
    }

    public static boolean hasIconCache(String cacheFile) {
        // Looks in the download app cache, not the download app icon cache used for previews.
        return FileUtils.fileExists(StoryConstants.getDownloadAppCache() + File.separator + sanitizeFileName(cacheFile));
    }

    /**
     * 从指定文件夹中加载 Bitmap.
     */
    public static Bitmap loadBitmapFromDir(String cacheFile, String dir) {
        Bitmap bitmap = null;
        cacheFile = sanitizeFileName(cacheFile);

        // The directory and name are joined directly, so dir must end with a separator, for
        // example "/c/" plus "a_b".
        String path = dir + cacheFile;
        byte[] buffer = null;

        File cacheFl = new File(path);
        if (cacheFl.exists()) { // 只有当缓存文件存在的时候，才去读它。
            // Reads plain bytes whatever isEncrypt is set to.
            buffer = FileUtils.readFileBytes(path);
            if (buffer != null) {
                bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            }
        }
        return bitmap;
    }

    /**
     * 获取 /data/data/<包名> 路径
     */
    public static String getAppDataPath(Context context) {
        // Builds the path from the package name alone, without asking the Context for its data
        // directory.
        return "/data/data/" + context.getPackageName();
    }
}
