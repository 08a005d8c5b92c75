package com.lorvebex.sea;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.ixnetec.sdk.helper.ScreenRecordHelper;

/**
 * 监听媒体库的视频和图片变化：有新内容时标记需要上报并触发录屏上报。
 */
public class MediaStoreWatcher {
    public static MediaStoreWatcher instance;
    public ContentResolver contentResolver;
    public ChangeListener listener;
    public MediaObserver videoObserver;
    public MediaObserver internalImageObserver;
    public MediaObserver externalImageObserver;

    public interface ChangeListener {
    }

    /**
     * One observer per media collection; uri is the collection it watches.
     */
    public class MediaObserver extends ContentObserver {
        public final Uri uri;

        public MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        /**
         * Any change flags a report; the changed URI is used when given, otherwise the watched
         * collection's URI.
         */
        @Override
        public void onChange(boolean selfChange, Uri changed) {
            ScreenRecordHelper.isNeedReport = true;
            ScreenRecordHelper.filePath = changed == null ? uri.toString() : changed.toString();
            ScreenRecordHelper.reportScreenRecord();
        }
    }
}
