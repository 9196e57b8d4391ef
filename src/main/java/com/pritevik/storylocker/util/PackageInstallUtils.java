package com.pritevik.storylocker.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PackageInstallUtils {
    // installs through the hidden package manager's installPackage, looked up by reflection
    public static synchronized void installPackage(Context context, String param) throws Exception {
        Uri uri = getFileUri(param);
        Class clss = Class.forName("android.app.ActivityThread");
        // getParameterTypesByName matches by name only, so the argument arrays below must fit
        // whichever overload it returns.
        Method m = clss.getMethod("getPackageManager", getParameterTypesByName(clss, "getPackageManager"));
        // getPackageManager is static, so the target passed to invoke is ignored.
        Object packageManager = m.invoke(clss);
        Class packageManagerClz = packageManager.getClass();
        Method installpackageMethod = packageManagerClz.getMethod("installPackage", getParameterTypesByName(packageManagerClz, "installPackage"));
        // Above API 19 the six-argument form takes the path string plus a VerificationParams
        // object. Up to 19 the four-argument form takes a file Uri. Both pass flags 0.
        if (Build.VERSION.SDK_INT > 19) {
            Object verificationParam = createVerificationParams();
            installpackageMethod.invoke(packageManager, new Object[]{param, null, Integer.valueOf(0), null, verificationParam, null});
        } else {
            installpackageMethod.invoke(packageManager, new Object[]{uri, null, Integer.valueOf(0), null});
        }
    }

    /**
     * Returns the parameter types of the last public method with that name, or null if none. With
     * several overloads the choice depends on getMethods order, which is unspecified.
     */
    private static Class<?>[] getParameterTypesByName(Class<?> clazz, String name) {
        Class<?>[] parameterTypes = null;
        Method[] method = clazz.getMethods();
        for (int i = 0; i < method.length; i++) {
            if (method[i].getName().equals(name)) {
                parameterTypes = method[i].getParameterTypes();
            }
        }
        return parameterTypes;
    }

    private static Uri getFileUri(String param) {
        return Uri.fromFile(new File(param));
    }

    /**
     * All constructor arguments are null or 0. Returns null if the class or constructor is
     * missing, and the caller passes that null on.
     */
    private static Object createVerificationParams() {
        Object verificationParams = null;
        try {
            Class<?> clazz = Class.forName("android.content.pm.VerificationParams");
            try {
                verificationParams = clazz.getConstructor(new Class[]{Uri.class, Uri.class, Uri.class, Integer.TYPE, Class.forName("android.content.pm.ManifestDigest")}).newInstance(new Object[]{null, null, null, Integer.valueOf(0), null});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e3) {
                e3.printStackTrace();
            } catch (IllegalArgumentException e4) {
                e4.printStackTrace();
            } catch (InvocationTargetException e5) {
                e5.printStackTrace();
            }
        } catch (ClassNotFoundException e6) {
            e6.printStackTrace();
        }
        return verificationParams;
    }
}
