/*
 * Reports free space in megabytes on external storage and on the data partition, and checks it
 * against fixed thresholds. For external storage the long-valued StatFs getters are looked up by
 * reflection. The int-valued getters replace either value when its lookup fails or returns 0.
 */
package com.pritevik.storylocker.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
	
	public static String getExternalPath(){
		return Environment.getExternalStorageDirectory().getPath();
	}
	
	/**
	 * 外部可用存储空间大于100M
	 */
	public static boolean hasEnoughExternalSpace(){
		return getExternalAvailableMb() >= 100 ? true : false; 
	} 	
	
	/**
	 * 获取可用的外部存储空间
	 */
	public static long getExternalAvailableMb(){
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		
		long blockSize = 0;
		long availableBlocks = 0;
		try {
			blockSize = (Long) stat.getClass().getMethod("getBlockSizeLong").invoke(stat);
			availableBlocks = (Long) stat.getClass().getMethod("getAvailableBlocksLong").invoke(stat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (blockSize == 0){
			blockSize = stat.getBlockSize();
		}
		
		if (availableBlocks == 0){
			availableBlocks = stat.getAvailableBlocks();
		}
		
		// Blocks times block size gives bytes, and dividing by 1024 twice gives megabytes. For
		// example, 25600 blocks of 4096 bytes is 100 MB, just enough for hasEnoughExternalSpace.
		long availableMb = availableBlocks * blockSize / 1024 / 1024;
		return availableMb;
	}
	
	public static boolean hasSpaceAbove(long required)
	{
		boolean result = false;
		
		// More than 50 MB must remain after the required amount. With 200 MB free, only required
		// values below 150 pass.
		if(getExternalAvailableMb() - required > 50){
			result = true;
		}
		
		return result;
	}
	
	
	
	/**
	 * 获取可用的内部存储空间
	 */
	public static long getDataAvailableMb(){
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long availableMb = availableBlocks * blockSize / 1024 / 1024;
		
		return availableMb;
	}	   
	
	
	/**
	 * 内部可用存储空间大于10M
	 */
	public static boolean hasEnoughDataSpace(){
		return getDataAvailableMb() >= 10 ? true : false; 
	}
	
}
