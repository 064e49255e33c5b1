/*
 * Base activity that inflates a view binding chosen by the subclass's type argument and uses it as
 * the content view. onCreate requests a window without a title, styles the status bar, builds the
 * binding by reflection, sets its root as content, and then calls initView, initListeners and
 * initData in that order. The binding stays in the public field for subclasses to use. The three
 * boolean hooks let subclasses change the status bar styling.
 */
package com.fentavex.biz.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public abstract class BizBaseBindingActivity<Binding> extends AppCompatActivity {

    public Binding binding;

    /**
     * Calls the static inflate(LayoutInflater) of the given class through reflection; any failure
     * is printed and gives null.
     */
    private <Binding> Binding inflateBinding(Class<? extends ViewBinding> clazz, LayoutInflater layoutInflater) {
        try {
            Method method = clazz.getMethod("inflate", LayoutInflater.class);
            return (Binding) method.invoke(clazz, layoutInflater);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the first type argument of the runtime class's direct superclass, so a subclass
     * declared with FooBinding as its argument gets FooBinding inflated.
     */
    public <Binding> Binding createBinding(@NonNull final AppCompatActivity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        Type superclass = activity.getClass().getGenericSuperclass();
        if (superclass != null) {
            Type[] actualTypeArguments = ((ParameterizedType) superclass).getActualTypeArguments();
            Type argument = null;
            if (actualTypeArguments.length != 0) {
                argument = actualTypeArguments[0];
            } else {
                return null;
            }
            return inflateBinding((Class<? extends ViewBinding>) argument, inflater);
        }
        return null;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        initImmersionBar();
        binding = createBinding(this);
        // A null binding stops here with a NullPointerException whose message is binding is null.
        setContentView(((ViewBinding) Objects.requireNonNull(binding, "binding is null")).getRoot());
        initView();
        initListeners();
        initData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(isFitsSystemWindows())
                    .statusBarColor(R.color.I)    //状态栏颜色
                    .statusBarDarkFont(isStatusBarDarkFont())
                    .init();
        }
    }

    public boolean isStatusBarDarkFont() {
        return false;
    }

    public boolean isFitsSystemWindows() {
        return false;
    }

    public boolean isImmersionBarEnabled() {
        return true;
    }

    public abstract void initListeners();

    public abstract void initView();

    public abstract void initData();

}
