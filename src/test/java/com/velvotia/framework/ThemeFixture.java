package com.velvotia.framework;

import android.graphics.Bitmap;
import android.os.Message;

import com.velvotia.framework.cfg.FrameworkCfg;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Test themes in the stand-in renderer's manifest form, host message objects, framework reset. */
public final class ThemeFixture {
    /** Host-side object of message 5: a theme package stream. */
    public static class ThemeStream {
        public InputStream stream;
        public String name;
        public Runnable callback;

        public ThemeStream(InputStream stream, String name) {
            this.stream = stream;
            this.name = name;
        }
    }

    public static String manifest(String extra) {
        return "<Lockscreen><Image src=\"bg.png\"/>" + extra + "</Lockscreen>";
    }

    public static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] zip(String manifestXml) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("manifest.xml"));
        zip.write(manifestXml.getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("bg.png"));
        zip.write(png());
        zip.close();
        return bytes.toByteArray();
    }

    public static File writeZip(File file, String manifestXml) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(zip(manifestXml));
        out.close();
        return file;
    }

    /** Writes a theme (manifest.xml and bg.png) into dir. */
    public static File writeTheme(File dir, String manifestXml) throws IOException {
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "manifest.xml"));
        out.write(manifestXml.getBytes("UTF-8"));
        out.close();
        out = new FileOutputStream(new File(dir, "bg.png"));
        out.write(png());
        out.close();
        return dir;
    }

    public static Message msg(int what, int arg1, int arg2, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        return msg;
    }

    /** The framework keeps its loaded implementation and channel in statics, which outlive a test. */
    public static void reset(String channel) {
        FrameworkCfg.setChannel(channel);
        ReflectionHelpers.setStaticField(com.quadetia.framework.lockscreen.load.LockscreenService.class, "mInterface", null);
        ReflectionHelpers.setStaticField(com.velvotia.framework.lockscreen.load.LockscreenService.class, "mInterface", null);
    }
}
