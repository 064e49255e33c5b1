/*
 * Publishes one dress-up resource on the local server, then signs a user in and checks that the
 * resource was fetched and unpacked. The check uses the path RoomDressUpManager reports for the
 * file seat_1.png.
 */
package com.pelvevio.troom;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;

import com.pelvevio.AppDriver;
import com.pelvevio.room.manager.RoomDressUpManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.RoomManageRoutes;

/** C18: the app fetches the room dress-up resources at start and unpacks each zip under its hash. */
@RunWith(RobolectricTestRunner.class)
public class RoomDressUpTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void dressUpResourcesAreUnpacked() throws Exception {
        // The resource is published before sign-in so it is already listed when the app fetches at
        // start; its single file seat_1.png holds the bytes of "seat".
        RoomManageRoutes.publishDressUp("site_box_img", "box7", "seat_1.png", "seat".getBytes(StandardCharsets.UTF_8));
        Rooms.signIn(Rooms.newUser("听众"));
        File seat = new File(RoomDressUpManager.Companion.getSiteBoxImagePath("seat_1.png"));
        idleUntil("the unpacked seat frame", seat::isFile);
        // Comparing the contents proves the file on disk is the published one and not just any
        // file at that path.
        assertEquals("seat", new String(Files.readAllBytes(seat.toPath()), StandardCharsets.UTF_8));
    }
}
