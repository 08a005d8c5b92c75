/*
 * Records hashes of strings in a preference store and reports whether a given string has been seen
 * before. isDuplicate turns the input into a lowercase hex MD5 digest, reads the stored count and
 * that many entries, and returns true on a match. Otherwise it appends the digest in the next slot
 * and returns false, so calling it twice with the same string gives false and then true.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class DuplicateChecker {
    public static boolean isDuplicate(Context context, String input) {
        String digest = "";
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes("UTF-8"));
            byte[] array2 = md.digest();
            StringBuilder builder2 = new StringBuilder();
            for (byte b : array2) {
                builder2.append(String.format("%02X", b));
            }

            digest = builder2.toString();
            digest = digest.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean exists = false;
        String key = "dce8a390371c2b85";
        PrefsStore store = new PrefsStore(context, key, Context.MODE_PRIVATE);
        int size = store.getInt("e_sz", 0);
        List<String> items = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            String value = store.getString("e_" + i, null);
            items.add(value);
        }
        for (String item : items) {
            if (item.equals(digest)) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            PrefsStore prefsStore = new PrefsStore(context, key, Context.MODE_PRIVATE);
            size = prefsStore.getInt("e_sz", 0);
            // A count of zero, or one above 128, restarts writing at slot 0, so the list wraps.
            // For example, a stored count of 129 makes the next digest overwrite e_0 and sets the
            // count to 1, which keeps at most 129 slots in use.
            if (size == 0 || size > 128) {
                size = 0;
            }

            SharedPreferences.Editor editor = PrefsStore.getPrefs(prefsStore).edit();
            int mode = PrefsStore.mode;
            String newSize = Integer.toString(size + 1);
            // Both key and value go through the store's encode before they are written, and the
            // count is stored as a string.
            editor.putString(prefsStore.encode("e_sz"), prefsStore.encode(newSize));
            editor.putString(prefsStore.encode("e_" + size), prefsStore.encode(digest));
            editor.apply();
            return false;
        }
        return true;
    }
}
