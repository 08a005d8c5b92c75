/*
 * Decodes a Base64 string into a Bitmap, returning null when either the Base64 step or the image
 * decoding throws.
 */
package com.brirevia.ebap.mer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 功能描述：Base64转Bitmap
 */
public class Base64BitmapUtil {

    public static Bitmap decodeBase64Bitmap(String base64Data) {
        Bitmap bitmap;
        try {
            byte[] bitmapArray = Base64.decode(base64Data, Base64.DEFAULT);
            // BitmapFactory also returns null, without throwing, for bytes that are not an image.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

}
