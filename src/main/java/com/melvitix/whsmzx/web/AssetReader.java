package com.melvitix.whsmzx.web;

import android.content.Context;

import com.melvitix.whsmzx.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file from the app's assets (for example pweb/...) as UTF-8.
 */
public class AssetReader {

    /**
     * Returns the file's text, or "" when the asset cannot be read (the failure is logged).
     */
    public static String readText(String assetPath, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            CommonUtil.log("读取资源文件失败: " + assetPath + " " + e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
