/*
 * Manages the app-private images folder and the user's avatar kept there. getImageDir creates the
 * folder on demand, and getLocalBitmap, saveAvatar and CommonUtil.saveBitmap resolve file names
 * against it, with writeFile doing the raw writes. loadImage prefers a file already in the folder
 * and otherwise asks the server through NetworkRequestTask, leaving the reply to
 * UserImageCallback. Gallery and camera results are turned into paths by getPathFromUri and can be
 * read at reduced size with decodeScaledBitmap.
 */
package com.melvitix.whsmzx.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片：本地图片目录的读写、相册路径、缩放读入和用户头像。
 */
public class ImageUtil {

    private static final String IMAGE_DIR = "images";

    /** 头像保存完成的回调 */
    public interface ImageCallback {
        /**
         * Called on the main thread after saveAvatar has written the file.
         */
        void onSaved();
    }

    private ImageUtil() {
    }

    /** 应用私有的图片目录 */
    public static File getImageDir(Context context) {
        File dir = new File(context.getFilesDir(), IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 相册/相机返回的 Uri 转为文件路径 */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file: Uris already carry the path; any other scheme is looked up in the media provider's
        // DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // No cursor, an absent DATA column or an empty result all fall back to the Uri's own path.
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (index >= 0 && cursor.moveToFirst()) {
                return cursor.getString(index);
            }
        } finally {
            cursor.close();
        }
        return uri.getPath();
    }

    /** 读入图片，宽度缩到不超过 reqWidth（按2的幂采样） */
    public static Bitmap decodeScaledBitmap(String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // First pass reads only the dimensions: with inJustDecodeBounds no pixels are allocated
        // and decodeFile returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more would still be at least reqWidth: a 4000 px
        // image with reqWidth 900 gets sample 4 (1000 px wide), since 4000 / 8 = 500 is below 900.
        // A reqWidth of 0 or less keeps full size, as does an unreadable file, whose outWidth is
        // -1.
        while (reqWidth > 0 && options.outWidth / (sample * 2) >= reqWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 读入 dir 目录下名为 name 的图片；没有时为 null */
    public static Bitmap loadBitmap(String dir, String name) {
        if (dir == null || CommonUtil.isEmpty(name)) {
            return null;
        }
        File file = new File(dir, name);
        // A missing file gives null instead of an exception; a present file that can't be decoded
        // also gives null from decodeFile.
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** 读入图片目录下名为 name 的图片；没有时为 null */
    public static Bitmap getLocalBitmap(Context context, String name) {
        return loadBitmap(getImageDir(context).getPath(), name);
    }

    /**
     * 保存新头像：图片数据以登录返回的头像名（没有时为 head.png，记为用户的头像名）存入图片目录，完成后回调。
     */
    public static void saveAvatar(Context context, byte[] imageBytes, final ImageCallback callback) {
        // Reusing the stored image name makes the new picture overwrite the old avatar file; the
        // first time, "head.png" is chosen and stored for later saves.
        String name = PrefUtil.getString(context, "imagename", "");
        if (CommonUtil.isEmpty(name)) {
            name = "head.png";
            PrefUtil.putString(context, "imagename", name);
        }
        // The name is also published in AppConfig.userImgName.
        AppConfig.userImgName = name;
        writeFile(new File(getImageDir(context), name), imageBytes);
        // The write happens on the calling thread and only the callback is posted to the main
        // looper, so it can touch views whichever thread called; it runs after a failed write too,
        // since writeFile only prints errors.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSaved();
            }
        });
    }

    /**
     * 头像显示到 imageView：本地有则直接显示，否则向服务器取（GetUserImg.do，回复 Content 为 Base64 图片），
     * 取到后存到本地再显示。
     */
    public static void loadImage(Context context, ImageView imageView, String name) {
        if (CommonUtil.isEmpty(name)) {
            return;
        }
        // A local hit decodes on the calling thread. A miss sends GetUserImg.do with UserImgName,
        // and UserImageCallback is built with the context, view and name it needs to handle the
        // reply.
        Bitmap bitmap = getLocalBitmap(context, name);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        JSONObject params = new JSONObject();
        JsonUtil.putString(params, "UserImgName", name);
        new NetworkRequestTask(context, "GetUserImg.do", params,
                new UserImageCallback(context, imageView, name)).execute();
    }

    /**
     * Package-private; CommonUtil.saveBitmap uses it as well. Overwrites any existing file, and
     * failures are printed, not thrown, so callers can't tell that a write failed.
     */
    static void writeFile(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
