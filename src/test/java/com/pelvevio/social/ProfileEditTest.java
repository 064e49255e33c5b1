/*
 * Robolectric tests that drive the app's profile, follower, portrait, voice-matching and
 * room-search screens against the local server's Store and ProfileRoutes maps. Each test signs in
 * through Social, opens a main tab or a deep link, clicks through to the next activity, and then
 * waits with idleUntil until the server-side state or the screen shows the expected value.
 * openEdit waits for the My tab's network calls to settle before opening the editor. uploadVoice
 * pushes a voice through the upload routes the same way the app does. invoke plays the web page's
 * side of the app bridge, so the voice page can be driven without running any script.
 */
package com.pelvevio.social;

import static com.pelvevio.AppDriver.idleUntil;
import static com.pelvevio.social.Social.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.biz.baseui.wheel.WheelView;
import com.fentavex.lib.utils.DateUtils;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.main.MainActivity;
import com.pelvevio.main.my.MyFragment;
import com.pelvevio.main.my.UserEditActivity;
import com.pelvevio.main.my.friends.MyFriendsActivity;
import com.pelvevio.SignedIn;
import com.pelvevio.main.search.SearchActivity;
import com.pelvevio.main.search.SearchAllRoomActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.pelvevio.dispatch.GlobalDispatchManager;
import com.pelvevio.shengjian.ShengjianActivity;
import com.pelvevio.shengjian.bean.AudioMatchInfo;
import com.pelvevio.shengjian.h5.ShengjianH5Activity;
import com.pelvevio.shengjian.manager.MineAudioPlayer;
import com.bralefen.webview.CommonWebView;
import com.bralefen.webview.SonicWebView;
import com.fentavex.biz.base.utils.BizFileUtils;
import com.pelvevio.virtual.PortraitPeopleSelectDialog;
import com.pelvevio.virtual.PortraitSetActivity;
import com.pelvevio.virtual.PortraitShareDialog;
import com.fentavex.hualian.databinding.ActivityPortraitSetBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import localserver.ProfileRoutes;
import localserver.Store;
import localserver.TroomFixture;

