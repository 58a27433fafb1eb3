package cn.calnovo.karaoke.box.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Every binding class in the build inflates its layout through its own inflate method and finds all its views. */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    @Test
    public void everyBindingInflatesWithAllItsViews() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat));
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String pkg : new String[]{"cn.calnovo.karaoke.box.databinding", "com.calnovo.ui.dialog.databinding"}) {
            Set<String> names = new TreeSet<>();
            for (URL url : Collections.list(getClass().getClassLoader().getResources(pkg.replace('.', '/')))) {
                names.addAll(Arrays.asList(new File(url.toURI()).list()));
            }
            for (String name : names) {
                if (!name.endsWith("Binding.class")) continue;
                Class<?> c = Class.forName(pkg + "." + name.replace(".class", ""));
                Method inflate;
                try {
                    inflate = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                } catch (NoSuchMethodException e) {
                    continue; // a binding without its generated methods names no layout
                }
                try {
                    ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater, null, false);
                    assertNotNull(binding.getRoot());
                    for (Field f : c.getFields()) {
                        if (Modifier.isFinal(f.getModifiers()) && View.class.isAssignableFrom(f.getType())) {
                            assertNotNull(c.getSimpleName() + "." + f.getName(), f.get(binding));
                        }
                    }
                    inflated++;
                } catch (Throwable t) {
                    Throwable cause = t.getCause() != null ? t.getCause() : t;
                    failures.add(c.getSimpleName() + ": " + cause);
                }
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        assertTrue(inflated >= 30);
    }
}
