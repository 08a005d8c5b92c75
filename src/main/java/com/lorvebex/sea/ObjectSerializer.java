/*
 * Turns a Serializable object into bytes by writing it with Java object serialization into an
 * in-memory buffer. It returns null if writing fails, for example when the object is not
 * serializable.
 */
package com.lorvebex.sea;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class ObjectSerializer {

    public static byte[] serialize(Object object) {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        byte[] data = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Flushing before toByteArray pushes buffered block data into the byte stream, so the
            // returned array is complete.
            oos.flush();
            data = baos.toByteArray();
            oos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }


    public static byte[] ivBytes;
    public static byte[] keyBytes;
    public static int counter;
    public static int limit;
    public static String cachedToken = "";
    public static String cachedId = "";
}