/** Editing my profile, my followers, my virtual portrait, sound matching and room search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProfileEditTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, including one that fails partway, so AppDriver.end is
        // always reached before the next test signs in again.
        AppDriver.end();
    }

    /** The My tab's edit button, once the tab has my info from /user/getUserInfo. */
    private static UserEditActivity openEdit(Store.User me) {
        // Index 3 is the My tab; its nickname view is the signal that the user info has arrived.
        MainActivity main = Social.mainTab(3);
        TextView nickname = main.findViewById(R.id.tv_my_nickname);
        // The tab shows the info kept from before first, then the server's.
        okhttp3.Dispatcher http = com.zenredex.lib.net.OkHttpClientHelper.getClient().dispatcher();
        // A matching nickname alone could be the kept copy rather than the server's. Waiting until
        // the OkHttp dispatcher has no running or queued calls as well means a late response
        // cannot redraw the tab after the editor opens.
        idleUntil("my info on the My tab", () -> me.nickname.equals(nickname.getText().toString())
                && http.runningCallsCount() == 0 && http.queuedCallsCount() == 0);
        // Drains the main looper so the callbacks posted by those finished responses run before
        // the edit button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_profile_edit).performClick();
        return Social.follow(UserEditActivity.class);
    }

    @Test
    public void avatarGenderSignAndBirthdayAreStoredAndShownAgain() throws Exception {
        Store.User me = Social.signIn("me");
        // Only the month wheel moves below, so the year and day of this value carry through:
        // 2000-05-20 becomes 2000-10-20.
        me.birthday = "2000-05-20"; // set at sign-up
        UserEditActivity edit = openEdit(me);

        edit.findViewById(R.id.edit_sex_layout).performClick();
        edit.genderDialog.womanView.performClick();
        // Tapping the woman option has to reach the server as "F" in the stored user's gender.
        idleUntil("the gender on the server", () -> "F".equals(me.gender));

        edit.findViewById(R.id.edit_sign_layout).performClick();
        edit.signDialog.signEdit.setText("hello there");
        edit.signDialog.submitView.performClick();
        idleUntil("the sign on the server", () -> "hello there".equals(me.signature));

        edit.findViewById(R.id.edit_constell_layout).performClick();
        // Lets the birthday dialog show before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup pickers = (android.view.ViewGroup) edit.birthdayDialog.birthdayView.getParent();
        // Each child of the pickers' parent must be shown exactly when it is birthdayView, so a
        // second picker showing on top fails here.
        for (int i = 0; i < pickers.getChildCount(); i++) { // only the picker the screen listens to shows
            assertEquals(pickers.getChildAt(i) == edit.birthdayDialog.birthdayView, pickers.getChildAt(i).isShown());
        }
        ((WheelView) edit.birthdayDialog.birthdayView.findViewById(R.id.id_month)).setCurrentItem(9); // October
        // The finish button sends the date that the wheels currently select.
        edit.birthdayDialog.birthdayView.findViewById(R.id.tv_finish).performClick();
        idleUntil("the birthday on the server", () -> "2000-10-20".equals(me.birthday));

        edit.findViewById(R.id.img_my_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The permissions are granted before the album entry is tapped, so the tap goes on to the
        // gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView avatars = edit.avatarDialog.findViewById(R.id.rv_avatars);
        // Searching for the empty text forces a layout, so getChildAt returns real rows
        // afterwards.
        Social.findText(avatars, ""); // lays the grid out
        avatars.getChildAt(0).performClick(); // the album entry
        shadowOf(Looper.getMainLooper()).idle();
        // Answers the gallery request with a generated 40×40 PNG named face.png.
        AppDriver.answerGallery(edit, AppDriver.png("face.png", 40, 40));
        // The upload counts as done once the stored avatar URL contains the server's /files/ path.
        idleUntil("the uploaded avatar on the server", () -> me.avatar.contains("/files/"));

        // Reopening the editor reloads from the server, so each value below has made a round trip.
        UserEditActivity again = openEdit(me);
        assertEquals(again.getString(R.string.female_gender), again.sexView.getText().toString());
        assertEquals("hello there", again.signView.getText().toString());
        // The screen shows the star sign worked out from the birthday, so the expected text comes
        // from the same DateUtils call.
        assertEquals(DateUtils.getZodiacByDate("2000-10-20"), again.constellView.getText().toString());
        assertEquals(me.avatar, again.userInfo.avatar);

        // Wheel indexes start at 0: day 30 is the 31st and month 1 is February. The year 2000 is a
        // leap year, so a 31st in February has to land on the 29th.
        again.findViewById(R.id.edit_constell_layout).performClick(); // the 31st, then February
        shadowOf(Looper.getMainLooper()).idle();
        ((WheelView) again.birthdayDialog.birthdayView.findViewById(R.id.id_day)).setCurrentItem(30);
        ((WheelView) again.birthdayDialog.birthdayView.findViewById(R.id.id_month)).setCurrentItem(1);
        again.birthdayDialog.birthdayView.findViewById(R.id.tv_finish).performClick();
        // Waiting only for a change, then asserting the exact date, makes a wrong date fail with
        // both values instead of a timeout.
        idleUntil("the new birthday on the server", () -> !"2000-10-20".equals(me.birthday));
        assertEquals("2000-02-29", me.birthday);
    }

    @Test
    public void followersTabShowsWhoFollowsMe() throws Exception {
        Store.User me = Social.signIn("me");
        Store.User fan = Social.otherUser("fanbob");
        // The fan follows me through the server route directly, not through the UI.
        Social.call(fan, "/follow/add", "uid", me.uid);
        MainActivity main = Social.mainTab(3);
        // The follower count opens the friends screen, and page 1 of its pager must be the one
        // selected.
        main.findViewById(R.id.user_followers_num).performClick();
        MyFriendsActivity friends = Social.follow(MyFriendsActivity.class);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) friends.findViewById(R.id.vp_fragments)).getCurrentItem());
        waitText(friends, "fanbob");
    }

    @Test
    public void portraitIsAppliedKeptAndShared() throws Exception {
        Store.User me = Social.signIn("me");
        MainActivity main = Social.mainTab(3);
        main.findViewById(R.id.v_portrait_add).performClick();
        PortraitSetActivity set = Social.follow(PortraitSetActivity.class);
        // The binding is a private field of the activity, so it is read by reflection.
        ActivityPortraitSetBinding b = ReflectionHelpers.getField(set, "binding");
        b.imageFour.performClick();
        PortraitPeopleSelectDialog select = SignedIn.dialog(set, PortraitPeopleSelectDialog.class);
        RecyclerView people = select.getBinding().peopleList;
        // The people list fills from the server; the test waits for all three entries before
        // laying it out.
        idleUntil("the people", () -> people.getAdapter().getItemCount() == 3);
        Social.findText(people, ""); // lays the grid out
        // Child 1 is the second person, whose id the server must record as "102".
        people.getChildAt(1).performClick();
        // textOne acts as the save button: it turns on after a new choice and off once that choice
        // is saved.
        assertTrue(b.textOne.isEnabled());
        b.textOne.performClick();
        idleUntil("the portrait on the server", () -> ProfileRoutes.PORTRAITS.containsKey(me.uid));
        assertEquals("102", ProfileRoutes.PORTRAITS.get(me.uid).get("id"));
        assertFalse(b.textOne.isEnabled());
        // Lets the save's follow-up work finish before the same person is picked again.
        AppDriver.settle();
        people.getChildAt(1).performClick(); // the saved person again: nothing new to save
        assertFalse("save offered for the saved person", b.textOne.isEnabled());

        MainActivity later = Social.mainTab(3);
        later.findViewById(R.id.iv_portrait).performClick();
        ActivityPortraitSetBinding b2 = ReflectionHelpers.getField(Social.follow(PortraitSetActivity.class), "binding");
        // avatarThree showing means the reopened screen has loaded the portrait it kept.
        idleUntil("my portrait shown again", b2.avatarThree::isShown);
        // Searching only MyFragment's view keeps the tap away from another view that uses the same
        // id.
        SignedIn.fragment(later, MyFragment.class).getView().findViewById(R.id.iv_share).performClick(); // not the Find tab's
        PortraitShareDialog share = SignedIn.dialog(later, PortraitShareDialog.class);
        idleUntil("the portrait on the card", share.getBinding().backgroundImage::isShown);
        idleUntil("my name on the card", () -> me.nickname.equals(share.getBinding().tipText.getText().toString()));
        share.getBinding().shareText.performClick(); // the card's picture goes to WeChat, which this device lacks
        // The share must end with the share_not_supported toast rather than a crash or silence.
        idleUntil("the answer", () -> Social.toasted(later.getString(R.string.share_not_supported)));
    }

    @Test
    public void soundMatchDealsOthersVoicesAndMyLikeReachesTheServer() throws Exception {
        Store.User me = Social.signIn("me");
        Store.User bob = Social.otherUser("voicebob");
        // Gives the hall at least one other person's card to deal.
        uploadVoice(bob);

        MainActivity main = Social.mainTab(0);
        // The deep link opens the sound-matching hall.
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, "umi://tornenor.com/goto/sound_matching");
        ShengjianActivity hall = Social.follow(ShengjianActivity.class);
        waitText(hall, "voicebob");
        assertTrue(Social.toasted("先录一段声音吧"));
        hall.findViewById(R.id.bottom_right_view).performClick(); // no voice of mine yet: asked to record one
        // Confirming the dialog opens the voice page that SignedIn.open picks up next.
        Social.clickInDialog(hall.getString(R.string.shengjian_to_now));

        ShengjianH5Activity page = SignedIn.open(ShengjianH5Activity.class);
        // The page's script calls are replayed in order: start recording, stop, upload, then
        // match.
        invoke(page, "umi_recordStarted", "{\"filename\":\"mine.m4a\"}");
        invoke(page, "umi_recordStoped", "{}");
        // The file goes under the base dir's tmpaudio folder, with the filename given to
        // umi_recordStarted.
        File voice = new File(BizFileUtils.getBaseDir() + "tmpaudio/mine.m4a");
        Files.write(voice.toPath(), "my voice".getBytes(StandardCharsets.UTF_8)); // what the microphone heard
        invoke(page, "umi_uploadAudioFile", "{\"path\":\"" + voice.getPath() + "\"}");
        // Matching is only asked for after the server holds my voice.
        idleUntil("my voice on the server", () -> ProfileRoutes.VOICES.containsKey(me.uid));
        invoke(page, "umi_soundMatch", "{}");

        ShengjianActivity again = Social.follow(ShengjianActivity.class);
        waitText(again, "voicebob");
        // Until hasOwnAudio is set, the right button takes the record-first path seen above
        // instead of liking.
        idleUntil("my voice known to the hall", () -> again.swipeManager.hasOwnAudio);
        // The uid is read before the click, so the check looks at the card that was liked.
        String liked = again.swipeManager.getCurrentItem().uid; // the top card (voices of other tests too)
        again.findViewById(R.id.bottom_right_view).performClick();
        idleUntil("the like on the server", () -> ProfileRoutes.VOICES.get(liked).likes.contains(me.uid));

        // Back on the voice page I play my voice and close the page while it plays: the player is released.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        invoke(page, "umi_audioStarted", "{\"path\":\"" + voice.getPath() + "\"}");
        // The player is reached through the listener of the last audio-focus request, which is the
        // MineAudioPlayer.
        MineAudioPlayer player = (MineAudioPlayer) shadowOf(page.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        MediaPlayer playing = player.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(playing).getState());
        ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(page), "controller")).pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void moreRoomsOfASearchListsThemPageByPage() throws Exception {
        Social.signIn("me");
        // Twelve rooms match "lantern", which is more than the first page of ten.
        for (int i = 1; i <= 12; i++) {
            TroomFixture.liveRoom(Social.otherUser("host" + i), "lantern " + i);
        }
        MainActivity main = Social.mainTab(1);
        idleUntil("the party tab", () -> main.findViewById(R.id.img_search) != null);
        main.findViewById(R.id.img_search).performClick();
        SearchActivity search = Social.follow(SearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_keyword)).setText("lantern");
        search.findViewById(R.id.btn_search).performClick();
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        // Waits until the result list holds four items before tapping its first row.
        idleUntil("the room section", () -> results.getAdapter().getItemCount() == 4);
        Social.findText(results, ""); // lays the list out
        results.getChildAt(0).performClick(); // the section's "more"

        SearchAllRoomActivity all = Social.follow(SearchAllRoomActivity.class);
        RecyclerView rooms = all.findViewById(R.id.rv_search_result);
        idleUntil("the first page", () -> rooms.getAdapter().getItemCount() == 10);
        ((RefreshLayout) all.findViewById(R.id.search_pullrefresh)).autoLoadMore();
        // Loading more must bring in the remaining two rooms, giving 10 + 2 = 12.
        idleUntil("the next page", () -> rooms.getAdapter().getItemCount() == 12);
    }

    @Test
    public void editRefusesAnEmptyOrUnchangedNameAndCutsALongSign() throws Exception {
        Store.User me = Social.signIn("me");
        UserEditActivity edit = openEdit(me);
        edit.findViewById(R.id.edit_name_layout).performClick();
        edit.nameDialog.nameEdit.setText("");
        edit.nameDialog.submitView.performClick();
        // An empty name is refused with a toast.
        assertTrue(Social.toasted(edit.getString(R.string.user_edit_tip_name_cannot_be_empty)));
        edit.nameDialog.nameEdit.setText("me");
        edit.nameDialog.submitView.performClick();
        // Submitting the current name is refused with a different toast.
        assertTrue(Social.toasted(edit.getString(R.string.user_edit_tip_name_not_modified)));

        edit.findViewById(R.id.edit_sign_layout).performClick();
        edit.signDialog.signEdit.setText("a".repeat(250));
        // 250 characters are typed, but the field keeps only 240, and the counter shows that cap.
        assertEquals("240/240", edit.signDialog.editSizeView.getText().toString());
        edit.signDialog.submitView.performClick();
        idleUntil("the sign on the server", () -> me.signature.length() == 240);
        // The refused name edits must not have changed the stored nickname.
        assertEquals("me", me.nickname);
    }

    @Test
    public void soundHallNeverDealsMyOwnVoiceNorOneIPassedOn() throws Exception {
        Store.User me = Social.signIn("me");
        uploadVoice(me);
        uploadVoice(Social.otherUser("voicebob"));
        uploadVoice(Social.otherUser("voicecarol"));
        MainActivity main = Social.mainTab(0);
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, "umi://tornenor.com/goto/sound_matching");
        ShengjianActivity hall = Social.follow(ShengjianActivity.class);
        // At least two cards are needed, and voices uploaded by other tests may also be dealt.
        idleUntil("the cards", () -> uids(hall).size() >= 2); // other tests' voices too
        Set<String> dealt = uids(hall);
        // My own uploaded voice must never be dealt to me.
        assertFalse(dealt.contains(me.uid));
        String passed = hall.swipeManager.getCurrentItem().uid;
        // The left button passes on the top card, and the server records that in SWIPED.
        hall.findViewById(R.id.bottom_left_view).performClick();
        idleUntil("the pass on the server", () -> ProfileRoutes.SWIPED.containsKey(me.uid));

        GlobalDispatchManager.INSTANCE.dispatchUrl(main, "umi://tornenor.com/goto/sound_matching");
        ShengjianActivity again = Social.follow(ShengjianActivity.class);
        // The reopened hall must deal exactly the first set minus the card that was passed on.
        dealt.remove(passed);
        idleUntil("the cards but the one passed on", () -> uids(again).equals(dealt));
    }

    /** The users whose cards the hall holds (it asks again, and appends, when few are left). */
    private static Set<String> uids(ShengjianActivity hall) {
        Set<String> uids = new HashSet<>();
        // Reads the cards the swipe adapter currently holds.
        for (AudioMatchInfo.MatchListBean card : hall.swipeManager.adapter.getItems()) {
            uids.add(card.uid);
        }
        return uids;
    }

    /** A voice u recorded on the voice page, uploaded as the app uploads it (token, bytes, URL). */
    private static void uploadVoice(Store.User u) throws Exception {
        // A format template where %s becomes the action (getToken, put, getCdnUrl) and the file is
        // named after the user's uid.
        String name = "/s3upload/%s?bucket=audio&filename=" + u.uid + ".m4a";
        // The token sits in the response's data object, keyed by the file name.
        String token = com.google.gson.JsonParser.parseString(Social.call(u, String.format(name, "getToken")))
                .getAsJsonObject().getAsJsonObject("data").get(u.uid + ".m4a").getAsString();
        // Sends the voice bytes as the "sound" part, along with the token from the previous call.
        Social.call(u, String.format(name, "put") + "&token=" + token, "sound", "a voice");
        // The CDN URL call completes the upload in the same order the app uses.
        Social.call(u, String.format(name, "getCdnUrl"));
    }

    /** The page's script calling the app's bridge: bridge.invoke(method, "", params) through prompt(). */
    private static void invoke(Activity page, String method, String params) {
        // Finds the page's SonicWebView in the window's view tree.
        SonicWebView web = SignedIn.find(page.getWindow().getDecorView(), SonicWebView.class);
        // Builds the prompt message: the protocol prefix, then JSON that names the bridge object,
        // the invoke function and the arguments [method, "", params]. JSONObject.quote turns
        // params into an escaped JSON string.
        String call = CommonWebView.PROTOCOL_PREFIX + "{\"obj\":\"" + SonicWebView.BRIDGE_NAME
                + "\",\"func\":\"invoke\",\"args\":[\"" + method + "\",\"\"," + org.json.JSONObject.quote(params) + "]}";
        // The JsPromptResult is built by reflection, with a receiver that ignores the answer.
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class, (JsResult.ResultReceiver) r -> { }));
        // The chrome client has to report that it handled the prompt.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), call, "", result));
        // Runs the work the bridge posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
