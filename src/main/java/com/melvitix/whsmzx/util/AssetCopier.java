/*
 * Copies one named asset byte for byte into the app's files directory under the same name,
 * streaming through an 8 KB buffer so the whole asset never has to sit in memory at once.
 */
package com.melvitix.whsmzx.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 中的文件复制到应用私有目录（getFilesDir）。
 */
public class AssetCopier {

    private AssetCopier() {
    }

    public static void copyAsset(Context context, String assetName) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        OutputStream out = null;
        try {
            // Overwrites any existing file of that name; an asset name containing folders needs
            // those folders to already exist under getFilesDir, or the open throws.
            out = new FileOutputStream(new File(context.getFilesDir(), assetName));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            // Both streams are closed in finally even when a read or write throws, and that
            // exception still reaches the caller.
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
}
