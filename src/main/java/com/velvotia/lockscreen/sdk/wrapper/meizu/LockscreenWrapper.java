/*
 * Bridges the caller to a lockscreen engine that is loaded at run time, and reaches that engine
 * only through reflection, so the caller needs no compile-time link to it. The constructor loads a
 * framework class from either the caller's own class loader or the code of an installed package.
 * It then creates the framework object, initializes it with onInit and asks it for the engine
 * object. Both objects live in static fields, so later instances reuse them. Each engine call
 * looks up a same-named method by name and parameter types, invokes it, and on an exception prints
 * the stack trace and returns false, null or nothing.
 */
package com.velvotia.lockscreen.sdk.wrapper.meizu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class LockscreenWrapper {
    private static final String PACKAGE_NAME_VELVOTIA = "com.velvotia.lockscreen";
    private static final String FRAMEWORK_CLASS_NAME_VELVOTIA = "com.quadetia.framework.lockscreen.load.LockscreenService";
    /**
     * Class loader of the installed package's code, set only when the framework class has to be
     * loaded from that package.
     */
    private static ClassLoader mPkgClassloader;
    /**
     * Engine object that every engine call goes to; it is static and shared by all instances, so
     * once set it is reused and later constructor calls do not replace it.
     */
    private static Object mInterface = null;
    /**
     * Framework object that supplies the engine; the constructor creates it only while it is still
     * null.
     */
    private static Object mFrameworkInterface;
    private Context mContext;

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public LockscreenWrapper(Context context, String pkgname) {
        mContext = context;
        // Any other package name leaves both static fields as they are, so the instance uses
        // whatever engine an earlier instance loaded, if any.
        if (PACKAGE_NAME_VELVOTIA.equals(pkgname)) {
            if (null == mFrameworkInterface) {
                Class obj = loadFrameworkClass();
                try {
                    mFrameworkInterface = obj.newInstance();
                    // The engine normally comes from the framework's getLockscreenInterface;
                    // mContext must already be set here because initFramework passes it to onInit.
                    mInterface = initFramework();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Second route: if the framework gave no engine, instantiate the class the framework
            // names through getInterfaceClass, using its no-argument constructor.
            if (null == mInterface) {
                Class lockscreen = loadClass();
                try {
                    mInterface = lockscreen.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private Object initFramework() {
        Object initReturn = null;
        if (null != mFrameworkInterface) {
            // The three-argument onInit is tried first with a null Handler and 0; any exception,
            // including NoSuchMethodException when only the two-argument form exists, falls
            // through to the two-argument call.
            try {
                mFrameworkInterface.getClass()
                        .getMethod("onInit", Context.class, Handler.class, int.class)
                        .invoke(mFrameworkInterface, mContext, null, 0);
            } catch (Exception e1) {
                // Fall back to the two-argument onInit
                try {
                    mFrameworkInterface
                            .getClass()
                            .getMethod("onInit", Context.class, Handler.class)
                            .invoke(mFrameworkInterface, mContext, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Runs whether or not either onInit succeeded; a null result leaves the
                // constructor to try loadClass.
                Method meth = mFrameworkInterface.getClass().getMethod("getLockscreenInterface");
                initReturn = meth.invoke(mFrameworkInterface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return initReturn;
    }

    /**
     * Replaces the stored context, which later wallpaper updates also use, then calls the engine's
     * init(Context); no engine, a missing method, a thrown exception or a null result all give
     * false.
     */
    public boolean init(Context context) {
        mContext = context;
        boolean ret = false;
        try {
            @SuppressWarnings("rawtypes")
            Class[] paramsTypes = {
                Context.class
            };

            Method meth = mInterface.getClass().getMethod("init", paramsTypes);
            ret = (Boolean) meth.invoke(mInterface, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void setResourcePath(String path) {
    }

    /**
     * As in the other Boolean wrappers, the result is unboxed, so a null return raises an
     * exception that is caught and reported as false.
     */
    public boolean onDestroy() {
        boolean ret = false;
        try {
            Method meth = mInterface.getClass().getMethod("onDestroy");
            ret = (Boolean) meth.invoke(mInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Passes the caller's stream straight to the engine; this method does not close it, so the
     * caller keeps ownership.
     */
    public View loadLockView(String id, InputStream is, boolean needLongTouchListener,
            boolean usePattern) {
        View v = null;
        try {
            @SuppressWarnings("rawtypes")
            Class[] paramsTypes = {
                    String.class, InputStream.class, boolean.class, boolean.class
            };

            Method meth = mInterface.getClass().getMethod("loadLockView", paramsTypes);
            v = (View) meth.invoke(mInterface, id, is, needLongTouchListener, usePattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Opens the file itself and closes it in finally right after the engine call returns, so the
     * engine must finish reading during loadLockView; a missing file gives null before the engine
     * is reached.
     */
    public View loadLockView(String id, String path, boolean needLongTouchListener,
            boolean usePattern) {
        FileInputStream fis = null;
        View v = null;
        try {
            fis = new FileInputStream(path);
            @SuppressWarnings("rawtypes")
            Class[] paramsTypes = {
                    String.class, InputStream.class, boolean.class, boolean.class
            };

            Method meth = mInterface.getClass().getMethod("loadLockView", paramsTypes);
            v = (View) meth.invoke(mInterface, id, fis, needLongTouchListener, usePattern);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return v;
    }

    /**
     * Returns the View the engine rebuilds, or null on any failure.
     */
    public View onReLoad(boolean need, boolean usePattern) {
        View v = null;
        try {
            @SuppressWarnings("rawtypes")
            Class[] paramsTypes = {
                    boolean.class, boolean.class
            };

            Method meth = mInterface.getClass().getMethod("onReLoad", paramsTypes);
            v = (View) meth.invoke(mInterface, need, usePattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public boolean onRelease() {
        boolean isSuccess = false;
        try {
            Method meth = mInterface.getClass().getMethod("onRelease");
            isSuccess = (Boolean) meth.invoke(mInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public boolean onShow(boolean show) {
        boolean isSuccess = false;
        try {
            @SuppressWarnings("rawtypes")
            Class[] paramsTypes = {
                boolean.class
            };

            Method meth = mInterface.getClass().getMethod("onShow", paramsTypes);
            isSuccess = (Boolean) meth.invoke(mInterface, show);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    public boolean onHide() {
        boolean isSuccess = false;

        try {
            Method meth = mInterface.getClass().getMethod("onHide");
            isSuccess = (Boolean) meth.invoke(mInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    public boolean onPlay() {
        boolean isSuccess = false;

        try {
            Method meth = mInterface.getClass().getMethod("onPlay");
            isSuccess = (Boolean) meth.invoke(mInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    public boolean onPause() {
        boolean isSuccess = false;

        try {
            Method meth = mInterface.getClass().getMethod("onPause");
            isSuccess = (Boolean) meth.invoke(mInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * Hands the engine the action to run on unlock; failures are only printed, so the caller
     * cannot tell whether the action was registered.
     */
    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    public void setUnlockRunnable(Runnable action) {
        try {
            Class[] paramsTypes = {
                Runnable.class
            };

            Method meth = mInterface.getClass().getMethod("setUnlockRunnable", paramsTypes);
            meth.invoke(mInterface, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUnlockSoundOn(boolean isOn) {
    }

    public void setUnlockVibrateOn(boolean isOn) {
    }

    /**
     * The three change callbacks funnel into changePhoneData with a mode code and the count
     * widened to double.
     */
    public void onMissCallChange(int missCallNum) {
        changePhoneData(MISSCALLNUM_MODE, (double) missCallNum);
    }

    public void onUnreadMsgChange(int unreadMsgNum) {
        changePhoneData(MSGNUM_MODE, (double) unreadMsgNum);
    }

    public void onBatteryChange(int batteryPercent) {
        changePhoneData(BATTERY_MODE, (double) batteryPercent);
    }

    /**
     * Mode codes sent to onPhoneInfoChange: 0 unread messages, 1 missed calls, 2 battery percent.
     */
    private static final int MISSCALLNUM_MODE = 1;
    private static final int MSGNUM_MODE = 0;
    private static final int BATTERY_MODE = 2;

    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    private void changePhoneData(int mode, double value) {
        // For example, onBatteryChange(57) reaches here as mode 2 and calls onPhoneInfoChange(2,
        // 57.0) on the engine.
        try {
            Class[] paramsTypes = {
                    int.class, double.class
            };

            Method meth = mInterface.getClass().getMethod("onPhoneInfoChange", paramsTypes);
            meth.invoke(mInterface, mode, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the source file to path + "/default_lock_wallpaper.jpg" (path "themes" gives
     * "themes/default_lock_wallpaper.jpg"), then asks the engine to reload; the engine call
     * happens even when the copy failed, since setWallpaper reports no result.
     */
    public void updateWallpaper(String srcPath, String path) {
        setWallpaper(mContext, srcPath, path + "/default_lock_wallpaper.jpg");
        try {
            Method meth = mInterface.getClass().getMethod("updateWallpaper");
            meth.invoke(mInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as above, except the Bitmap is first encoded as JPEG into that file.
     */
    public void updateWallpaper(Bitmap bitmap, String path) {
        setWallpaper(mContext, bitmap, path + "/default_lock_wallpaper.jpg");
        try {
            Method meth = mInterface.getClass().getMethod("updateWallpaper");
            meth.invoke(mInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when the engine reports no background and when the call fails.
     */
    public boolean hasBackground() {
        boolean isSuccess = false;
        try {
            Method meth = mInterface.getClass().getMethod("hasBackground");
            isSuccess = (Boolean) meth.invoke(mInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public Bitmap getBackground() {
        Bitmap background = null;
        try {
            Method meth = mInterface.getClass().getMethod("getBackground");
            background = (Bitmap) meth.invoke(mInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return background;
    }

    /**
     * Asks the framework object which class the engine is; returns null when no framework object
     * exists or the call fails.
     */
    private Class<?> loadClass() {
        Class<?> c = null;
        if (null != mFrameworkInterface) {
            try {
                Method meth = mFrameworkInterface.getClass().getMethod("getInterfaceClass");
                c = (Class<?>) meth.invoke(mFrameworkInterface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return c;
    }

    /**
     * Tries the caller's own class loader first, so a copy bundled with the app takes precedence;
     * a failure there is ignored silently because the package route follows.
     */
    private Class<?> loadFrameworkClass() {
        Class<?> c = null;
        try {
            c = mContext.getClassLoader().loadClass(FRAMEWORK_CLASS_NAME_VELVOTIA);
        } catch (Exception e) {
        }
        if (null == c) {
            // Load the framework class from the installed lockscreen package
            try {
                // CONTEXT_INCLUDE_CODE lets the package context load that package's classes, and
                // CONTEXT_IGNORE_SECURITY allows this for a package that is not the caller's own.
                Context pkgContext = mContext.getApplicationContext().createPackageContext(
                        PACKAGE_NAME_VELVOTIA,
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                mPkgClassloader = pkgContext.getClassLoader();
                c = mPkgClassloader.loadClass(FRAMEWORK_CLASS_NAME_VELVOTIA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return c;
    }

    /**
     * Deletes any old file, creates a new one and writes the bitmap as JPEG at quality 100; the
     * stream is closed even if compress throws, and errors are printed but not returned.
     */
    public static void setWallpaper(Context mContext, Bitmap b, String filePath) {
        File saveWallpaper = new File(filePath);
        saveWallpaper.delete();
        try {
            saveWallpaper.createNewFile();
            FileOutputStream out_file = new FileOutputStream(saveWallpaper);
            try {
                b.compress(Bitmap.CompressFormat.JPEG, 100, out_file);
            } finally {
                out_file.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces filePathOut with a byte copy of filePathIn; every exception is swallowed, so a
     * missing source leaves an empty output file and no report.
     */
    public static void setWallpaper(Context mContext, String filePathIn, String filePathOut) {
        File saveWallpaper = new File(filePathOut);
        saveWallpaper.delete();
        FileOutputStream out_file = null;
        try {
            saveWallpaper.createNewFile();
            out_file = new FileOutputStream(saveWallpaper);
            // Copies in chunks of 1024 * 8 = 8192 bytes; read returns -1 at end of file, which
            // ends the loop.
            byte tempByte[] = new byte[1024 * 8];
            int len = 0;
            FileInputStream in_file = new FileInputStream(filePathIn);
            try {
                while (true) {
                    len = in_file.read(tempByte);
                    if (len <= 0) {
                        break;
                    }
                    out_file.write(tempByte, 0, len);
                    out_file.flush();
                }
            } finally {
                in_file.close();
            }
        } catch (Exception e) {
        } finally {
            if (out_file != null)
                try {
                    // Closing the output in finally covers both normal completion and a failed
                    // open or read of the source.
                    out_file.close();
                } catch (IOException e) {
                }
        }
    }

}
