package com.lorvebex.sea;

import java.io.File;

/**
 * 悬浮窗里显示策略图片的视图（静态图片或 GIF）。
 */
public interface MediaView {
    /**
     * Dimensions of the source image, not of the view.
     */
    int getSrcHeight();

    int getSrcWidth();

    void setImage(File file);

    android.view.View getView();

    void prepare();

    void recycle();

    void setOnTouchListener(android.view.View.OnTouchListener listener);

    void setOnClickListener(android.view.View.OnClickListener listener);
}
