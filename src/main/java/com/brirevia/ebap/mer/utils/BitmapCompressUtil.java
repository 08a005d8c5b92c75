package com.brirevia.ebap.mer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapCompressUtil {
    /**
     * Compresses to JPEG, decodes a subsampled copy aimed at roughly 200x120, and then
     * recompresses that copy towards 100 KB.
     */
    public static Bitmap compressForUpload(Bitmap bitmap) {
        ByteArrayOutputStream baOS = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baOS);
        int quality = 100;

        // This loop runs at most once: quality drops straight to 50, which ends the loop even if
        // the output is still over 100 KB.
        while ((baOS.toByteArray().length / 1024) > 100 && quality > 50) {
            baOS.reset();
            quality = 50;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baOS);
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(baOS.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, so no pixels are allocated at this point.
        options.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeStream(bais, null, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        float hh = 120f;
        float ww = 200f;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        if (w >= h && w > ww) { // 如果宽度大的话根据宽度固定大小缩放
            // The sample size is rounded down. For example, a 1000 px wide image gives 1000 / 200
            // = 5. A square image is scaled by its width.
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) { // 如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / hh);
        }
        if (be <= 0) be = 1;

        options.inSampleSize = be;
        bais = new ByteArrayInputStream(baOS.toByteArray());
        bm = BitmapFactory.decodeStream(bais, null, options);
        return compressQuality(bm);
    }

    /**
     * Lowers JPEG quality in steps of 10 until the output is at most 100 KB. Quality stops falling
     * at 20, and the loop ends there even if the output is still over 100 KB.
     */
    private static Bitmap compressQuality(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while ((baos.toByteArray().length / 1024) > 100 && quality > 20) {
            if (quality > 20) {
                quality -= 10;
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

}
