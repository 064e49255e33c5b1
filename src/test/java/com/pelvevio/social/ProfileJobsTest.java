/*
 * Robolectric tests for a user's page (follow, unfollow, my own page, a user who has been
 * removed), name editing, the followings list, user search and the real-name check, all run
 * against the local server's Store. Each test signs in through Social, reaches its screen through
 * a main tab or a deep link passed to GlobalDispatchManager, then waits with idleUntil for the
 * stored data or a toast to change. The same AppDriver.end teardown closes every test.
 */
package com.pelvevio.social;

import static com.pelvevio.AppDriver.idleUntil;
import static com.pelvevio.social.Social.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.umi.R;
import com.pelvevio.dispatch.GlobalDispatchManager;
import com.pelvevio.main.MainActivity;
import com.pelvevio.main.my.IdentifyActvity;
import com.pelvevio.main.my.UserDetailActivity;
import com.pelvevio.main.search.SearchActivity;
import com.pelvevio.main.search.adapter.SearchResultAdapter;
import com.pelvevio.main.my.UserEditActivity;
import com.pelvevio.main.my.friends.MyFriendsActivity;

import com.pelvevio.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.Store;

/** A user's page: follow and unfollow them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProfileJobsTest {

    @After
    public void tearDown() {
        // Runs even when a test fails, so the app is always ended before the next sign-in.
        AppDriver.end();
    }

    @Test
    public void userPageFollowThenUnfollow() throws Exception {
        Store.User me = Social.signIn("me");
        Store.User bob = Social.otherUser("bobby");
        MainActivity main = Social.mainTab(2);
        // The showUserPage deep link opens the page of the uid it is given.
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, "umi://tornenor.com/goto/showUserPage?uid=" + bob.uid);
        UserDetailActivity page = Social.follow(UserDetailActivity.class);
        waitText(page, "bobby");
        page.findViewById(R.id.btn_follow).performClick();
        idleUntil("the follow", () -> me.following.contains(bob.uid));
        android.widget.TextView followers = page.findViewById(R.id.tv_followers_num);
        // The second tap waits until the page counts the follow, so it toggles from a known
        // followed state.
        idleUntil("the page to count the follower", () -> followers.getText().toString().equals("1"));
        Thread.sleep(500); // the button drops taps less than 500 ms (wall clock) apart
        page.findViewById(R.id.btn_follow).performClick();
        idleUntil("the unfollow", () -> !me.following.contains(bob.uid));
    }

    @Test
    public void editMyNameIsSyncedToTheServer() throws Exception {
        Store.User me = Social.signIn("me");
        MainActivity main = Social.mainTab(3);
        // The edit_profile link opens the editor directly instead of going through the My tab's
        // button.
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, "umi://tornenor.com/goto/edit_profile");
        UserEditActivity edit = Social.follow(UserEditActivity.class);
        edit.findViewById(R.id.edit_name_layout).performClick();
        // Lets the name dialog show before its fields are found.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) edit.nameDialog.findViewById(R.id.edit_view)).setText("newname");
        edit.nameDialog.findViewById(R.id.submit_view).performClick();
        idleUntil("the new name on the server", () -> "newname".equals(me.nickname));
    }

    @Test
    public void myFollowingsListShowsWhomIFollow() throws Exception {
        Store.User me = Social.signIn("me");
        Store.User bob = Social.otherUser("followedbob");
        // The follow is written straight into the store, so the list can only show it by reading
        // from the server.
        me.following.add(bob.uid);
        // Starts the friends screen on page 1 of its pager.
        MyFriendsActivity.Companion.start(Social.mainTab(3), 1);
        waitText(Social.follow(MyFriendsActivity.class), "followedbob");
    }

    @Test
    public void searchFindsAUserByNameAndNothingForAnUnknownWord() throws Exception {
        Social.signIn("me");
        Social.otherUser("zephyrine");
        MainActivity main = Social.mainTab(1);
        idleUntil("the party tab", () -> main.findViewById(R.id.img_search) != null);
        main.findViewById(R.id.img_search).performClick();
        SearchActivity search = Social.follow(SearchActivity.class);
        EditText input = search.findViewById(R.id.edit_keyword);
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        input.setText("zephyr");
        search.findViewById(R.id.btn_search).performClick();
        // Waits for two rows; row 1 must be the matching user, as the next assertion checks.
        idleUntil("the user section", () -> results.getAdapter().getItemCount() == 2);
        assertEquals("zephyrine", ((SearchResultAdapter) results.getAdapter()).getItem(1).getUser().nickname);
        input.setText("nosuchname");
        search.findViewById(R.id.btn_search).performClick();
        // The empty-state view is the one with id D5 inside the results container.
        android.view.View empty = search.findViewById(R.id.search_result_container).findViewById(R.id.D5);
        idleUntil("the empty state", empty::isShown);
    }

    @Test
    public void myOwnPageHasNoFollowAndAGoneUserCannotBeFollowed() throws Exception {
        Store.User me = Social.signIn("me");
        MainActivity main = Social.mainTab(3);
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, "umi://tornenor.com/goto/showUserPage?uid=" + me.uid);
        UserDetailActivity mine = Social.follow(UserDetailActivity.class);
        // The follow button is hidden on my own page.
        assertFalse(mine.findViewById(R.id.btn_follow).isShown());

        Store.User bob = Social.otherUser("vanishing");
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, "umi://tornenor.com/goto/showUserPage?uid=" + bob.uid);
        UserDetailActivity page = Social.follow(UserDetailActivity.class);
        waitText(page, "vanishing");
        // Removes the user after the page has loaded, so the follow request reaches a user who no
        // longer exists.
        Store.USERS.remove(bob.uid);
        page.findViewById(R.id.btn_follow).performClick();
        idleUntil("the refusal", () -> Social.toasted("用户不存在"));
        // The refused follow must leave my following list empty.
        assertTrue(me.following.isEmpty());
    }

    @Test
    public void realNameCheckRefusesABadIdAndReportsTheCheckUnavailableHere() throws Exception {
        Social.signIn("me");
        MainActivity main = Social.mainTab(3);
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, "umi://tornenor.com/goto/realnameVerify");
        IdentifyActvity identify = Social.follow(IdentifyActvity.class);
        ((EditText) identify.findViewById(R.id.name_edit)).setText("张三");
        ((EditText) identify.findViewById(R.id.id_number_edit)).setText("1234");
        identify.findViewById(R.id.ok_btn).performClick();
        idleUntil("the id tip", () -> Social.toasted(identify.getString(R.string.indentify_error_id_tip)));
        ((EditText) identify.findViewById(R.id.id_number_edit)).setText("110101199003077777");
        identify.findViewById(R.id.ok_btn).performClick();
        idleUntil("the refusal", () -> Social.toasted("实名认证暂不可用"));
        // After the refusal the screen stays open and the user is not marked as verified.
        assertFalse(identify.isFinishing());
        assertFalse(com.fentavex.biz.base.utils.BizUtils.isUserAuthed());
    }
}
