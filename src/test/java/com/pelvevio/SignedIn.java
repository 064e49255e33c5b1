package com.pelvevio;

import static com.pelvevio.AppDriver.follow;
import static com.pelvevio.AppDriver.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.baseui.permission.PrivatePolicyManager;
import com.pelvevio.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import localserver.Store;

/** A user the server knows, signed in before: its token and uid kept as the app keeps them; the app starts from its launcher. */
public final class SignedIn {

    private SignedIn() {
    }

    public static Store.User user;

    public static MainActivity main() throws Exception {
        return main(u -> { });
    }

    /** As main(), with the server's record of the user set up first. */
    public static MainActivity main(java.util.function.Consumer<Store.User> setup) throws Exception {
        AppDriver.start();
        // utilcode's activity stack is static: drop the activities of the tests before.
        Class<?> lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        java.lang.reflect.Field instance = lifecycle.getDeclaredField("INSTANCE");
        java.lang.reflect.Field list = lifecycle.getDeclaredField("mActivityList");
        instance.setAccessible(true);
        list.setAccessible(true);
        ((java.util.List<?>) list.get(instance.get(null))).clear();
        // The app's own tracker registers once a process: register it with this test's Application.
        com.pelvevio.utils.ActivityLifecycleManager.Companion.setInstance(null);
        com.pelvevio.utils.ActivityLifecycleManager.init(RuntimeEnvironment.getApplication());
        user = Store.userByMobile(AppDriver.newMobile(), true);
        user.nickname = "tester";
        Store.newToken(user);
        // The teen state is a process singleton: what the tests before left is no saved state of this user.
        com.pelvevio.teen.TeenManager.getInstance().setData(null);
        org.robolectric.util.ReflectionHelpers.setField(com.pelvevio.teen.TeenManager.getInstance(), "verifyShowing", false);
        // So is the upgrade check's running flag: a check a test before left unanswered drops every later one.
        ((java.util.concurrent.atomic.AtomicBoolean) org.robolectric.util.ReflectionHelpers.getStaticField(
                com.pelvevio.upgrade.UpgradeManager.class, "checking")).set(false);
        setup.accept(user);
        PrivatePolicyManager.acceptPrivacyPolicy();
        BizUtils.init(RuntimeEnvironment.getApplication());
        BizUtils.saveToken(user.token);
        BizUtils.saveUid(user.uid);
        Robolectric.buildActivity(CoverActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return follow(MainActivity.class);
    }

    /** Like AppDriver.follow, for an Intent the app starts by action or link: the manifest resolves it. */
    public static <T extends android.app.Activity> T open(Class<T> expected) {
        idleUntil(expected.getSimpleName() + " to start",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            org.junit.Assert.assertNotNull("nothing in the manifest takes " + intent, info);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first view of class cls under view. */
    public static <T extends android.view.View> T find(android.view.View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        android.widget.TextView text = toast.getView() == null ? null : find(toast.getView(), android.widget.TextView.class);
        return text != null ? text.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The first added fragment of class cls, at any depth under activity. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        java.util.ArrayDeque<Fragment> todo = new java.util.ArrayDeque<>(activity.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.poll();
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
            if (f.isAdded()) {
                todo.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }

    /** The showing dialog fragment of class cls on activity. */
    public static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> cls) {
        Object[] found = {null};
        idleUntil(cls.getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && ((DialogFragment) f).getDialog() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }
}
