/*
 * Checks that the Party tab pages rooms by category and ends with a posts feed. Rooms and posts
 * are made on the local server first, then a fresh user signs in, and partyTab opens tab 1 and
 * waits for a pager of three pages. lists lays out and searches every RecyclerView in a page's
 * fragment view for a row's text, returning false while the page has no view. The tests poll it
 * until the expected row shows, then check that the other category does not show it.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.dynamic.DynamicFragment;
import com.pelvevio.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import localserver.Store;
import localserver.TroomFixture;

/** The Party tab's categories: each group of room types lists its own rooms; the posts feed is a tab of its own. */
@RunWith(RobolectricTestRunner.class)
public class PartyTabTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void eachCategoryListsItsOwnRooms() throws Exception {
        TroomFixture.liveRoom(Rooms.newUser("聊天房主"), "深夜聊天");
        // Tag "21" puts this room under the second category; the first room keeps whatever tags
        // liveRoom gives it.
        TroomFixture.liveRoom(Rooms.newUser("唱歌房主"), "一起唱").tags = "21";
        ViewPager pager = partyTab(Rooms.signIn(Rooms.newUser("听众")));
        // Page 0 is titled 交友 and should hold the untagged room.
        assertEquals("交友", pager.getAdapter().getPageTitle(0));
        idleUntil("深夜聊天 under 交友", () -> lists(pager, 0, "深夜聊天"));
        // Checked once, right after the wait: the tagged room must not show on page 0.
        assertFalse(lists(pager, 0, "一起唱"));

        // The category strip is found through the pager's root view, and its 娱乐 title is clicked
        // to move to page 1.
        Rooms.withText(pager.getRootView().findViewById(R.id.pager_tabstrip_category), "娱乐").performClick();
        idleUntil("一起唱 under 娱乐", () -> pager.getCurrentItem() == 1 && lists(pager, 1, "一起唱"));
        assertFalse(lists(pager, 1, "深夜聊天"));
    }

    @Test
    public void feedTabShowsThePostsWithThePublishButton() throws Exception {
        TroomFixture.call(Rooms.newUser("bob"), "/moment/create", "description", "雨后的山");
        MainActivity main = Rooms.signIn(Rooms.newUser("读者"));
        ViewPager pager = partyTab(main);
        Rooms.withText(main.findViewById(R.id.pager_tabstrip_category), "动态").performClick();
        // The feed is the last page; with three pages, that is index 2.
        int last = pager.getAdapter().getCount() - 1;
        assertEquals(DynamicFragment.class, ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(last).getClass());
        idleUntil("the post in the feed tab", () -> pager.getCurrentItem() == last && lists(pager, last, "雨后的山"));
        // In the feed the publish button replaces create: publish must be shown and create hidden.
        idleUntil("publish in place of create", () -> main.findViewById(R.id.img_publish_dynamic).isShown()
                && !main.findViewById(R.id.img_create_room).isShown());
    }

    /** Opens the Party tab and waits for its categories: the room-type groups, then the feed. */
    private static ViewPager partyTab(MainActivity main) {
        AppDriver.openTab(main, 1);
        ViewPager pager = main.findViewById(R.id.vp_category);
        // Three pages are expected: two room-type groups and the feed.
        idleUntil("the categories", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        return pager;
    }

    /** Whether a list on the category page at index (laid out) shows a row with text. */
    private static boolean lists(ViewPager pager, int index, String text) {
        // The page fragment's view is null until it is created, which makes lists return false and
        // keeps the callers polling.
        View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        List<RecyclerView> lists = new ArrayList<>();
        if (page != null) {
            Rooms.collect(page, RecyclerView.class, lists);
        }
        for (RecyclerView list : lists) {
            // Each list is laid out before it is searched, and the first hit ends the scan.
            if (Rooms.withText(Rooms.laidOut(list), text) != null) {
                return true;
            }
        }
        return false;
    }
}
