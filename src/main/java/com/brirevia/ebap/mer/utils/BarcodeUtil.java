/*
 * Renders text as bitmaps: a QR code, optionally with a logo scaled into its centre, or a Code 128
 * barcode, optionally with the text printed below it. Each encoder copies a ZXing BitMatrix into
 * an opaque black-and-white ARGB_8888 bitmap, then hands it to a private decorating step. Empty
 * input or a WriterException gives null.
 */
package com.brirevia.ebap.mer.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：二维码、条形码工具类
 */
public class BarcodeUtil {

    /**
     * The bitmap is exactly width by height and is built from that many matrix cells. A non-null
     * overlay goes through overlayLogo, and its result, including null, is returned as is.
     */
    public static Bitmap encodeQrCode(String contents, int width, int height, Bitmap overlay) {
        try {
            if (contents == null || "".equals(contents)) {
                return null;
            }

            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // H is the highest QR error-correction level, giving the most redundancy for the area
            // a centre logo covers.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE, width, height, hints);

            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Cells are copied row-major, at index y * width + x: set cells become opaque
                    // black and clear cells opaque white.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (overlay != null) {
                bitmap = overlayLogo(bitmap, overlay);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a new bitmap. The source comes back unchanged for a null or zero-size logo, and null
     * comes back for a null or zero-size source or if drawing throws.
     */
    private static Bitmap overlayLogo(Bitmap source, Bitmap overlay) {
        if (source == null) {
            return null;
        }
        if (overlay == null) {
            return source;
        }
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int overlayWidth = overlay.getWidth();
        int overlayHeight = overlay.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (overlayWidth == 0 || overlayHeight == 0) {
            return source;
        }

        // The factor gives the logo one sixth of the code's width, and its height is scaled by the
        // same factor. A 600 px code and a 200 px logo give 600 / 6 / 200 = 0.5, so the logo draws
        // 100 px wide.
        float scaleSize = srcWidth * 1.0f / 6;
        scaleSize /= overlayWidth;
        Bitmap result = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(source, 0, 0, null);
            // The scale is set after the code is drawn, so it shrinks only the logo. The logo is
            // placed centred in unscaled coordinates and scaled about the centre, so it stays
            // centred.
            canvas.scale(scaleSize, scaleSize, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(overlay, (srcWidth - overlayWidth) / 2, (srcHeight - overlayHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            result = null;
            e.getStackTrace();
        }
        return result;
    }

    /**
     * Same pixel copy as encodeQrCode, but for Code 128. With hasCaption, the returned bitmap is
     * taller than height by the caption strip.
     */
    public static Bitmap encodeCode128(String contents, int width, int height, boolean hasCaption) {
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            BitMatrix matrix = writer.encode(contents, BarcodeFormat.CODE_128, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (hasCaption) {
                return addCaption(bitmap, contents);
            } else {
                return bitmap;
            }
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap addCaption(Bitmap bitmap, String caption) {
        if (TextUtils.isEmpty(caption) || bitmap == null) return null;

        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        Style style = Style.FILL;
        paint.setStyle(style);
        float textSize = 15;
        paint.setTextSize(textSize);
        Align align = Align.CENTER;
        paint.setTextAlign(align);

        //文字的宽度
        int textWidth = (int) paint.measureText(caption);
        // The width above is measured at normal scale, and the scale set next stretches the
        // caption to the barcode width. For example, a 300 px barcode and a 100 px caption give a
        // scale of 3.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        //文字的高度
        int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);

        // 按条形码宽度横向缩放文字
        paint.setTextScaleX((float) bitmap.getWidth() / textWidth);

        // The baseline centres the caption in the space below the barcode.
        int Y = bitmap.getHeight() + textHeight * 3 / 2 - (int) fontMetrics.bottom;
        // The strip below the barcode is two text heights. A 100 px barcode, text height 20 and
        // bottom 4 give a 140 px bitmap and a baseline at 100 + 30 - 4 = 126.
        Bitmap bitmapWithCaption = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + textHeight * 2, Config.ARGB_4444);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmapWithCaption);
        // The fill comes first because a new bitmap starts transparent. The barcode is then drawn
        // at the top without covering the caption.
        canvas.drawColor(Color.WHITE);
        canvas.drawText(caption, bitmap.getWidth() / 2, Y, paint);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.save();
        canvas.restore();
        return bitmapWithCaption;
    }

    public static Bitmap createBarcode(String contents, int width, int height, boolean hasCaption) {
        return encodeCode128(contents, width, height, hasCaption);
    }
}
