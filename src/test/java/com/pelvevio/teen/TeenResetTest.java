/*
 * Checks that the reset-password page opens from both teen entry points: the teen description page
 * reached from Settings and the time-up verify dialog. Each test also checks that the page marks
 * exactly one part of its text with a colour. Users are prepared with TeenModeTest's night and
 * saved helpers, so teen mode is on when the main screen opens.
 */
package com.pelvevio.teen;

import static com.pelvevio.AppDriver.click;
import static com.pelvevio.AppDriver.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.fentavex.lib.utils.MD5Utils;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.SignedIn;
import com.pelvevio.main.MainActivity;
import com.pelvevio.my.SettingActivity;
import com.pelvevio.teen.dialog.TeenVerifyDialog;
import com.talravan.separatededittext.SeparatedEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reset-password page (how to have a forgotten teen password reset), as the teen screens open it. */
@RunWith(RobolectricTestRunner.class)
public class TeenResetTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    /** The page names the address to write to, coloured. */
    private static void assertResetInfo(TeenPwdResetActivity reset) {
        // binding is private, so it is read by reflection; its textView holds the reset text.
        TextView text = ((com.fentavex.hualian.databinding.ActivityTeenPwdResetBinding) org.robolectric.util.ReflectionHelpers.getField(reset, "binding")).textView;
        String email = reset.getString(R.string.teen_mode_reset_pwd_email);
        // The cast fails the test if the text is plain rather than styled.
        Spanned shown = (Spanned) text.getText();
        ForegroundColorSpan[] spans = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        // Exactly one colour span is allowed, and it must cover exactly the email string from
        // resources, no more and no less.
        assertEquals(1, spans.length);
        assertEquals(email, shown.subSequence(shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0])).toString());
    }

    @Test
    public void teenSettingsOpenTheResetInfo() throws Exception {
        MainActivity main = SignedIn.main(u -> {
            u.teenPwd = MD5Utils.md5("123456");
            TeenModeTest.night(u, true);
            TeenModeTest.saved(u);
        });
        SettingActivity.Companion.start(main);
        SettingActivity settings = follow(SettingActivity.class);
        click(settings, R.id.item_teen_mode);
        TeenDescActivity desc = follow(TeenDescActivity.class);
        // With a password set, the third entry must be visible, because it is the way to the reset
        // page.
        assertTrue(desc.getBinding().thirdText.isShown());
        desc.getBinding().thirdText.performClick();
        assertResetInfo(follow(TeenPwdResetActivity.class));
    }

    @Test
    public void aWrongPasswordAtTheGateClearsItAndForgotOpensTheResetInfo() throws Exception {
        MainActivity main = SignedIn.main(u -> {
            u.teenPwd = MD5Utils.md5("123456");
            // teenAvl 0 makes the verify dialog appear on the main screen after sign-in.
            u.teenAvl = 0;
            TeenModeTest.night(u, true);
            TeenModeTest.saved(u);
        });
        TeenVerifyDialog verify = SignedIn.dialog(main, TeenVerifyDialog.class);
        TeenModeTest.typePassword(verify, "654321");
        SeparatedEditText input = verify.getDialog().findViewById(R.id.H6);
        // A wrong password empties the field so the next try starts blank, while the dialog stays
        // added.
        assertEquals("", input.getText().toString());
        assertTrue(verify.isAdded());
        // hintText is the verify dialog's forgot-password entry, and it leads to the reset page.
        verify.getBinding().hintText.performClick();
        assertResetInfo(follow(TeenPwdResetActivity.class));
    }
}
