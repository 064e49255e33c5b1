package com.pelvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.user.BizUser;
import com.fentavex.lib.gallery.MediaPrepareActivity;
import com.fentavex.lib.gallery.data.LocalMediaData;
import com.jalmeren.umi.R;
import com.pelvevio.main.MainTabItemView;
import com.tencent.imsdk.v2.V2TIMManager;

import com.zenredex.lib.net.HttpEngineFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.Store;

/**
 * Runs the app (MyApplication from the manifest) under Robolectric against the local server in
 * stubs/localserver, started once on a free port; HttpEngineFactory sends every request there.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the server (once per JVM), points the app at it and clears the once-per-process start flags. */
    public static void start() throws IOException {
        System.setProperty(HttpEngineFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + LocalServer.start(0));
        // Robolectric gives every test a new Application but keeps static fields: the splash's
        // once-per-process flags would skip MyApplication.init() from the second test on.
        CoverActivity.Companion.setInitialized(false);
        CoverActivity.Companion.setJumped(false);
        // utilcode keeps the first test's Application and its activity stack: hand it this one.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        end();
    }

    /**
     * Ends what outlives a test in the JVM: answers still in flight are dropped by the released
     * BizUser, and the IM session (process-wide, like the SDK's) of the test's user ends.
     */
    public static void end() {
        // Answers still in flight would be posted into the next test's looper: let them land here.
        okhttp3.Dispatcher http = com.zenredex.lib.net.OkHttpClientHelper.getClient().dispatcher();
        idleUntil("requests in flight", () -> http.runningCallsCount() == 0 && http.queuedCallsCount() == 0);
        BizUser.getInstance().release();
        // The app's dialog queue is process-wide: a dialog this test left queued would hold back the next.
        com.fentavex.biz.base.utils.DialogSeqManager.Companion.getInstance().clear();
        V2TIMManager.getInstance().logout(null);
    }

    /** A mobile number no other test used. */
    public static String newMobile() {
        return "139" + String.format("%08d", Store.RANDOM.nextInt(100000000));
    }

    /** The sign-in code the server generated (and logged) for mobile. */
    public static String smsCode(String mobile) {
        idleUntil("SMS code for " + mobile, () -> Store.CODES.containsKey(mobile));
        return Store.CODES.get(mobile);
    }

    /** Runs the main looper, 50 ms of its clock a turn, until done holds; fails after about 20 s. */
    public static void idleUntil(String what, BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets requests in flight answer: about a second of the main looper's clock and of real time. */
    public static void settle() {
        int[] turns = {0};
        idleUntil("nothing", () -> ++turns[0] >= 20);
    }

    /** Waits for the next Activity the app starts, checks its class and runs it up to resumed. */
    public static <T extends Activity> T follow(Class<T> expected) {
        idleUntil(expected.getSimpleName() + " to start",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * On LoginRegisterActivity: waits for the phone step, asks for a code for mobile and waits for
     * the code step; returns the code the server generated.
     */
    public static String requestCode(Activity register, String mobile) {
        View inputBox = register.findViewById(R.id.input_container);
        View areaCode = register.findViewById(R.id.tv_area_code);
        idleUntil("the phone step", () -> inputBox.isShown() && areaCode.isShown());
        ((EditText) register.findViewById(R.id.edit_input)).setText(mobile);
        click(register, R.id.btn_get_captcha);
        String code = smsCode(mobile);
        idleUntil("the code step", () -> inputBox.isShown() && !areaCode.isShown());
        return code;
    }

    /** Types text into field one character at a time, as a user does. */
    public static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A signed-up user whose token the app has saved, as after an earlier sign-in. */
    public static Store.User savedUser() {
        Store.User user = Store.userByMobile(newMobile(), true);
        user.nickname = "老用户";
        Store.newToken(user);
        BizUtils.saveUid(user.uid);
        BizUtils.saveToken(user.token);
        return user;
    }

    /** Taps MainActivity's bottom tab index (0 Find, 1 Party, 2 Message, 3 My) and waits for it. */
    public static void openTab(Activity main, int index) {
        List<View> tabs = new ArrayList<>();
        collect(main.findViewById(R.id.main_bottom_tab), tabs);
        assertEquals(4, tabs.size());
        tabs.get(index).performClick();
        idleUntil("tab " + index, () -> tabs.get(index).isSelected());
    }

    private static void collect(View view, List<View> tabs) {
        if (view instanceof MainTabItemView) {
            tabs.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), tabs);
            }
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            fail("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes what activity shows (and its showing dialog) as a view tree to target/screens/name.txt
     * (a line a view: class, #id, size in px, visibility, text). */
    public static void saveScreen(String name, Activity activity) throws IOException {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        dump(activity.getWindow().getDecorView(), 0, out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            out.append("dialog ").append(dialog.getClass().getName()).append('\n');
            dump(dialog.getWindow().getDecorView(), 0, out);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        Files.write(new File(dir, name + ".txt").toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void dump(View view, int depth, StringBuilder out) {
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(view.getId());
            }
        }
        out.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** What the gallery (MediaPrepareActivity) answers the activity when the user picks the file at path. */
    public static void answerGallery(Activity activity, String path) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaPrepareActivity.class.getName(), asked.intent.getComponent().getClassName());
        ArrayList<LocalMediaData> picked = new ArrayList<>();
        picked.add(new LocalMediaData(path));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("param1", picked));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A one-colour PNG of width x height in the app's cache folder; returns its path. */
    public static String png(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
