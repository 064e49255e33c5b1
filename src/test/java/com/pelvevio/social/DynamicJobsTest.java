/*
 * Robolectric tests of posts in the feed. Each test signs in and opens main tab 2, then reaches
 * the feed by dispatching the feed app link. pickImage answers the publish screen's image chooser
 * with a generated PNG, and uploaded reports whether the publish screen's image list has any rows.
 * Results are checked on screen and also on the local server's list route through call, which
 * wraps any exception in an AssertionError so it can run inside idleUntil lambdas.
 */
package com.pelvevio.social;

import static com.pelvevio.AppDriver.idleUntil;
import static com.pelvevio.social.Social.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jalmeren.umi.R;
import com.pelvevio.dispatch.GlobalDispatchManager;
import com.pelvevio.dynamic.DynamicActivity;
import com.pelvevio.dynamic.PublishDynamicActivity;
import com.pelvevio.main.MainActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.pelvevio.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import localserver.FeedRoutes;
import localserver.Store;

/** Posts: publish with text and an image, see it first in the feed, like it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DynamicJobsTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void publishWithImageThenSeeItFirstInFeedAndLikeIt() throws Exception {
        Store.User me = Social.signIn("poster");
        MainActivity main = Social.mainTab(2);
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, "umi://tornenor.com/goto/feed");
        DynamicActivity feed = Social.follow(DynamicActivity.class);
        feed.findViewById(R.id.img_publish_dynamic).performClick();
        // follow returns the activity that the publish button's tap started.
        PublishDynamicActivity publish = Social.follow(PublishDynamicActivity.class);
        ((EditText) publish.findViewById(R.id.edit_publish_text)).setText("sunny day");
        pickImage(publish, AppDriver.png("sun.png", 40, 30));
        // The upload is asynchronous, so publishing waits until the image row appears in the
        // publish screen's list.
        idleUntil("the image upload", () -> uploaded(publish));
        publish.findViewById(R.id.btn_publish).performClick();
        idleUntil("the post to be created", publish::isFinishing);
        // Delivers the publish screen's RESULT_OK to the feed by hand, as the answer to the
        // request the feed made; the new post is then awaited on screen.
        shadowOf(feed).receiveResult(new Intent(feed, PublishDynamicActivity.class), Activity.RESULT_OK, null);

        waitText(feed, "sunny day");
        String list = call(me, "/moment/list");
        // An uploaded file path in the server's list shows the image was attached to the post; the
        // whole list text is the failure message.
        assertTrue(list, list.contains("/files/"));
        androidx.recyclerview.widget.RecyclerView rows = feed.findViewById(R.id.rv_dynamics);
        // Row 0 is the newest post, the one just published; its like icon sits inside the row's
        // footer.
        rows.getChildAt(0).findViewById(R.id.dynamic_footer).findViewById(R.id.img_dynamic_like_status).performClick();
        // Polls the server until it reports is_liked true, so the test ends only after the like
        // request has been answered.
        idleUntil("the like", () -> call(me, "/moment/list").contains("\"is_liked\":true"));
    }

    @Test
    public void emptyPostIsRefusedAndAFailedUploadAddsNoImage() throws Exception {
        Store.User me = Social.signIn("poster");
        GlobalDispatchManager.INSTANCE.dispatchUrl(Social.mainTab(2), "umi://tornenor.com/goto/feed");
        Social.follow(DynamicActivity.class).findViewById(R.id.img_publish_dynamic).performClick();
        PublishDynamicActivity publish = Social.follow(PublishDynamicActivity.class);
        // With neither text nor an image, the publish button starts out disabled.
        assertFalse(publish.findViewById(R.id.btn_publish).isEnabled());
        Store.newToken(me); // signed in elsewhere: the upload token is refused
        pickImage(publish, AppDriver.png("sun.png", 40, 30));
        // settle lets the refused upload run its course; afterwards the image list is still empty
        // and the button still disabled.
        com.pelvevio.AppDriver.settle();
        assertFalse(uploaded(publish));
        assertFalse(publish.findViewById(R.id.btn_publish).isEnabled());
    }

    @Test
    public void pullToRefreshAfterThePostsAreDeletedEmptiesTheFeed() throws Exception {
        Store.User me = Social.signIn("poster");
        Social.call(me, "/moment/create", "description", "soon gone");
        GlobalDispatchManager.INSTANCE.dispatchUrl(Social.mainTab(2), "umi://tornenor.com/goto/feed");
        DynamicActivity feed = Social.follow(DynamicActivity.class);
        waitText(feed, "soon gone");
        FeedRoutes.MOMENTS.clear(); // every post deleted on the server (other tests' too)
        ((RefreshLayout) feed.findViewById(R.id.dynamic_pullrefresh)).autoRefresh();
        View empty = feed.findViewById(R.id.dynamic_result_container).findViewById(R.id.D5);
        // isShown is true only when the view and every ancestor are visible, so the wait also
        // covers the result container being visible.
        idleUntil("the empty view", empty::isShown);
        // Zero items means the refresh replaced the earlier list instead of keeping the old row.
        assertEquals("posts left in the list", 0,
                ((androidx.recyclerview.widget.RecyclerView) feed.findViewById(R.id.rv_dynamics)).getAdapter().getItemCount());
    }

    private static boolean uploaded(PublishDynamicActivity publish) {
        // More than zero items means at least one image reached the publish screen; this serves
        // both as a wait condition and in a negative assertion.
        return ((androidx.recyclerview.widget.RecyclerView) publish.findViewById(R.id.rv_publish_images)).getAdapter().getItemCount() > 0;
    }

    private static String call(Store.User me, String path) {
        try {
            // The list route is called with offset set to an empty value, the form these tests use
            // for the first page.
            return Social.call(me, path, "offset", "");
        } catch (Exception e) {
            // AssertionError is unchecked, so callers need no try block, including the lambdas
            // passed to idleUntil.
            throw new AssertionError(e);
        }
    }

    /** What the gallery answers when the user picks the file at path. */
    private static void pickImage(PublishDynamicActivity publish, String path) {
        // Both storage permissions are granted before the chooser is tapped, so the tap does not
        // stop at a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        publish.findViewById(R.id.img_choose_images).performClick();
        // Idling the main looper runs the work that the click posted, before the gallery's answer
        // is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.answerGallery(publish, path);
    }
}
