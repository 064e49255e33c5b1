package com.fentavex.hualian.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.fentavex.lib.imageload.ImageLoader;
import com.jalmeren.umi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every binding class inflates its own layout: each id it binds is there, with the type it binds. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BindingLayoutsTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> bindings() {
        List<Object[]> out = new ArrayList<>();
        for (String pkg : new String[]{"com.fentavex.hualian.databinding", "com.fentavex.biz.im.databinding"}) {
            File dir = new File("target/classes/" + pkg.replace('.', '/'));
            for (String name : dir.list()) {
                // GradualLayoutBinding is a <merge> layout: it only binds into a given parent.
                if (name.endsWith("Binding.class") && !name.equals("GradualLayoutBinding.class")) {
                    out.add(new Object[]{pkg + "." + name.substring(0, name.length() - ".class".length())});
                }
            }
        }
        return out;
    }

    private final String binding;

    public BindingLayoutsTest(String binding) {
        this.binding = binding;
    }

    @Test
    public void inflatesItsLayout() throws Exception {
        // As MyApplication does before any screen: image views need the image pipeline.
        ImageLoader.init(RuntimeEnvironment.getApplication(), false);
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ViewBinding b = (ViewBinding) Class.forName(binding)
                .getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
        assertNotNull(b.getRoot());
    }
}
