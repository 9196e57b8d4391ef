/*
 * Launches the still-image camera from the lock screen, picking the secure camera action only when
 * the system property read by isFingerprintUnlocked holds the number 2. A single shared instance,
 * built on the first getInstance call, looks up the hidden SystemProperties.get(String) method
 * once by reflection. isFingerprintUnlocked reads the property through that method, and
 * launchCamera uses its answer to start one of two prebuilt intents with the stored context.
 */
package com.quadetia.lockscreen.load.qiku;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import java.lang.reflect.Method;

public final class CameraLauncher {

    private Context context;
    /**
     * Stays null if the reflective lookup fails; isFingerprintUnlocked then catches the resulting
     * exception and returns false.
     */
    private Method propertyGetter;

    private CameraLauncher(Context context) {
        this.context = context;
        try {
            Class<?> klass = Class.forName("android.os.SystemProperties");
            propertyGetter = klass.getDeclaredMethod("get", String.class);
        } catch (Exception e) { // ignored
        }
    }

    private static CameraLauncher instance;

    /**
     * Only the context from the first call is kept, and later arguments are ignored.
     */
    public static synchronized CameraLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new CameraLauncher(context);
        }
        return instance;
    }

    public boolean isFingerprintUnlocked() {

        try {
            // The target is null because SystemProperties.get is static.
            String val = (String)propertyGetter.invoke(null, "persist.qiku.fp.unlock");
            if (val.isEmpty())
                return false;
            // Only "2" gives true. "0", "1", other numbers and non-numeric text all give false,
            // with non-numeric text failing through a caught NumberFormatException.
            if (Integer.valueOf(val) == 0) {
                return false;
            } else if (Integer.valueOf(val) == 1) {
                return false;
            } else if (Integer.valueOf(val) == 2) {
                return true;
            }
        } catch (Exception e) {
        }; // If anything wrong just return below anyway.
        return false;
    }

    private static final Intent cameraIntent = new Intent(
            MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);

    /**
     * Differs from the plain intent by CLEAR_TOP and EXCLUDE_FROM_RECENTS.
     */
    private static final Intent secureCameraIntent = new Intent(
            MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);

    /**
     * UI friendly version of launching camera
     */
    public void launchCamera() {
        if (isFingerprintUnlocked()) {
            context.startActivity(secureCameraIntent);
        } else {
            context.startActivity(cameraIntent);
        }
    }

}
