/*
 * Keeps a static low-storage flag. checkMemory sets it from the external-space and data-space
 * checks. showMemoryWarnings acts only while the flag is set: it re-checks each space and shows a
 * toast for each one still short.
 */
package com.torlarex.locker.keyguard.haokan;

import com.pritevik.storylocker.util.StorageUtils;
import com.torlarex.locker.R;

public class MemoryChecker {
	public static final String TAG = MemoryChecker.class.getSimpleName();
	public static boolean memoryLow = false;
	
	public static void checkMemory() {
        boolean isSdSpaceSufficient = StorageUtils.hasEnoughExternalSpace();
        boolean isDataSpaceSufficient = StorageUtils.hasEnoughDataSpace();
        
        // The flag clears only when both spaces are sufficient; either one being short sets it.
        if(isSdSpaceSufficient && isDataSpaceSufficient){
        	memoryLow = false;
        } else {
        	memoryLow = true;
        }
    }
	
	public static void showMemoryWarnings(){
	    if(memoryLow) {
	    	// The flag is cleared first, so it ends up set only if a re-check below still finds a
	    	// shortage. Both toasts can be shown in one call.
	    	memoryLow = false;
	        if(!StorageUtils.hasEnoughExternalSpace()){
	        	KeyguardUiController.getInstance().onPageSelected(R.string.not_enough_memory_files_toast);
	        	memoryLow = true;
	        }
	        
	        if (!StorageUtils.hasEnoughDataSpace()){
	        	KeyguardUiController.getInstance().onPageSelected(R.string.not_enough_memory_app_toast);
	        	memoryLow = true;
	        }
	    }
	}
}
