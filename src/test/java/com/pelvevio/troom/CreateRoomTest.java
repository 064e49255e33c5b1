package com.pelvevio.troom;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;
import com.pelvevio.main.MainTabItemView;
import com.pelvevio.main.my.IdentifyActvity;
import com.pelvevio.room.dialog.CreateRoomVerifyTipDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** C14: a user without real-name verification who taps "create room" gets the verify tip. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void unverifiedUserGetsTheVerifyTip() throws Exception {
        MainActivity main = Rooms.signIn(Rooms.newUser("新人"));
        List<View> tabs = new ArrayList<>();
        Rooms.collect(main.findViewById(R.id.main_bottom_tab), MainTabItemView.class, tabs);
        tabs.get(1).performClick();
        AppDriver.idleUntil("the Party tab", () -> main.findViewById(R.id.img_create_room) != null);
        AppDriver.click(main, R.id.img_create_room);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof CreateRoomVerifyTipDialog && tip.isShowing());
        tip.findViewById(R.id.btn_verify).performClick();
        AppDriver.follow(IdentifyActvity.class);
    }
}
