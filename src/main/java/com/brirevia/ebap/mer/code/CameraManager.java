package com.brirevia.ebap.mer.code;

import android.app.Application;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import camera.CameraFrames;

import java.io.IOException;

/**
 * Owner of the camera and its preview for the scanner. Frames come from the device camera; on a
 * host without one, from the camera stand-in {@link CameraFrames}. Without either, openDriver
 * throws.
 */
public final class CameraManager {
    /**
     * pause between two frames of the stand-in (a camera gives a few frames a second)
     */
    private static final long FRAME_INTERVAL = 200L;
    /**
     * Single shared instance. init and release are not synchronized, so call them from one thread.
     */
    private static CameraManager cameraManager;

    private Camera camera;
    private boolean standIn;
    private boolean previewing;

    private CameraManager() {
    }

    public static void init(Application application) {
        // Repeated calls keep the first instance, and the application argument is not stored.
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public static void release() {
        if (cameraManager != null) {
            // The camera is closed before the instance is dropped, and get returns null until init
            // runs again.
            cameraManager.closeDriver();
            cameraManager = null;
        }
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A source is already open (camera or CameraFrames), so a second call keeps it.
        if (camera != null || standIn) {
            return;
        }
        if (Camera.getNumberOfCameras() > 0) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, for example on a device with only a front camera.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("camera can't be opened");
            }
            camera.setPreviewDisplay(holder);
            // 90 degrees suits a portrait screen. The frames handed to preview callbacks stay
            // unrotated.
            camera.setDisplayOrientation(90);
        } else if (CameraFrames.isAvailable()) {
            // With no camera, frames come from CameraFrames, and the holder is not used.
            standIn = true;
        } else {
            throw new IOException("no camera");
        }
    }

    public synchronized void closeDriver() {
        // Stopping first also clears any pending one-shot callback before release.
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // Reset so the next openDriver looks for a source again.
        standIn = false;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
        }
        // True only while a source is open. Calling this before openDriver leaves previewing
        // false, and requestPreviewFrame then does nothing.
        previewing = camera != null || standIn;
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears the one-shot callback so no frame arrives after stopping.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
        previewing = false;
    }

    /**
     * Sends the next frame to the handler as message what: obj the frame, arg1 its width, arg2
     * its height.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        // Before startPreview or after stopPreview no message is sent, so a caller waiting on what
        // gets nothing.
        if (!previewing) {
            return;
        }
        if (camera != null) {
            // One-shot: each request gives at most one message, so the caller must request again
            // after every frame.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    // The size is read at delivery because the byte array alone gives neither
                    // width nor height.
                    Camera.Size size = c.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        } else if (standIn) {
            int[] frame = CameraFrames.nextFrame();
            // A null frame sends nothing, which ends the caller's request loop.
            if (frame != null) {
                // Delayed by FRAME_INTERVAL (200 ms), so at most five frames a second.
                handler.sendMessageDelayed(handler.obtainMessage(what, CameraFrames.getWidth(),
                        CameraFrames.getHeight(), frame), FRAME_INTERVAL);
            }
        }
    }

    /**
     * the pixels of a frame for the reader: camera frames are YUV, stand-in frames ARGB
     */
    public LuminanceSource buildLuminanceSource(Object frame, int width, int height) {
        if (frame instanceof byte[]) {
            // The full frame is used with no crop or mirroring. width and height must be the
            // preview size, for example 640x480 needs at least 307200 luminance bytes.
            return new PlanarYUVLuminanceSource((byte[]) frame, width, height, 0, 0, width, height, false);
        }
        // Anything that is not a byte array must be an int[] of width*height ARGB pixels, or the
        // cast fails.
        return new RGBLuminanceSource(width, height, (int[]) frame);
    }

    public synchronized void setFlashlight(boolean on) {
        // Does nothing before openDriver or when frames come from CameraFrames.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
