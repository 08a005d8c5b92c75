package com.brirevia.ebap.mer;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Every layout inflates under the app's theme, and each screen's binding finds its ids, of its types, in the screen's layout. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Layouts that resolve theme attributes fail to inflate from a bare application context, so
     * the inflater carries AppTheme.
     */
    private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void everyLayoutInflates() throws Exception {
        // The path is relative to the working directory, which must be the module directory;
        // anywhere else listFiles() returns null and the loop throws.
        for (File file : new File("src/main/res/layout").listFiles()) {
            String name = file.getName().replace(".xml", "");
            // Each file name must match a static field of R.layout, so getInt takes null for the
            // instance.
            assertTrue(name, inflater.inflate(R.layout.class.getField(name).getInt(null), null) != null);
        }
    }

    @Test
    public void screenBindingsFindTheirIdsInTheirLayouts() throws Exception {
        int checked = 0;
        // The scan starts with an empty package so names build up as "com.", "com.brirevia.", and
        // so on.
        for (String name : bindingClasses(new File("target/classes"), "")) {
            Class<?> binding = Class.forName(name);
            // A binding is named after its screen plus "_ViewBinding"; stripping the suffix gives
            // the screen's class.
            Class<?> target = Class.forName(name.substring(0, name.length() - "_ViewBinding".length()));
            Method layoutId = find(target, "getLayoutId");
            // Skipped: screens without a layout, abstract ones that cannot be created, and nested
            // ones whose no-argument constructor is not reachable.
            if (layoutId == null || Modifier.isAbstract(target.getModifiers()) || target.getEnclosingClass() != null) {
                continue;
            }
            Constructor<?> constructor = target.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object screen = constructor.newInstance();
            layoutId.setAccessible(true);
            // The layout goes through the themed inflater, as in the first test.
            View source = inflater.inflate((Integer) layoutId.invoke(screen), null);
            try {
                // The binding's constructor looks up every bound id in the view and throws on a
                // missing id or a wrong type; the cause is unwrapped into the failure.
                binding.getConstructor(target, View.class).newInstance(screen, source);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new AssertionError(name + ": " + e.getCause().getMessage(), e.getCause());
            }
            checked++;
        }
        // This keeps a scan that found few or no bindings, for example from a wrong classes
        // directory, from passing.
        assertTrue("screens checked: " + checked, checked > 50);
    }

    private static Method find(Class<?> c, String method) {
        // getDeclaredMethod sees only the class's own methods, so the walk goes up the
        // superclasses and the nearest declaration wins. An abstract nearest declaration counts as
        // none.
        for (; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(method);
                return Modifier.isAbstract(m.getModifiers()) ? null : m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * A missing or unreadable directory gives null from listFiles(), which is taken as empty.
     */
    private static List<String> bindingClasses(File dir, String pkg) {
        List<String> names = new ArrayList<>();
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                names.addAll(bindingClasses(f, pkg + f.getName() + "."));
            } else if (f.getName().endsWith("_ViewBinding.class") && pkg.startsWith("com.brirevia.")) {
                names.add(pkg + f.getName().replace(".class", ""));
            }
        }
        return names;
    }
}
