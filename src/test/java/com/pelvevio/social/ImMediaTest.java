/*
 * Robolectric tests of private messages beyond plain text, with bob's side driven through the
 * local server's IM routes. photo inserts a media store row and writes a PNG at the path the store
 * gave it. pickInGallery runs the real picker activity from the chat's request, selects those
 * photos and hands the picker's result back to the chat. receivedBy polls bob's inbox until a
 * given number of messages has arrived and parses each one's inner JSON; row and failed read the
 * chat list's view holders after forcing a layout. Other tests cover the profile card over the
 * chat, a web page's bridge call that writes a local message, and image sends that are refused or
 * whose upload fails.
 */
package com.pelvevio.social;

import static com.pelvevio.AppDriver.idleUntil;
import static com.pelvevio.social.Social.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.webview.CommonWebView;
import com.bralefen.webview.SonicWebView;
import com.fentavex.biz.base.jump.IMChatActivityBuilder;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.baseui.photobrowse.dialog.PhotoBrowseDialog;
import com.fentavex.biz.h5.BizH5Activity;
import com.fentavex.biz.im.BizIM;
import com.fentavex.biz.im.BizIMChatActivity;
import com.fentavex.biz.im.chatadapter.holder.ChatLeftImageHolder;
import com.fentavex.biz.im.chatadapter.holder.ChatRightImageHolder;
import com.fentavex.biz.im.data.ImageMessage;
import com.fentavex.biz.im.data.TextMessage;
import com.fentavex.biz.im.data.XMessage;
import com.fentavex.biz.im.view.ImChatListview;
import com.fentavex.lib.gallery.MediaPrepareActivity;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.SignedIn;
import com.pelvevio.dispatch.ActivityH5Dispatch;
import com.pelvevio.dispatch.GlobalDispatchManager;
import com.pelvevio.main.MainActivity;
import com.pelvevio.main.my.UserDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import localserver.ImMediaRoutes;
import localserver.MiscRoutes;
import localserver.Store;

