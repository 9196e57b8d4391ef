/*
 * Forwards download commands from app code to a bound download service and turns the service's
 * events into main-thread listener calls. When bound, a command calls the service directly;
 * otherwise it binds and leaves a task that MediatorServiceConnection runs once the service
 * connects. MediatorCallback receives service events and posts them through mHandler, a
 * MediatorHandler on the main looper, which updates AppDownloadAccess and calls the registered
 * AppDownloadCallbacks. getInstance keeps one shared instance, whose mBound, mService, pending
 * tasks and listener list are read and written by the connection, callback and handler classes.
 */
package com.pritevik.storylocker.appdownload;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.DetailOpenApp;
import com.pritevik.storylocker.network.util.NetworkUtil;
import com.pritevik.storylocker.prefs.AppPreferences;
import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.util.PackageInstallUtils;

import java.util.ArrayList;
import java.util.List;

public class AppDownloadMediator {

    private static final String TAG = "AppDownloadMediator";
    private Context mContext = null;
    /**
     * Message codes posted to mHandler and switched on by MediatorHandler; several are also passed
     * as state values to AppDownloadAccess.setAppState.
     */
    static final int MSG_WAITING = 1;
    static final int MSG_START = 2;
    static final int MSG_PROGRESS = 3;
    static final int MSG_INSTALLED = 4;
    static final int MSG_COMPLETE = 5;
    static final int MSG_FAIL = 6;
    static final int MSG_CANCEL = 7;
    static final int MSG_DISK_SPACE_NOT_ENOUGH = 8;
    static final int MSG_APP_CHANGED = 9;
    /**
     * Not an app state: it makes the handler re-check the network and pause or resume all
     * downloads.
     */
    static final int MSG_NETWORK_CHECK = 100;
    /**
     * The list has no locking; MediatorHandler reads it on the main looper.
     */
    List<AppDownloadCallback> mListeners = new ArrayList<AppDownloadCallback>();
    /**
     * Assigned in onServiceConnected and used only on branches where mBound is true.
     */
    DownloadControl mService;
    /**
     * True from onServiceConnected until onServiceDisconnected or a RemoteException clears it;
     * every command checks it to choose between calling the service and binding first.
     */
    boolean mBound = false;
    private static AppDownloadMediator sInstance = null;
    /**
     * Holds a single action: a second bindServiceThen before the service connects replaces the
     * first, so only the latest queued command runs.
     */
    Runnable mPendingOnConnected = null;
    /**
     * Run once and cleared by onServiceDisconnected before it binds again.
     */
    Runnable mPendingOnDisconnected = null; 

    /**
     * Java runs the field initializers, including mConnection and mHandler, before this body, so
     * the bind here already has a connection object to pass.
     */
    private AppDownloadMediator(Context context) {
        mContext = context;
        bindDownloadService();
        
    }
    /**
     * Uses the application context when there is one, so the shared instance does not keep a
     * shorter-lived caller context; after the first call the argument is ignored and the first
     * instance is returned.
     */
    public static synchronized AppDownloadMediator getInstance(Context context) {
        if (sInstance == null) {
        	if (context.getApplicationContext() != null) {
        		sInstance = new AppDownloadMediator(context.getApplicationContext());
        	} else {
        	    sInstance = new AppDownloadMediator(context);
        	}
        }
        return sInstance;
    }

    /**
     * Null and already registered callbacks (compared with equals) are skipped, so each listener
     * is called once per event.
     */
    public void addListener(AppDownloadCallback callback) {
        if (callback != null && !mListeners.contains(callback)) {
            mListeners.add(callback);
        }
    }
    
    public void removeListener(AppDownloadCallback callback) {
        if (callback != null) {
            mListeners.remove(callback);
        }
    }

    private ServiceConnection mConnection = new MediatorServiceConnection(this);
    
    IDownloadCallback mCallback = new MediatorCallback(this);

    /**
     * Bound to the main looper, so events posted from any thread reach listeners on the main
     * thread.
     */
    Handler mHandler = new MediatorHandler(this, Looper.getMainLooper());

