/*
 * Keeps Java-serialized objects on disk, one file per key in a cache_store folder under the files
 * directory. save writes an object, read returns it or null, and remove deletes it; all three
 * resolve the key through file(), which creates the folder on demand. I/O and class errors are
 * printed and never thrown, so callers only ever see a missing value.
 */
package com.melvitix.whsmzx.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 按键保存可序列化对象（应用私有目录下每个键一个文件）。
 */
public class CacheStore {

    private static final String DIR = "cache_store";

    private CacheStore() {
    }

    /**
     * The key is used as the file name exactly as given.
     */
    private static File file(Context context, String key) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    /** 保存对象；对象须可序列化 */
    public static void save(Context context, Object object, String key) {
        // A non-serializable object would make writeObject throw, so instead any older entry for
        // this key is deleted and a later read returns null.
        if (!(object instanceof Serializable)) {
            remove(context, key);
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file(context, key)));
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /** 读出对象；没有或读取失败时为 null */
    public static Object read(Context context, String key) {
        File f = file(context, key);
        if (!f.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(f));
            // Returns whatever was stored, so the caller must cast; a stored class that no longer
            // matches makes readObject throw, which ends in null.
            return in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        return null;
    }

    public static void remove(Context context, String key) {
        File f = file(context, key);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Close failures are only printed, so a failed close never hides the result already returned.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
