/*
 * Value key whose equality and hash use only key1, key2 and key3. extra1 and extra2 are carried
 * along but ignored, so keys that differ only in their extras count as equal in maps and sets.
 */
package com.lorvebex.sea;

import android.os.Build;

import java.util.Objects;

public class TripleKey {
    public String key1;
    public String key2;
    public String key3;
    public String extra1;
    public String extra2;

    public boolean equals(Object other) {
        boolean result = true;
        if (this == other) {
            return true;
        }

        if (other != null && TripleKey.class == other.getClass()) {
            TripleKey tripleKey = (TripleKey) other;
            // This object's key1, key2 and key3 must be non-null or equals throws; the other
            // object's keys may be null.
            result = !this.key1.equals(tripleKey.key1) || !this.key2.equals(tripleKey.key2) || !this.key3.equals(tripleKey.key3) ? false : result;
        } else {
            result = false;
        }

        return result;
    }

    public int hashCode() {
        // Both branches compute the same 31-based combination starting from 1, so a key hashes the
        // same on every API level.
        if (Build.VERSION.SDK_INT >= 19) {
            return Objects.hash(this.key1, this.key2, this.key3);
        } else {
            Object[] objects = {this.key1, this.key2, this.key3};
            int result = 1;

            for (int i = 0; i < 3; ++i) {
                Object obj = objects[i];
                result = result * 31 + (obj == null ? 0 : obj.hashCode());
            }

            return result;
        }
    }
}
