package com.pelvevio.troom;

import static com.pelvevio.AppDriver.click;
import static com.pelvevio.AppDriver.follow;
import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.CoverActivity;
import com.pelvevio.login.LoginRegisterActivity;
import com.pelvevio.login.LoginStartActivity;
import com.pelvevio.main.MainActivity;
import com.pelvevio.main.MainTabItemView;
import com.pelvevio.room.RoomActivity;
import com.pelvevio.room.view.gradual.GradualLayout;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.RoomRoutes;
import localserver.Store;

/** Signs a user in through the app's start (cover, privacy, phone and SMS code) up to MainActivity. */
final class Rooms {

    private Rooms() {
    }

    /** A user the server already knows (profile complete), so the code step leads to MainActivity. */
    static Store.User newUser(String nickname) {
        Store.User u = Store.userByMobile(AppDriver.newMobile(), true);
        u.nickname = nickname;
        u.avatar = "http://127.0.0.1/a.png";
        u.birthday = "2000-01-01";
        u.gender = "1";
        u.guided = true;
        return u;
    }

    static MainActivity signIn(Store.User u) throws Exception {
        // The activities of an earlier test in this JVM stay on utilcode's list, and the app
        // starts screens from ActivityUtils.getTopActivity(): finish them first.
        ActivityUtils.finishAllActivities();
        AppDriver.start();
        Activity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.w1).performClick();
        privacy.findViewById(R.id.w1).performClick();
        LoginStartActivity start = follow(LoginStartActivity.class);
        click(start, R.id.img_checkbox);
        click(start, R.id.btn_start);
        LoginRegisterActivity register = follow(LoginRegisterActivity.class);
        EditText input = register.findViewById(R.id.edit_input);
        View inputBox = register.findViewById(R.id.input_container);
        View areaCode = register.findViewById(R.id.tv_area_code);
        idleUntil("the phone step", () -> inputBox.isShown() && areaCode.isShown());
        input.setText(u.mobile);
        click(register, R.id.btn_get_captcha);
        String code = AppDriver.smsCode(u.mobile);
        idleUntil("the code step", () -> inputBox.isShown() && !areaCode.isShown());
        input.setText(code);
        idleUntil("MainActivity", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && !next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                System.out.println("STARTED " + next);
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        return follow(MainActivity.class);
    }

    /** Signs u in, enters live from the Party tab and waits until the server counts u in its audience. */
    static RoomActivity join(Store.User u, RoomRoutes.Room live) throws Exception {
        RoomActivity room = enterFromPartyTab(signIn(u), live.name);
        idleUntil("the join", () -> live.audience.containsKey(u.uid));
        AppDriver.settle();
        return room;
    }

    /** Opens the Party tab and taps the room named name in its list; returns the RoomActivity it starts. */
    static RoomActivity enterFromPartyTab(MainActivity main, String name) {
        List<View> tabs = new ArrayList<>();
        collect(main.findViewById(R.id.main_bottom_tab), MainTabItemView.class, tabs);
        tabs.get(1).performClick();
        RecyclerView[] list = {null};
        idleUntil("the room in the Party list", () -> {
            List<RecyclerView> lists = new ArrayList<>();
            collect(main.getWindow().getDecorView(), RecyclerView.class, lists);
            for (RecyclerView rv : lists) {
                if (rv.getId() == R.id.rv_tab_items && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                    list[0] = rv;
                }
            }
            return list[0] != null;
        });
        // The list gets no height in the test window: lay it out so that its rows exist.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 720, 1280);
        View row = withText(list[0], name);
        while (row.getParent() != list[0]) {
            row = (View) row.getParent();
        }
        row.performClick();
        idleUntil("RoomActivity to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(RoomActivity.class.getName(), intent.getComponent() != null
                ? intent.getComponent().getClassName() : target.activityInfo.name);
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    static <T extends View> void collect(View view, Class<T> type, List<? super T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown TextView under view whose text contains part. */
    static TextView containing(View view, String part) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = containing(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The room's chat list laid out (it gets no height in the test window); true once a row contains part. */
    static boolean inChat(Activity room, String part) {
        RecyclerView list = ((GradualLayout) room.findViewById(R.id.play_comment_listview)).recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return containing(list, part) != null;
    }

    /** Lays out a list that gets no height in the test window, so that its rows exist. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<TextView> texts = new ArrayList<>();
        collect(toast.getView(), TextView.class, texts);
        return texts.isEmpty() ? null : texts.get(0).getText().toString();
    }

    /** Like AppDriver.follow, for Intents the app starts by action (resolved as the system would). */
    static <T extends Activity> T followAction(Class<T> expected) {
        idleUntil(expected.getSimpleName() + " to start",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(expected.getName(), name);
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
