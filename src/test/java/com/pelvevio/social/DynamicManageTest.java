/*
 * Robolectric tests of the feed's per-post actions and of recording a voice post. Posts are
 * created directly through the server's create route. openFeed then dispatches the feed link from
 * main tab 2, and row and footer find a post's row by its text, climbing from the matched view to
 * the RecyclerView's direct child. Actions go through the footer's buttons and the dialogs they
 * open, and each outcome is checked against server state (the list route, a post's reports, the
 * blocked set) as well as the screen. The voice tests reach the recorder through openPublish;
 * record then makes a take of a given length by advancing the clock and filling the new recording
 * file.
 */
package com.pelvevio.social;

import static com.pelvevio.AppDriver.idleUntil;
import static com.pelvevio.social.Social.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.base.utils.BizFileUtils;
import com.fentavex.biz.im.BizIMChatActivity;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.dispatch.GlobalDispatchManager;
import com.pelvevio.dynamic.DynamicActivity;
import com.pelvevio.dynamic.PublishDynamicActivity;
import com.pelvevio.main.my.UserDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.FeedRoutes;
import localserver.LocalServer;
import localserver.MiscRoutes;
import localserver.Store;

/** The feed's post actions (delete mine; report, block, chat with, hear another's) and a voice post published. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DynamicManageTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void deleteMyPost() throws Exception {
        Store.User me = Social.signIn("me");
        Social.call(me, "/moment/create", "description", "my old post");
        DynamicActivity feed = openFeed();
        // The more button in the post's footer opens the action dialog, and clickInDialog picks
        // its delete entry by text.
        footer(feed, "my old post").findViewById(R.id.img_dynamic_more).performClick();
        Social.clickInDialog(feed.getString(R.string.biz_im_delete));
        // The row leaves the screen only after the server's answer; the server's list is then
        // checked as well.
        idleUntil("the row to go", () -> Social.findText(feed.getWindow().getDecorView(), "my old post") == null);
        assertFalse(Social.call(me, "/moment/list", "offset", "").contains("my old post"));
    }

    @Test
    public void onlyTheAuthorDeletesAndAPostGoneMeanwhileStays() throws Exception {
        Store.User me = Social.signIn("me");
        Store.User bob = Social.otherUser("bob");
        // feedId pulls the numeric id out of each create response, so the delete route can be
        // called directly with it.
        String bobs = feedId(Social.call(bob, "/moment/create", "description", "not yours"));
        String mine = feedId(Social.call(me, "/moment/create", "description", "gone elsewhere"));
        DynamicActivity feed = openFeed();
        footer(feed, "not yours").findViewById(R.id.img_dynamic_more).performClick();
        // The wait is keyed on report being present, so the absence of delete in the next
        // assertion is not read before the dialog has filled in.
        idleUntil("the menu", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Social.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feed.getString(R.string.biz_im_report)) != null);
        assertNull("only report is offered", Social.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feed.getString(R.string.biz_im_delete)));
        ShadowDialog.getLatestDialog().dismiss();
        // When called directly, the server refuses a delete by someone other than the author with
        // errno 4003.
        assertTrue(Social.call(me, "/moment/delete", "id", bobs).contains("\"errno\":4003"));

        // The post is now gone on the server while the feed still shows it, so the app's own
        // delete below hits a missing post.
        Social.call(me, "/moment/delete", "id", mine); // from another phone
        footer(feed, "gone elsewhere").findViewById(R.id.img_dynamic_more).performClick();
        Social.clickInDialog(feed.getString(R.string.biz_im_delete));
        // The app shows the server's refusal as a toast and keeps the row on screen.
        idleUntil("the refusal", () -> Social.toasted("动态不存在"));
        assertTrue(Social.findText(feed.getWindow().getDecorView(), "gone elsewhere") != null);
    }

    private static String feedId(String created) {
        // Finds "feed_id": followed by digits and returns those digits as text; for example a
        // response holding "feed_id":42 gives "42".
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"feed_id\":(\\d+)").matcher(created);
        assertTrue(created, m.find());
        return m.group(1);
    }

    @Test
    public void reportAPost() throws Exception {
        Store.User me = Social.signIn("me");
        Store.User bob = Social.otherUser("bob");
        Social.call(bob, "/moment/create", "description", "buy my stuff");
        // The stored post is kept so that, after the UI flow, the report it recorded can be read.
        FeedRoutes.Moment post = FeedRoutes.MOMENTS.get(0);
        DynamicActivity feed = openFeed();
        footer(feed, "buy my stuff").findViewById(R.id.img_dynamic_more).performClick();
        Social.clickInDialog(feed.getString(R.string.biz_im_report));
        Social.clickInDialog(feed.getString(R.string.biz_im_report_advertisement));
        idleUntil("the report", () -> Social.toasted(feed.getString(R.string.biz_im_report_success)));
        // reports maps each reporter's uid to the reason text; the expected value is the
        // advertisement label the dialog offered.
        assertEquals(feed.getString(R.string.biz_im_report_advertisement), post.reports.get(me.uid));
    }

    /** The feed has no block entry of its own: the author's page (from the post's avatar) has it. */
    @Test
    public void blockTheAuthorFromTheirPage() throws Exception {
        Store.User me = Social.signIn("me");
        Store.User bob = Social.otherUser("bob");
        Social.call(bob, "/moment/create", "description", "bob was here");
        DynamicActivity feed = openFeed();
        row(feed, "bob was here").findViewById(R.id.dynamic_header).findViewById(R.id.kc).performClick();
        UserDetailActivity page = Social.follow(UserDetailActivity.class);
        page.findViewById(R.id.tv_topbar_righttext).performClick();
        Social.clickInDialog(page.getString(R.string.biz_im_black));
        Social.clickInDialog(R.id.y1);
        // The block is confirmed on the server side, in the signed-in user's blocked set.
        idleUntil("bob to be blocked", () -> me.blocked.contains(bob.uid));
        // The feed is opened again so the list is fetched after the block. settle lets that load
        // finish, because on a screen that has not loaded yet the absence check would pass for the
        // wrong reason.
        DynamicActivity again = openFeed();
        AppDriver.settle();
        assertNull(Social.findText(again.getWindow().getDecorView(), "bob was here"));
    }

    @Test
    public void chatWithTheAuthor() throws Exception {
        Social.signIn("me");
        Store.User bob = Social.otherUser("bob");
        Social.call(bob, "/moment/create", "description", "say hi to me");
        DynamicActivity feed = openFeed();
        footer(feed, "say hi to me").findViewById(R.id.img_publisher_sayhi).performClick();
        BizIMChatActivity chat = Social.follow(BizIMChatActivity.class);
        // The chat opens for the post's author, whose uid arrives as the intent's userId extra.
        assertEquals(bob.uid, chat.getIntent().getStringExtra("userId"));
    }

    /** The clip is fetched from the server, then played: the bar counts down from its length. */
    @Test
    public void playAVoicePost() throws Exception {
        // Every media source reports a 5000 ms duration with no preparation delay, so the player
        // has a length to count down from.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Social.signIn("me");
        Store.User bob = Social.otherUser("bob");
        // The server serves these 2048 bytes at /files/voice/bob.m4a; the test needs only the
        // fetch to succeed, because the length comes from the media info above.
        MiscRoutes.FILES.put("voice/bob.m4a", new byte[2048]);
        // start(0) supplies the local server's port for the clip URL; the sound JSON gives the
        // post a length of 5 seconds.
        Social.call(bob, "/moment/create", "description", "hear me", "sound",
                "{\"type\":\"sound\",\"url\":\"http://127.0.0.1:" + LocalServer.start(0) + "/files/voice/bob.m4a\",\"second\":5}");
        View bar = row(openFeed(), "hear me").findViewById(R.id.dynamic_audio_bar);
        TextView time = bar.findViewById(R.id.tv_play_time);
        // Before anything plays, the bar shows the post's second field, 5, with the ″ mark.
        assertEquals("5″", time.getText().toString());
        bar.findViewById(R.id.btn_play_audio).performClick();
        // Once playback has run for a second the text reads 4″, which shows the countdown runs
        // from the length.
        idleUntil("the clip to play", () -> "4″".equals(time.getText().toString()));
    }

    @Test
    public void publishAVoicePost() throws Exception {
        Store.User me = Social.signIn("poster");
        DynamicActivity feed = openFeed();
        PublishDynamicActivity publish = openPublish(feed);
        // A 5000 ms take, which passes; the 2000 ms take in aTooShortClipIsRefused is refused.
        record(publish, 5000);
        // y4 is looked up inside the recorder view, so a view with the same id elsewhere on the
        // screen is not the one picked.
        View send = publish.findViewById(R.id.audio_recorder).findViewById(R.id.y4);
        idleUntil("the take", send::isShown);
        send.performClick();
        // The play container shows once the recording has been uploaded and attached to the post
        // being written.
        idleUntil("the upload", () -> publish.findViewById(R.id.audio_play_container).isShown());
        publish.findViewById(R.id.btn_publish).performClick();
        idleUntil("the post to be created", publish::isFinishing);

        String list = Social.call(me, "/moment/list", "offset", "");
        // The server's post carries an uploaded file under /files/umi-pic/ and "second":5, taken
        // from the 5000 ms take.
        assertTrue(list, list.contains("/files/umi-pic/") && list.contains("\"second\":5"));
        shadowOf(feed).receiveResult(new Intent(feed, PublishDynamicActivity.class), Activity.RESULT_OK, null);
        RecyclerView rows = feed.findViewById(R.id.rv_dynamics);
        // The new post counts as found only when row 0 shows the poster's nickname in its header
        // and has a visible audio bar.
        idleUntil("the voice post in the feed", () -> rows.getChildCount() > 0
                && "poster".equals(((TextView) rows.getChildAt(0).findViewById(R.id.dynamic_header).findViewById(R.id.fw)).getText().toString())
                && rows.getChildAt(0).findViewById(R.id.dynamic_audio_bar).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTooShortClipIsRefused() throws Exception {
        Social.signIn("poster");
        PublishDynamicActivity publish = openPublish(openFeed());
        record(publish, 2000);
        idleUntil("the refusal", () -> Social.toasted(publish.getString(R.string.audio_record_too_short)));
        // After the refusal the recorder's Ma view is shown again, and no take is offered for
        // playback.
        assertTrue(publish.findViewById(R.id.audio_recorder).findViewById(R.id.Ma).isShown());
        assertFalse(publish.findViewById(R.id.audio_play_container).isShown());
    }

    private static PublishDynamicActivity openPublish(DynamicActivity feed) {
        feed.findViewById(R.id.img_publish_dynamic).performClick();
        PublishDynamicActivity publish = Social.follow(PublishDynamicActivity.class);
        // RECORD_AUDIO is granted before the record button is tapped, then the looper is idled so
        // the recorder view is in place on return.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        publish.findViewById(R.id.img_record_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return publish;
    }

    /** Starts recording, lets millis of the clock pass while the microphone fills the file, stops. */
    private static void record(PublishDynamicActivity publish, long millis) throws Exception {
        View recorder = publish.findViewById(R.id.audio_recorder);
        // Earlier tests' takes may still lie in the same folder: this take is the file that is new.
        List<File> before = takes();
        recorder.findViewById(R.id.Ma).performClick();
        File[] take = {null};
        idleUntil("the recorder's file", () -> {
            List<File> files = takes();
            // File.equals compares paths, so removeAll leaves only the files that were absent
            // before the tap.
            files.removeAll(before);
            // If more than one new file appears, the first one listed is used; listFiles gives no
            // guaranteed order.
            take[0] = files.isEmpty() ? null : files.get(0);
            return take[0] != null;
        });
        // Robolectric's MediaRecorder writes nothing: what an AAC recorder leaves in its output file.
        Files.write(take[0].toPath(), new byte[4096]);
        // The wait ends once the uptime clock is millis past this point; for example 5000 gives a
        // take of five seconds of uptime.
        long end = SystemClock.uptimeMillis() + millis;
        idleUntil("the recording", () -> SystemClock.uptimeMillis() >= end);
        Thread.sleep(500); // start and stop taps count half a second apart on the wall clock
        recorder.findViewById(R.id.m9).performClick();
        // Idling here makes the effects of the second tap (the send view or the refusal toast)
        // visible to the caller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<File> takes() {
        // Only files whose names start with tempim_ count as takes; listFiles returns null when
        // the folder is missing or cannot be read, which becomes an empty list.
        File[] files = new File(BizFileUtils.getTmpAudioDir()).listFiles((d, n) -> n.startsWith("tempim_"));
        // A new ArrayList is returned because Arrays.asList is fixed-size and record calls
        // removeAll on the result.
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    private static DynamicActivity openFeed() {
        GlobalDispatchManager.INSTANCE.dispatchUrl(Social.mainTab(2), "umi://tornenor.com/goto/feed");
        return Social.follow(DynamicActivity.class);
    }

    /** The feed row showing text. */
    private static View row(DynamicActivity feed, String text) {
        View row = waitText(feed, text);
        // Climbs parents from the matched text view until the parent is the RecyclerView, so the
        // result is the whole row item.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View footer(DynamicActivity feed, String text) {
        return row(feed, text).findViewById(R.id.dynamic_footer);
    }
}
