package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderTextureView;
import com.bralefen.video_render.widget.GiftWidget;
import com.bralefen.video_render.widget.IWidget;
import com.fentavex.biz.base.utils.BizFileUtils;
import com.bribenor.BaseRender;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.room.RoomActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.GiftRoutes;
import localserver.RoomRoutes;
import localserver.Store;
import localserver.TroomFixture;

/**
 * C5 a big gift's effect: the members' rooms download its zip, unpack it and play the webm through
 * RoomGiftPlayManager, BizGiftPlay, GiftWidget and VideoRenderEngine (the GL core is a stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class BigGiftTest {

    private Store.User owner;
    private Store.User sender;
    private RoomRoutes.Room live;

    @After
    public void tearDown() {
        AppDriver.end();
        GiftRoutes.EFFECTS.clear();
        BizFileUtils.deleteRecursive(new File(BizFileUtils.getBaseDir(), "effect_gift"));
    }

    @Test
    public void bigGiftPlaysItsEffect() throws Exception {
        RoomActivity room = enterRoom("大礼物房");
        sendCastle();
        RenderTextureView screen = room.findViewById(R.id.room_gift_play);
        idleUntil("the castle's effect on the gift screen", () -> playing(screen));
        assertTrue(new File(BizFileUtils.getBaseDir(), "effect_gift/castle1/castle1/gift.webm").isFile());
        AppDriver.saveScreen("troom-big-gift", room);
        idleUntil("the effect played out", () -> !playing(screen));
    }

    @Test
    public void brokenEffectsAreSkippedAndFetchedAgain() throws Exception {
        RoomActivity room = enterRoom("坏特效房");
        RenderTextureView screen = room.findViewById(R.id.room_gift_play);
        File folder = new File(BizFileUtils.getBaseDir(), "effect_gift/castle1");
        int served = GiftRoutes.SERVED.get();

        // Bytes that are no zip: nothing is unpacked and nothing plays.
        GiftRoutes.EFFECTS.put("castle1", "not a zip".getBytes(StandardCharsets.UTF_8));
        sendCastle();
        idleUntil("the broken zip fetched", () -> GiftRoutes.SERVED.get() == served + 1);
        AppDriver.settle();
        assertFalse(folder.exists());
        assertFalse(playing(screen));

        // A zip without the webm: it fails to play and its cached folder is deleted.
        GiftRoutes.EFFECTS.put("castle1", GiftRoutes.zip("castle1/config.ini", "[gift]\n".getBytes(StandardCharsets.UTF_8)));
        sendCastle();
        idleUntil("the webm-less zip fetched", () -> GiftRoutes.SERVED.get() == served + 2);
        AppDriver.settle();
        assertFalse(folder.exists());

        // So the next castle fetches its effect again, now whole, and plays it.
        GiftRoutes.EFFECTS.remove("castle1");
        sendCastle();
        idleUntil("the effect fetched again and playing", () -> GiftRoutes.SERVED.get() == served + 3 && playing(screen));
    }

    @Test
    public void bigGiftKeepsItsPlaceWhenTheScreenGrows() throws Exception {
        RoomActivity room = enterRoom("变高房");
        sendCastle();
        TargetScreenSurface screen = ((RenderTextureView) room.findViewById(R.id.room_gift_play)).getScreenSurface();
        idleUntil("the castle's effect laid out", () -> render(screen) != null && render(screen).getViewportHeight() > 0);
        BaseRender render = render(screen);
        int y = render.getViewportY();
        // 100 px taller (as on rotation): the viewport counts from the bottom, so it moves up by 100.
        VideoRenderEngine.INSTANCE.setScreenSurfaceSize(screen, screen.getWidth(), screen.getHeight() + 100);
        idleUntil("the effect moved with the screen's top", () -> render.getViewportY() == y + 100);
    }

    private RoomActivity enterRoom(String name) throws Exception {
        owner = Rooms.newUser("房主");
        sender = Rooms.newUser("土豪");
        live = TroomFixture.liveRoom(owner, name);
        TroomFixture.seat(live, owner, 1);
        Store.User me = Rooms.newUser("观众");
        return Rooms.join(me, live);
    }

    /** Another member sends the castle (a big gift, 1314 coins) to the owner. */
    private void sendCastle() throws Exception {
        Store.setBalance(sender.uid, 1314);
        TroomFixture.call(sender, "/publicRoom/sendGift?giftid=5&feedid=" + live.liveid + "&receiver=" + owner.uid);
        idleUntil("the castle paid", () -> sender.balance == 0);
    }

    /** Whether a gift widget is on the room's gift screen. */
    private static boolean playing(RenderTextureView screen) {
        return gift(screen.getScreenSurface()) != null;
    }

    /** The gift widget on the screen, or null (the engine changes the set on its own thread). */
    private static IWidget gift(TargetScreenSurface screen) {
        try {
            for (IWidget w : new ArrayList<>(screen.getWidgets())) {
                if (w instanceof GiftWidget) {
                    return w;
                }
            }
            return null;
        } catch (ConcurrentModificationException e) {
            return gift(screen);
        }
    }

    /** The render that draws the gift on the screen, or null. */
    private static BaseRender render(TargetScreenSurface screen) {
        IWidget gift = gift(screen);
        return gift == null || gift.getSurface() == null ? null : gift.getSurface().getTargetRender(screen.getScreenSurface());
    }
}