/** Private messages beyond text: images through the picker and upload, the profile card, the web page's message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ImMediaTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void imagesPickedTogetherInTheGalleryReachThePeerAndThePeersImageShowsInTheChat() throws Exception {
        Social.signIn("me");
        Store.User bob = Social.otherUser("bob");
        Social.call(bob, "/im/login", "uid", bob.uid, "sig", bob.timSig);
        BizIMChatActivity chat = openChat(bob);
        pickInGallery(chat, photo(40, 30), photo(30, 40));

        // Heights are gathered as a set, so the test does not depend on which photo arrives first.
        java.util.Set<Integer> heights = new java.util.HashSet<>();
        JSONObject image = null;
        String url = null;
        // Both messages must be images; url2 is itself a JSON string whose url field points at the
        // uploaded copy, which is then downloaded and decoded.
        for (JSONObject each : receivedBy(bob, 2)) {
            assertEquals(XMessage.TYPE_IMAGE, each.getInt("type"));
            image = each;
            url = new JSONObject(each.getString("url2")).getString("url");
            try (InputStream in = new URL(url).openStream()) {
                // The app sends its large copy: 1080 px wide, the photo's aspect kept.
                BufferedImage sent = ImageIO.read(in);
                assertEquals(1080, sent.getWidth());
                heights.add(sent.getHeight());
            }
        }
        // Width scaled to 1080 with aspect kept: the 40x30 photo gives 1080*30/40 = 810, the 30x40
        // photo gives 1080*40/30 = 1440.
        assertEquals(java.util.Set.of(810, 1440), heights);
        // The right-hand image holder is the signed-in user's own image; the wait ends when its
        // message reaches SENT.
        idleUntil("the image to show as sent", () -> row(chat, ChatRightImageHolder.class) != null
                && row(chat, ChatRightImageHolder.class).getImageMessage().sendStatus == XMessage.SendStatus.SENT);

        // bob sends the picture back: it shows on the left and stays in the local database.
        Social.call(bob, "/message/send", "receiver", BizUtils.getUid(), "seqid", "2", "content", image.toString());
        idleUntil("bob's image in the chat", () -> row(chat, ChatLeftImageHolder.class) != null);
        ImageMessage got = (ImageMessage) BizIM.getInstance().loadMessages(bob.uid, Long.MAX_VALUE, 10).stream()
                .filter(m -> m.direction == 0).findFirst().get(); // received, not sent
        assertEquals(url, got.imageUrl);
        row(chat, ChatLeftImageHolder.class).itemView.findViewById(R.id.M4).performClick();
        // The wait ends only when the latest dialog is a PhotoBrowseDialog and it is showing.
        idleUntil("the photo viewer", () -> ShadowDialog.getLatestDialog() instanceof PhotoBrowseDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void profileCardOnTopOfTheChatShowsThePeerAndOpensTheirPage() throws Exception {
        Social.signIn("me");
        Store.User bob = Social.otherUser("bob");
        // The signature is set on the server before the chat opens, so the card on top of the chat
        // can show it.
        bob.signature = "tea and mountains";
        BizIMChatActivity chat = openChat(bob);
        Social.clickable(waitText(chat, "tea and mountains")).performClick();
        UserDetailActivity page = Social.follow(UserDetailActivity.class);
        // The page opened is bob's, identified by the intent's uid extra.
        assertEquals(bob.uid, page.getIntent().getStringExtra("uid"));
    }

    @Test
    public void webPageButtonWritesAMessageIntoTheLocalDatabaseAndTheList() throws Exception {
        Social.signIn("me");
        Store.User bob = Social.otherUser("bob");
        MainActivity main = Social.mainTab(2);
        // The page's query carries receiver and content; Uri.encode escapes the spaces in the
        // text.
        String page = "https://h5.partnerhub.example/im/greeting?receiver=" + bob.uid + "&content=" + Uri.encode("nice to meet you");
        // The page URL is encoded a second time to travel as the url parameter of the app's h5
        // link.
        GlobalDispatchManager.INSTANCE.dispatchUrl(main, "umi://tornenor.com/goto/h5?screen_type=full&url=" + Uri.encode(page));
        BizH5Activity h5 = Social.follow(BizH5Activity.class);
        // SignedIn.find locates the SonicWebView within the activity's view tree.
        SonicWebView web = SignedIn.find(h5.getWindow().getDecorView(), SonicWebView.class);
        String html;
        // The page is fetched here from the last loaded URL, since Robolectric's WebView loads no
        // content and runs no script.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page's button: bridge.invoke(...) as the injected script sends it, through prompt().
        Matcher args = Pattern.compile("bridge\\.invoke\\((.*)\\)'").matcher(html);
        assertTrue(html, args.find());
        // The prompt text is PROTOCOL_PREFIX followed by JSON naming the bridge object, the invoke
        // function and an args array holding the captured arguments.
        String call = CommonWebView.PROTOCOL_PREFIX + "{\"obj\":\"" + SonicWebView.BRIDGE_NAME
                + "\",\"func\":\"invoke\",\"args\":[" + args.group(1) + "]}";
        // A JsPromptResult is built by reflection, with a ResultReceiver that does nothing with
        // the answer.
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class, (JsResult.ResultReceiver) r -> { }));
        // The chrome client must report that it handled the prompt, meaning it took the text as a
        // bridge call.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), call, "", result));
        Social.follow(ActivityH5Dispatch.class);

        waitText(main, "nice to meet you");
        // The first loaded message for bob is the text the page sent.
        TextMessage saved = (TextMessage) BizIM.getInstance().loadMessages(bob.uid, Long.MAX_VALUE, 10).get(0);
        assertEquals("nice to meet you", saved.content);
    }

    @Test
    public void imageToWhoBlockedMeIsUploadedButRefusedAndReachesNobody() throws Exception {
        Store.User me = Social.signIn("me");
        Store.User bob = Social.otherUser("bob");
        Social.call(bob, "/im/login", "uid", bob.uid, "sig", bob.timSig);
        // The block is added after bob's login, so the app's upload still runs and only the
        // message itself is refused.
        bob.blocked.add(me.uid);
        BizIMChatActivity chat = openChat(bob);
        pickInGallery(chat, photo(40, 30));
        idleUntil("the send to fail", () -> failed(chat));
        // A stored file whose key starts with im/ plus the signed-in uid and an underscore shows
        // the image was uploaded despite the refusal.
        assertTrue(MiscRoutes.FILES.keySet().stream().anyMatch(k -> k.startsWith("im/" + me.uid + "_")));
        // Polling with wait 0 returns an empty list: nothing reached bob.
        String inbox = Social.call(bob, "/im/poll", "uid", bob.uid, "sig", bob.timSig, "wait", "0");
        assertEquals(0, new JSONObject(inbox).getJSONObject("data").getJSONArray("list").length());
    }

    @Test
    public void imageThatFailsToUploadIsMarkedAndGoesOutWhenTappedAgain() throws Exception {
        Social.signIn("me");
        Store.User bob = Social.otherUser("bob");
        Social.call(bob, "/im/login", "uid", bob.uid, "sig", bob.timSig);
        BizIMChatActivity chat = openChat(bob);
        // refuseUploads is a static flag on the server routes; it is reset in finally so the
        // refusal cannot carry over into later tests, even when the wait fails.
        ImMediaRoutes.refuseUploads = true;
        try {
            pickInGallery(chat, photo(40, 30));
            idleUntil("the upload to fail", () -> failed(chat));
        } finally {
            ImMediaRoutes.refuseUploads = false;
        }
        // Tapping the failed row's status view and then r0 in the dialog sends the image again,
        // now that uploads are accepted.
        row(chat, ChatRightImageHolder.class).getStatusView().performClick();
        Social.clickInDialog(chat.getString(R.string.r0));
        // bob then receives one image message.
        assertEquals(XMessage.TYPE_IMAGE, receivedBy(bob).getInt("type"));
        idleUntil("the image to show as sent", () -> !failed(chat));
    }

    /** Whether the chat shows my image row with its failed mark. */
    private static boolean failed(BizIMChatActivity chat) {
        ChatRightImageHolder mine = row(chat, ChatRightImageHolder.class);
        // A visible status view is the failed mark; a missing row counts as not failed.
        return mine != null && mine.getStatusView().getVisibility() == View.VISIBLE;
    }

    /** The first row of that kind the chat list shows, or null. */
    private static <T extends RecyclerView.ViewHolder> T row(BizIMChatActivity chat, Class<T> kind) {
        // The list is measured and laid out by hand at 1080x2400 so its rows exist as children
        // before their holders are read.
        RecyclerView list = ((ImChatListview) chat.findViewById(R.id.oa)).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        // Only attached children are checked, in child order, so the first matching holder on
        // screen is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (kind.isInstance(holder)) {
                return kind.cast(holder);
            }
        }
        return null;
    }

    private static BizIMChatActivity openChat(Store.User peer) {
        // Launched from main tab 2, with the peer's nickname as the chat's name.
        IMChatActivityBuilder.create(peer.uid).setUserName(peer.nickname).launch(Social.mainTab(2));
        return Social.follow(BizIMChatActivity.class);
    }

    /** A photo of that size saved into the media store, as a camera app saves it; answers its path there. */
    private static String photo(int width, int height) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        // The size is part of the display name, for example photo40x30.png, so photos of different
        // sizes get different names.
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + width + "x" + height + ".png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        row.put(MediaStore.Images.Media.WIDTH, width);
        row.put(MediaStore.Images.Media.HEIGHT, height);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        String path;
        // The DATA column gives the file path the store assigned to the new row.
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        // The store's file, written straight (its file descriptors need JVM flags the build doesn't set).
        new File(path).getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills the bitmap with a single opaque colour, then saves it as PNG; PNG is lossless, so
        // the quality value of 100 has no effect.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    /** Taps the album button, picks the photos (all the gallery has) in the gallery screen, confirms and hands its answer back. */
    private static void pickInGallery(BizIMChatActivity chat, String... paths) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.O4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chat's request for the picker is read from the shadow and must name
        // MediaPrepareActivity.
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaPrepareActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The picker is built from that same intent; setup takes it through create, start and
        // resume.
        MediaPrepareActivity picker = Robolectric.buildActivity(MediaPrepareActivity.class, asked.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // The camera tile comes first, then the photos, then a blank footer.
        idleUntil("the photos in the gallery", () -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1080);
            // More than paths.length + 1 children means the camera tile and every photo are laid
            // out.
            return grid.getChildCount() > paths.length + 1;
        });
        java.util.Set<String> selected = new java.util.HashSet<>();
        // Children 1 to n are the photos after the camera tile at 0; each tap appends to
        // selectedList, so index i-1 holds the photo just tapped.
        for (int i = 1; i <= paths.length; i++) {
            grid.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            selected.add(picker.galleryFragment.selectedList.get(i - 1).path);
        }
        // Compared as sets, so the order of selection does not matter.
        assertEquals(java.util.Set.of(paths), selected);
        picker.findViewById(R.id.V0).performClick();
        idleUntil("the gallery to answer", picker::isFinishing);
        // The picker must finish with RESULT_OK before its answer is passed on.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result intent is delivered to the chat as the answer to the chat's own
        // request intent.
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next private message user gets: its inner text (type, text, url1, url2). */
    private static JSONObject receivedBy(Store.User user) throws Exception {
        // Waits for at least one message and returns the first one parsed.
        return receivedBy(user, 1).get(0);
    }

    /** The next count private messages user gets. */
    private static java.util.List<JSONObject> receivedBy(Store.User user, int count) throws Exception {
        java.util.List<JSONObject> got = new java.util.ArrayList<>();
        // got keeps filling across polls until it holds count messages; a poll can add more than
        // are needed, and all of them are returned.
        idleUntil(user.nickname + " to get " + count + " messages", () -> {
            try {
                String answer = Social.call(user, "/im/poll", "uid", user.uid, "sig", user.timSig, "wait", "10");
                JSONArray list = new JSONObject(answer).getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    // Each entry's data is Base64 JSON whose text field is itself a JSON string
                    // holding the message body, so it is parsed twice.
                    String data = new String(Base64.getDecoder().decode(list.getJSONObject(i).getString("data")), StandardCharsets.UTF_8);
                    got.add(new JSONObject(new JSONObject(data).getString("text")));
                }
                return got.size() >= count;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return got;
    }
}
