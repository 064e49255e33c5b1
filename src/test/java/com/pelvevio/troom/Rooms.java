package com.pelvevio.troom;

import static com.pelvevio.AppDriver.click;
import static com.pelvevio.AppDriver.follow;
import static com.pelvevio.AppDriver.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.CoverActivity;
import com.pelvevio.login.LoginRegisterActivity;
import com.pelvevio.login.LoginStartActivity;
import com.pelvevio.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
}
