/*
 * Checks full-screen photo browsing. Another user posts two photos on the local server, and the
 * feed is opened through a feed link. Tapping the first post's image opens PhotoBrowseDialog; a
 * fake drag swipes to the second photo, and back closes the dialog while the feed stays open.
 * Photos are PNG bytes put in MiscRoutes.FILES, and views are measured and laid out by hand at
 * 720x1280 px so that lists and pagers have children and a width.
 */
package com.pelvevio.photo;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.baseui.photobrowse.dialog.PhotoBrowseDialog;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.SignedIn;
import com.pelvevio.dispatch.GlobalDispatchManager;
import com.pelvevio.dynamic.DynamicActivity;
import com.pelvevio.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import localserver.MiscRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** A post's photos full-screen: tap one in the feed, swipe to the next, back closes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PhotoBrowseTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    /** A photo the server holds under /files/name; its url. */
    private static String photo(String name, int color) {
        // A solid 80x60 bitmap, matching width 80 and height 60 in the post's resource JSON.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Stored under photos/name and served at /files/photos/name, which is the url returned.
        MiscRoutes.FILES.put("photos/" + name, png.toByteArray());
        return System.getProperty("umi.server") + "/files/photos/" + name;
    }

    private static void layout(View view) {
        // Forces measure and layout at 720x1280 px so the list creates its rows and the pager
        // knows its width for dragging.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    @Test
    public void aPostsPhotosOpenFullScreenAndSwipe() throws Exception {
        MainActivity main = SignedIn.main();
        Store.User friend = Store.userByMobile(AppDriver.newMobile(), true);
        friend.nickname = "photographer";
        String a = photo("a.png", 0xff3366cc);
        String b = photo("b.png", 0xffcc6633);
        // The resource field is a JSON array of two image items, each using its full url as its
        // thumbnail too.
        String resource = "[{\"type\":\"image\",\"url\":\"" + a + "\",\"thumb\":\"" + a + "\",\"width\":80,\"height\":60},"
                + "{\"type\":\"image\",\"url\":\"" + b + "\",\"thumb\":\"" + b + "\",\"width\":80,\"height\":60}]";
        // Posted as the friend, so the signed-in user's feed holds another user's post.
        TroomFixture.call(friend, "/moment/create", "description", "two photos", "resource", resource);

        GlobalDispatchManager.INSTANCE.dispatchUrl(main, "umi://tornenor.com/goto/feed");
        DynamicActivity feed = AppDriver.follow(DynamicActivity.class);
        RecyclerView rows = feed.findViewById(R.id.rv_dynamics);
        View[] image = {null};
        // Lays out again on each poll, since rows arrive only after the feed's data does; the
        // first row's image view is the one tapped.
        idleUntil("the post's photos", () -> {
            layout(rows);
            image[0] = rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(R.id.img_dynamic_pic);
            return image[0] != null;
        });
        image[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoBrowseDialog);
        PhotoBrowseDialog browse = (PhotoBrowseDialog) ShadowDialog.getLatestDialog();
        assertTrue(browse.isShowing());
        layout(browse.getWindow().getDecorView());
        // Two pages, one per photo, with the indicator on the first.
        assertEquals(2, browse.browseView.viewPager.getAdapter().getCount());
        assertEquals(0, browse.browseView.indicator.getCurrentSelection());

        // A swipe to the left: the next photo, the indicator follows.
        browse.browseView.viewPager.beginFakeDrag();
        // Ten drags of -60 px move the pager 600 px to the left across its 720 px width, and
        // endFakeDrag then settles on the next page.
        for (int i = 0; i < 10; i++) {
            browse.browseView.viewPager.fakeDragBy(-60);
        }
        browse.browseView.viewPager.endFakeDrag();
        idleUntil("the second photo", () -> browse.browseView.viewPager.getCurrentItem() == 1);
        assertEquals(1, browse.browseView.indicator.getCurrentSelection());

        // Back closes only the dialog; the feed behind it must not finish.
        browse.onBackPressed();
        idleUntil("the browser to close", () -> !browse.isShowing());
        assertFalse(feed.isFinishing());
    }
}
