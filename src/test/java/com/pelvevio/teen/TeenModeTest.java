package com.pelvevio.teen;

import static com.pelvevio.AppDriver.click;
import static com.pelvevio.AppDriver.follow;
import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fentavex.biz.base.utils.BizUtils;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.SignedIn;
import com.pelvevio.main.MainActivity;
import com.pelvevio.my.SettingActivity;
import com.talravan.separatededittext.SeparatedEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.Store;

/** Teen mode from Settings against the local server: password set, wrong and right password to close. */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {

    static void typePassword(DialogFragment dialog, String pwd) {
        SeparatedEditText input = dialog.getDialog().findViewById(R.id.H6);
        input.setText(pwd);
        AppDriver.settle();
    }

    @Test
    public void setPasswordThenCloseWithIt() throws Exception {
        MainActivity main = SignedIn.main();
        Store.User me = Store.byToken(BizUtils.getToken());
        SettingActivity.Companion.start(main);
        SettingActivity settings = follow(SettingActivity.class);
        click(settings, R.id.item_teen_mode);
        TeenDescActivity desc = follow(TeenDescActivity.class);
        desc.getBinding().fourthText.performClick();
        DialogFragment set = SignedIn.dialog(desc, com.pelvevio.teen.dialog.TeenPwdSetDialog.class);
        typePassword(set, "123456");
        typePassword(set, "123456");
        idleUntil("teen mode on", () -> me.teenPwd != null);
        assertTrue(TeenManager.getInstance().isTeenModeOpened());

        desc.getBinding().firstText.performClick();
        DialogFragment close = SignedIn.dialog(desc, com.pelvevio.teen.dialog.TeenCloseDialog.class);
        typePassword(close, "999999");
        assertNotNull("a wrong password leaves teen mode on", me.teenPwd);
        typePassword(close, "123456");
        idleUntil("teen mode off", () -> me.teenPwd == null);
        assertEquals(false, TeenManager.getInstance().isTeenModeOpened());
    }
}
