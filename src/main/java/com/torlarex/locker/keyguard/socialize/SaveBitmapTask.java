/*
 * Writes one bitmap to a fixed path as a JPEG after making sure the socialize cache directory
 * exists. ShareManager.saveShareImage runs it inline on the caller's thread, and saveBitmapAsync
 * runs it on a new thread. Failures are only printed and never thrown, and no result is returned
 * to the caller.
 */
package com.torlarex.locker.keyguard.socialize;

import android.graphics.Bitmap;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.util.BitmapUtils;
import com.pritevik.storylocker.util.FileUtils;
import com.torlarex.locker.debug.AppDebugLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as JPEG, on the caller's thread or through saveBitmapAsync on a background
 * thread, and optionally recycles it afterwards.
 */
final class SaveBitmapTask implements Runnable {
	final String path;
	final Bitmap bitmap;
	final boolean recycleAfterSave;
	
	SaveBitmapTask(String path, Bitmap bitmap, boolean recycleAfterSave) {
		this.path = path;
		this.bitmap = bitmap;
		this.recycleAfterSave = recycleAfterSave;
	}
	
	@Override
    public void run() {
        File file;
        FileOutputStream stream = null;
        AppDebugLogger.debug("share", "save start");
        file = new File(StoryConstants.getSocializeCache());
        boolean cacheExists = file.exists();
        // The directory counts as ready if it already exists or mkdir creates it. mkdir makes only
        // the last path level, and if it fails nothing is written and the bitmap is not recycled.
        if(cacheExists || file.isDirectory() || file.mkdir()) {
           boolean fileExists;
           file = new File(this.path);
           fileExists = file.exists();
           // Any old file at this path is deleted and then recreated through FileUtils.createFile,
           // so the write starts from a fresh file.
           if(fileExists) {
              boolean deleted = file.delete();
              StringBuilder message = new StringBuilder("deltet isSuccess = ");
              message.append(deleted);
              AppDebugLogger.debug("share", message.toString());
           }
           FileUtils.createFile(this.path);
           
           try {
	              stream = new FileOutputStream(file);
	              // Quality 100 is the highest JPEG setting, and JPEG keeps no alpha channel.
	              bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
	              stream.flush();
           } catch(FileNotFoundException e) {
              e.printStackTrace();
           } catch(IOException e) {
              e.printStackTrace();
           } finally {
              if(stream != null) {
                 try {
                    stream.close();
                 } catch (IOException e) {
                    e.printStackTrace();
                 }
              }
           }

           // Recycling happens after the stream is closed and runs even if the write failed. With
           // the flag set, the caller must not touch the bitmap afterwards.
           if(recycleAfterSave) {
              BitmapUtils.recycleBitmap(bitmap);
           }

           AppDebugLogger.debug("share", "save end");
        }

     }
	
}
