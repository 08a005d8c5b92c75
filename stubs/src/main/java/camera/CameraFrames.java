package camera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the device camera (this host has none): the scanner's preview frames are the
 * pixels of an image file, set with {@link #setImage(String)} or named by the setting
 * {@code camera.image} (sys.properties). Without an image there is no camera.
 */
public final class CameraFrames {
    private static String imagePath;
    private static int width;
    private static int height;
    private static int[] pixels;

    private CameraFrames() {
    }

    /**
     * the image the camera "sees"; null takes the camera away
     */
    public static synchronized void setImage(String path) {
        imagePath = path;
        pixels = null;
    }

    public static synchronized boolean isAvailable() {
        return load();
    }

    public static synchronized int getWidth() {
        return load() ? width : 0;
    }

    public static synchronized int getHeight() {
        return load() ? height : 0;
    }

    /**
     * one frame as ARGB pixels, row by row, or null without an image
     */
    public static synchronized int[] nextFrame() {
        return load() ? pixels.clone() : null;
    }

    private static boolean load() {
        if (pixels != null) {
            return true;
        }
        String path = imagePath;
        if (path == null) {
            try {
                path = loopback.Settings.get("camera.image");
            } catch (IllegalStateException e) {
                return false;
            }
        }
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return false;
        }
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                return false;
            }
            width = image.getWidth();
            height = image.getHeight();
            pixels = image.getRGB(0, 0, width, height, null, 0, width);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
