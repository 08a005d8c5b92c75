/*
 * Saves SharedPreferences edits through apply(), which is looked up once by reflection. It falls
 * back to the synchronous commit() when apply is missing or invoking it fails.
 */
package com.baidu.security.avp.api.c;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * Uses Editor.apply() when available, otherwise Editor.commit().
 */
public class SharedPreferencesCompat {
  /**
   * Resolved once when the class loads; null when Editor has no apply method.
   */
  private static final Method applyMethod = findApplyMethod();

  private static Method findApplyMethod() {
    try {
      Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
      return cls.getMethod("apply");
    } catch (NoSuchMethodException unused) {
      // fall through
    }
    return null;
  }

  public static void apply(SharedPreferences.Editor editor) {
    if (applyMethod != null) {
      try {
        applyMethod.invoke(editor);
        return;
      } catch (InvocationTargetException unused) {
        // fall through
      } catch (IllegalAccessException unused) {
        // fall through
      }
    }
    // Reached when apply is unavailable or threw; commit writes on the calling thread.
    editor.commit();
  }
}