    /**
     * Binds with no follow-up action; the constructor and onServiceDisconnected use it, and it
     * does nothing while bound.
     */
    public void bindDownloadService() {
        if (!mBound) {
            Intent intent = new Intent();
            intent.setClassName(mContext.getPackageName(),
                    "com.pritevik.storylocker.appdownload.DownloadService");
            mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Stores the action, then binds; MediatorServiceConnection sets mBound before running it, so
     * the re-invoked command takes its direct branch. If already bound, the action is neither
     * stored nor run.
     */
    public void bindServiceThen(Runnable action) {
        if (!mBound) {
            mPendingOnConnected = action;
            Intent intent = new Intent();
            String packageName = mContext.getPackageName();
            DebugLogUtil.d(TAG, "bindService   packageName: " + packageName);
            intent.setClassName(packageName,
                    "com.pritevik.storylocker.appdownload.DownloadService");
            mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * The commands below all work the same way. When bound, the service is called directly. After
     * a RemoteException, mBound is cleared and the method calls itself, which takes the unbound
     * branch and queues the same command to run after rebinding.
     * cancelDownload is the callers' download verb: it starts a download, or continues it from its
     * temp file; pauseDownload and resumeDownload pause and resume one, the two below all.
     */
    public void cancelDownload(String url) {
        if (mBound) {
            try {
                // Passes the URL to the service's queueDownload with 0 as the second argument.
                mService.queueDownload(url, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                mBound = false;
                cancelDownload(url);
            }
        } else {
            bindServiceThen(new CancelDownloadTask(this, url));
        }
    }

    /**
     * Calls the service's isTaskActive with the URL and 0; any result is not used.
     */
    public void pauseDownload(String url) {
        if (mBound) {
            try {
                mService.isTaskActive(url, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                mBound = false;
                pauseDownload(url);
            }
        } else {
            bindServiceThen(new PauseDownloadTask(this, url));
        }
    }

    /**
     * Calls the service's cancelDownload with the URL and 0.
     */
    public void resumeDownload(String url) {
        if (mBound) {
            try {
                mService.cancelDownload(url, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                mBound = false;
                resumeDownload(url);
            }
        } else {
            bindServiceThen(new ResumeDownloadTask(this, url));
        }
    }

    /**
     * Calls the service's canDownloadNow; any result is not used.
     */
    public void resumeAllDownloads() {
        if (mBound) {
            try {
                mService.canDownloadNow();
            } catch (RemoteException e) {
                e.printStackTrace();
                mBound = false;
                resumeAllDownloads();
            }
        } else {
            bindServiceThen(new ResumeAllDownloadsTask(this));
        }
    }

    /**
     * Calls the service's isNetworkAvailable; any result is not used.
     */
    public void pauseAllDownloads() {
        if (mBound) {
            try {
                mService.isNetworkAvailable();
            } catch (RemoteException e) {
                e.printStackTrace();
                mBound = false;
                pauseAllDownloads();
            }
        } else {
            bindServiceThen(new PauseAllDownloadsTask(this));
        }
    }

    /**
     * Logs the bound flag, then follows the same call-or-queue pattern as the commands above.
     */
    public void dismissKeyguard() {
    	DebugLogUtil.d(TAG, "dismissKeyguard  bindSuccess: " + mBound);
        if (mBound) {
            try {
            	mService.dismissKeyguard();
            } catch (RemoteException e) {
                e.printStackTrace();
                mBound = false;
                dismissKeyguard();
            }
        } else {
            bindServiceThen(new DismissKeyguardTask(this));
        }
    }
    
    /**
     * While unbound, the state code and app are kept in a SetDownloadStateTask until the service
     * connects, then passed to updateApp.
     */
    public void setDownloadState(int state, DetailOpenApp obj) {
        if (mBound) {
            try {
                mService.updateApp(state, obj);
            } catch (RemoteException e) {
                e.printStackTrace();
                mBound = false;
                setDownloadState(state, obj);
            }
        } else {
            bindServiceThen(new SetDownloadStateTask(this, state, obj));
        }
    }

    /**
     * Posts MSG_APP_CHANGED for the listeners and starts a thread that removes the app's cached
     * APK; a null app posts nothing and deletes nothing.
     */
    public void notifyAppChanged(DetailOpenApp obj) {
        Message message = mHandler.obtainMessage();
        if (obj != null) {
            message.obj = obj;
            message.what = MSG_APP_CHANGED;
            mHandler.sendMessage(message);
            deleteApkFile(obj);
        }
    }
    
    /**
     * A new thread per call keeps the file removal off the caller's thread.
     */
    private void deleteApkFile(DetailOpenApp obj) {
    	ApkDeleteThread thread = new ApkDeleteThread(this, obj);
    	thread.start();
	}

	/**
	 * Posting rather than calling updateByNetwork directly makes the check run on the main looper.
	 */
	public void scheduleNetworkCheck() {
		mHandler.sendEmptyMessage(MSG_NETWORK_CHECK);
	}

    void sendStateMessage(int messageType, DetailOpenApp obj) {
        Message message = mHandler.obtainMessage();
        message.obj = obj;
        message.what = messageType;
        mHandler.sendMessage(message);
    }

	/**
	 * Downloads are allowed on Wi-Fi, or on any connected network when the mobile-data preference
	 * is on. Example: mobile connected with the preference off gives false, so pauseAllDownloads
	 * runs; with the preference on, resumeAllDownloads runs.
	 */
	void updateByNetwork() {
		boolean isWifi = NetworkUtil.isWifi(mContext);
		boolean isNetworkConnected = NetworkUtil.isNetworkConnected(mContext);
		boolean isDownAppAllow = AppPreferences.isDownloadAppUseData(mContext);
		boolean canDownload = false;
		if (isWifi || (isNetworkConnected && isDownAppAllow)) {
			canDownload = true;
		} 
		
		if (!canDownload) {
			pauseAllDownloads();
		} else {
			resumeAllDownloads();
		}
	}
	
	/**
	 * Looks up the tip text by resource name at run time and hands it to
	 * AppDownloadAccess.installApp, the same call the install-failure path uses.
	 */
	void showDiskSpaceTip() {
		int resId = mContext.getResources().getIdentifier(
    			"disk_space_not_enough_tip", "string",
    			mContext.getPackageName());
    	String textTip = mContext.getString(resId);
    	AppDownloadAccess.getInstance().installApp(textTip,mContext);
	}
	
	/**
	 * Runs on the main looper for MSG_COMPLETE: records MSG_INSTALLED in AppDownloadAccess, calls
	 * each listener's onFinish, then tries to install the APK.
	 */
	void installDownloadedApk(Message msg) {
		DetailOpenApp obj = (DetailOpenApp) msg.obj;
		
    	AppDownloadAccess appAccess = AppDownloadAccess.getInstance();
    	if (appAccess != null) {
    		appAccess.setAppState(MSG_INSTALLED, obj);
    	}
    	
    	for (int i = 0; i < mListeners.size(); i++) {
    		mListeners.get(i).onFinish(obj);
        }
    	
    	// The cache directory plus the URL sanitized into a file name, the same path
    	// ApkDeleteThread deletes.
    	String url = obj.getUrl();
        String fileNamePreffix = StoreManager.sanitizeFileName(url);
		String apkPath = StoryConstants.getDownloadAppCache()
				+ fileNamePreffix;
		DebugLogUtil.d(TAG, "silent install apkPath: " + apkPath);
		// Any exception from the install falls back to a tip whose text is formatted with the
		// app's name.
		try {
            PackageInstallUtils.installPackage(mContext, apkPath);
		} catch (Exception e) {
            e.printStackTrace();
            int resId = mContext.getResources().getIdentifier(
                    "download_app_finish_tip_text", "string",
                    mContext.getPackageName());
            String textTip = mContext.getString(resId, obj.getAppName());
            AppDownloadAccess.getInstance().installApp(textTip,mContext);
		}
	}
}
