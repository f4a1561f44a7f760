/*
 * Decodes the image bytes left in AppConfig.cropImageBytes into a ClipImageLayout and wires the
 * confirm button to CutImageConfirmListener. scaleAndCompress turns a bitmap into small JPEG bytes
 * in three passes. First it encodes at full quality, redoing it at quality 50 when the data
 * exceeds 1024 KB. Then a bounds-only decode picks a sample size that brings the longer side near
 * 80 px. Last, compressToLimit lowers JPEG quality until the data fits 15 KB.
 */
package com.melvitix.whsmzx.activity.personal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.widget.ClipImageLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片剪切页面
 * 
 */
public class CutImageActivity extends BaseActivity {
	
	private final int quality = 2;

    ClipImageLayout clipLayout;

	@Override
	protected void setCurrentView() {
		setContentView( R.layout.activity_cut_image);
		clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		clipLayout.setClipPadding(75);

		// The image bytes are handed over through AppConfig.cropImageBytes and must be set before
		// this screen opens.
		byte[] headImage = AppConfig.cropImageBytes;
		Bitmap bitmap= BitmapFactory.decodeByteArray(headImage,0,headImage.length);

		// A null bitmap means the bytes could not be decoded; the layout then shows no image, but
		// the confirm button is still wired below.
		if (bitmap != null) {
			clipLayout.setImageBitmap(bitmap);
		}
		findViewById(R.id.shure_btn).setOnClickListener(new CutImageConfirmListener(this));
	}


    final byte[] scaleAndCompress(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Integer division by 1024 gives whole kilobytes, so data of up to 1,049,599 bytes still
        // counts as 1024 KB and keeps quality 100.
        if ((baos.toByteArray().length / 1024) > 1024) { // 1M
            baos.reset();
            options = 50;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds true this decode only fills outWidth and outHeight, so the size
        // is known without building a second full bitmap.
        BitmapFactory.decodeStream(isBm, null, newOpts);

        newOpts.inJustDecodeBounds = false;
        int bitmapHeight = newOpts.outHeight;
        int bitmapWidth = newOpts.outWidth;

        float imageHeight = 80.0F; // 进行压缩后高和宽要小于80
        float imageWidth = 80.0F; // 进行压缩后高和宽要小于80

        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        // Example: 1600x1200 gives be = (int)(1600 / 80) = 20, and 60x200 gives (int)(200 / 80) =
        // 2. A square image, or one with both sides at most 80, takes neither branch and keeps be
        // = 1.
        if (bitmapWidth > bitmapHeight && bitmapWidth > imageWidth) {
            // 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / imageWidth);
        } else if (bitmapWidth < bitmapHeight && bitmapHeight > imageHeight) {
            // 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / imageHeight);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;

        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;// 降低图片从ARGB888到RGB565

        // 进行压缩后的图片文件
        ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
        // 按缩放比重新生成bitmap
        bitmap = BitmapFactory.decodeStream(is, null, newOpts);
        // 压缩好比例大小后再进行质量压缩
        return compressToLimit(bitmap);
    }

    private byte[] compressToLimit(Bitmap bitmap) {
        // 逐步降低质量，直到小于15KB或质量降到10
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality falls by 10 from 100 and stops at 10 at the lowest. The test uses whole
        // kilobytes, so up to 16,383 bytes already passes the 15 KB limit.
        while ((baos.toByteArray().length / 1024) > 15 && options > 10) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos.toByteArray();
    }
}
