package cn.zenbedex.android.core.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorCollector implements SensorEventListener {

    private static final List accelList = new CopyOnWriteArrayList();
    private static final List gravityList = new CopyOnWriteArrayList();
    private static final List magneticList = new CopyOnWriteArrayList();
    private static final List gyroList = new CopyOnWriteArrayList();
    private static final List lightList = new CopyOnWriteArrayList();
    private static final List orientationList = new CopyOnWriteArrayList();
    private static long lastAccelTime;
    private static long lastGravityTime;
    private static long lastMagneticTime;
    private static long lastGyroTime;
    private static long lastLightTime;
    private static long lastOrientationTime;
    private static float[] firstAccelValues;
    private static float[] firstMagneticValues;

    private void processGravityEvent(float[] values) {
        final long now = System.currentTimeMillis();
        if (now - lastGravityTime > 80L) {
            if (gravityList.size() < 5) {
                gravityList.add(String.format(decodeString("", 3), (double) values[0], (double) values[1], (double) values[2]));
            }

            lastGravityTime = System.currentTimeMillis();
        }

    }

    private void processAccelEvent(float[] values) {
        final long now = System.currentTimeMillis();
        if (now - lastAccelTime > 40L) {
            float x = values[0];
            float y = values[1];
            float z = values[2];
            if (firstAccelValues == null) {
                firstAccelValues = (float[]) values.clone();
            }

            if (accelList.size() < 5) {
                accelList.add(String.format(decodeString("", 40), x, y, z));
            }

            lastAccelTime = System.currentTimeMillis();
        }

    }

    private void processMagneticEvent(float[] values) {
        final long now = System.currentTimeMillis();
        if (now - lastMagneticTime > 80L) {
            float x = values[0];
            float y = values[1];
            float z = values[2];
            if (firstMagneticValues == null) {
                firstMagneticValues = (float[]) values.clone();
            }

            if (magneticList.size() < 5) {
                magneticList.add(String.format(decodeString("", 70), x, y, z));
            }

            lastMagneticTime = System.currentTimeMillis();
        }

    }

    private void processGyroEvent(float[] values) {
        final long now = System.currentTimeMillis();
        if (now - lastGyroTime > 80L) {
            double x = values[0];
            double y = values[1];
            double z = values[2];
            if (gyroList.size() < 5) {
                gyroList.add(String.format(decodeString("", 29), x, y, z));
            }

            lastGyroTime = System.currentTimeMillis();
        }

    }

    private void processLightEvent(float[] values) {
        final long now = System.currentTimeMillis();
        if (now - lastLightTime > 80L) {
            int lightValue = (int) values[0];
            if (lightList.size() < 5) {
                lightList.add(String.valueOf(lightValue));
            }

            lastLightTime = System.currentTimeMillis();
        }

    }

    private void processOrientationEvent(float[] values) {
        final long now = System.currentTimeMillis();
        if (now - lastOrientationTime > 50L) {
            double azimuth = values[0];
            double pitch = values[1];
            double roll = values[2];
            if (orientationList.size() < 5) {
                orientationList.add(String.format(decodeString("", 73), azimuth, pitch, roll));
            }

            lastOrientationTime = System.currentTimeMillis();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER: // 1
                processAccelEvent(event.values);
                break;
            case Sensor.TYPE_GYROSCOPE: // 4
                processGyroEvent(event.values);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD: // 2
                processMagneticEvent(event.values);
                break;
            case Sensor.TYPE_ORIENTATION: // 3
                processOrientationEvent(event.values);
                break;
            case Sensor.TYPE_LIGHT: // 5
                processLightEvent(event.values);
                break;
            case Sensor.TYPE_GRAVITY: // 9
                processGravityEvent(event.values);
                break;
        }

    }

    public static synchronized String getAccelerometerData() {
        return accelList.toString();
    }

    public static synchronized String getGravityData() {
        return gravityList.toString();
    }

    public static synchronized String getMagneticData() {
        return magneticList.toString();
    }

    public static synchronized String getGyroscopeData() {
        return gyroList.toString();
    }

    public static synchronized String getLightData() {
        return lightList.toString();
    }

    public static void clearAll() {
        accelList.clear();
        gravityList.clear();
        magneticList.clear();
        gyroList.clear();
        lightList.clear();
        orientationList.clear();
    }

    /**
     * Decodes a hex-encoded, XOR-obfuscated string.
     * Returns an empty string on failure.
     */
    public static String decodeString(String hex, int key) {
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((("".indexOf(chars[i * 2])) << 4) | ("".indexOf(chars[i * 2 + 1])));
            }
            byte k = (byte) ('W' ^ key);
            int dataLen = data.length;
            data[0] = (byte) (data[0] ^ '\r');
            byte prev = data[0];
            for (int i = 1; i < dataLen; i++) {
                byte cur = data[i];
                data[i] = (byte) (prev ^ data[i] ^ k);
                prev = cur;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
