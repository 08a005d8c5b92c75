package com.brirevia.ebap.mer.ui.receiver;

import android.hardware.Camera;

import camera.CameraFrames;

/**
 * Whether the scanner has a camera: the device camera opens (and is released again), or, on a
 * host without one, the camera stand-in has an image.
 */
public class CameraChecker {

    public static boolean isCameraAvailable() {
        // With no device camera, the answer comes from CameraFrames and Camera.open is never
        // tried.
        if (Camera.getNumberOfCameras() == 0) {
            return CameraFrames.isAvailable();
        }
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
