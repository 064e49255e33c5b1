package com.pelvevio.social;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.user.BizUser;
import com.fentavex.lib.msgconnection.MsgConnection;
import com.pelvevio.AppDriver;
import com.pelvevio.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;
import localserver.Store;

/** Signs users in through the app's own path and opens screens the way the app starts them. */
final class Social {

    private Social() {
    }

    /** Starts the app against the local server and signs a new user in by phone and SMS code. */
    static Store.User signIn(String nickname) throws Exception {
        AppDriver.start();
        // The IM connection outlives a test in the JVM: the last test's user signs out first.
        com.tencent.imsdk.v2.V2TIMManager.getInstance().logout(null);
        MyApplication.getInstance().init();
        String mobile = AppDriver.newMobile();
        BizUser.getInstance().requestSmsCode(mobile, null);
        BizUser.getInstance().activateMobile(mobile, AppDriver.smsCode(mobile), null);
        idleUntil("sign-in", () -> Store.userByMobile(mobile, false) != null
                && Store.userByMobile(mobile, false).token.equals(BizUtils.getToken()));
        Store.User me = Store.userByMobile(mobile, false);
        // The connection is process-wide: wait for this user's own IM session, not the last test's.
        idleUntil("IM sign-in", () -> MsgConnection.getConnectionApi().isLoggedIn()
                && me.uid.equals(com.tencent.imsdk.v2.V2TIMManager.getInstance().getLoginUser()));
        me.nickname = nickname;
        return me;
    }

    /** A second user known to the server only (another phone), with a token and an IM signature. */
    static Store.User otherUser(String nickname) {
        Store.User u = Store.userByMobile(AppDriver.newMobile(), true);
        u.nickname = nickname;
        u.avatar = "http://127.0.0.1/a.png";
        u.timSig = "sig" + u.uid;
        Store.newToken(u);
        return u;
    }

    /** A request of another user straight to the local server (form body, token cookie). */
    static String call(Store.User as, String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + LocalServer.start(0) + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Cookie", "token=" + as.token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }

    /** Follows the next Activity the app starts (explicit or by action), runs it up to resumed. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Class<T> expected) {
        idleUntil(expected.getSimpleName() + " to start",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            assertNotNull("nothing answers " + intent, info);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens MainActivity on the tab of that index (0 find, 1 party, 2 message, 3 my). */
    static com.pelvevio.main.MainActivity mainTab(int index) {
        com.pelvevio.main.MainActivity main = Robolectric.buildActivity(com.pelvevio.main.MainActivity.class).setup().get();
        java.util.List<View> tabs = new java.util.ArrayList<>();
        tabs(main.findViewById(com.jalmeren.umi.R.id.main_bottom_tab), tabs);
        tabs.get(index).performClick();
        idleUntil("tab " + index, () -> tabs.get(index).isSelected());
        return main;
    }

    private static void tabs(View view, java.util.List<View> out) {
        if (view instanceof com.pelvevio.main.MainTabItemView) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tabs(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first shown view under root whose text contains text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof androidx.recyclerview.widget.RecyclerView && root.isShown()) {
            // The placeholder layouts can leave a list 0 px high: give it room to bind its rows.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2400);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Waits until activity shows text. */
    static View waitText(Activity activity, String text) {
        View[] found = {null};
        idleUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> (found[0] = findText(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** Clicks the entry showing text in the latest dialog. */
    static void clickInDialog(String text) {
        View[] found = {null};
        idleUntil("a dialog with \"" + text + "\"", () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && (found[0] = findText(d.getWindow().getDecorView(), text)) != null;
        });
        clickable(found[0]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view of that id in the latest showing dialog. */
    static void clickInDialog(int id) {
        idleUntil("a dialog", () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the latest toast shows text (plain or in its own view). */
    static boolean toasted(String text) {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t != null && (text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                || t.getView() != null && findAny(t.getView(), text));
    }

    private static boolean findAny(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (findAny(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The nearest ancestor of view (or view) that is clickable. */
    static View clickable(View view) {
        while (view != null && !view.isClickable() && !view.isLongClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
