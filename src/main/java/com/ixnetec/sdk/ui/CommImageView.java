/*
 * Image view that serves as a MediaView. It reports the drawable's intrinsic size and loads a file
 * as a bitmap downsampled toward two thirds of the screen. prepare and recycle do nothing, and
 * getView returns the view itself.
 */
package com.ixnetec.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorvebex.sea.MediaView;
import org.xutils.common.util.DensityUtil;

import java.io.File;

public class CommImageView extends ImageView implements MediaView {

    public CommImageView(Context context) {
        this(context, null);
    }

    public CommImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getSrcHeight() {
        // Returns 0 when no drawable is set; otherwise it returns the drawable's intrinsic height,
        // which is -1 if the drawable has none.
        int h = 0;
        Drawable drawable = getDrawable();
        if (null != drawable){
            h = drawable.getIntrinsicHeight();
        }
        return h;
    }

    @Override
    public int getSrcWidth() {
        // Same rule as the height: 0 without a drawable, otherwise the intrinsic width.
        int w = 0;
        Drawable drawable = getDrawable();
        if(null != drawable){
            w = drawable.getIntrinsicWidth();
        }
        return w;
    }

    @Override
    public void setImage(File file) {
        // The target is two thirds of the screen in each dimension, using integer math; for
        // example, a screen 1080 wide gives 720.
        int reqWidth = DensityUtil.getScreenWidth() *2/3;
        int reqHeight = DensityUtil.getScreenHeight() *2/3;
        String pathName = file.getAbsolutePath();
        // 路径为空或只含空白字符时不加载
        boolean blank = true;
        if (pathName != null) {
            for (int i = 0; i < pathName.length(); i++) {
                if (!Character.isWhitespace(pathName.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        Bitmap bitmap;
        if(blank){
            bitmap = null;
        }else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the bounds into outWidth and outHeight and allocates no
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);

            int inSampleSize = 1;
            // If either screen dimension is zero, sampling is skipped and the image decodes at
            // full size.
            if (reqWidth != 0 && reqHeight != 0) {
                int height = options.outHeight;
                int width = options.outWidth;

                // Each pass halves both dimensions and doubles the sample size while both halves
                // stay above the target. Width is halved only when the height test passes. For
                // example, a 3000x4000 image with a 720x1600 target gives 2000 and 1500, so the
                // sample becomes 2. The next height, 1000, stops the loop, and the image decodes
                // at 1500x2000.
                while ((height >>= 1) > reqHeight && (width >>= 1) > reqWidth) {
                    inSampleSize <<= 1;
                }
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(pathName, options);
        }
        // If decoding fails, the image already shown is kept.
        if(null != bitmap){
            setImageBitmap(bitmap);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void recycle() {

    }
}
