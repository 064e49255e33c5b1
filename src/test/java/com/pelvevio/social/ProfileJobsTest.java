package com.pelvevio.social;

import static com.pelvevio.AppDriver.idleUntil;
import static com.pelvevio.social.Social.waitText;

import com.jalmeren.umi.R;
import com.pelvevio.dispatch.GlobalDispatchManager;
import com.pelvevio.main.MainActivity;
import com.pelvevio.main.my.UserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.Store;

/** A user's page: follow and unfollow them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProfileJobsTest {

    @Test
    public void userPageFollowThenUnfollow() throws Exception {
        Store.User me = Social.signIn("me");
        Store.User bob = Social.otherUser("bobby");
        MainActivity main = Social.mainTab(2);
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, "umi://tornenor.com/goto/showUserPage?uid=" + bob.uid);
        UserDetailActivity page = Social.follow(UserDetailActivity.class);
        waitText(page, "bobby");
        page.findViewById(R.id.btn_follow).performClick();
        idleUntil("the follow", () -> me.following.contains(bob.uid));
        com.pelvevio.AppDriver.settle();
        page.findViewById(R.id.btn_follow).performClick();
        idleUntil("the unfollow", () -> !me.following.contains(bob.uid));
    }
}
