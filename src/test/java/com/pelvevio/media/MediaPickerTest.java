/*
 * Drives the gallery picker end to end. Photos are inserted into Robolectric's MediaStore, with
 * their files written where the provider says. The My tab's room icon starts MediaPrepareActivity
 * for a result, and one photo is tapped, previewed and confirmed. The result then goes back to
 * MainActivity, which makes the server's room cover a /files/ url. Each Activity is built by hand
 * from the intent the previous one queued, and results are passed back with receiveResult.
 */
package com.pelvevio.media;

import static com.pelvevio.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.lib.gallery.ImageNewScanActivity;
import com.fentavex.lib.gallery.MediaPrepareActivity;
import com.fentavex.lib.gallery.data.LocalMediaData;
import com.jalmeren.umi.R;
import com.pelvevio.AppDriver;
import com.pelvevio.SignedIn;
import com.pelvevio.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import localserver.RoomRoutes;
import localserver.TroomFixture;

/** The gallery picker over MediaStore, opened for the room cover on the My tab. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    @After
    public void tearDown() {
        AppDriver.end();
    }

    /** Photos as a camera app saves them: a row inserted into MediaStore (Robolectric's media provider), then its file. */
    private static void insertPhotos(String... names) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // DATE_ADDED is in seconds and grows by one per photo, so each photo gets its own date and
        // later names are newer.
        long added = System.currentTimeMillis() / 1000;
        for (String name : names) {
            // A small solid 64x48 bitmap compressed to JPEG at quality 90; the row's WIDTH, HEIGHT
            // and SIZE match it.
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff22aa66);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            row.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
            row.put(MediaStore.Images.Media.WIDTH, 64);
            row.put(MediaStore.Images.Media.HEIGHT, 48);
            row.put(MediaStore.Images.Media.DATE_ADDED, added++);
            row.put(MediaStore.Images.Media.SIZE, jpeg.size());
            // The insert returns the new row's uri, used to read back where the file is expected.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            // The file where the provider put it.
            try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                // DATA holds the file's absolute path; its folders may not exist yet, so mkdirs
                // runs before the JPEG bytes are written.
                c.moveToFirst();
                File file = new File(c.getString(0));
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(jpeg.toByteArray());
                }
            }
        }
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Measures and lays the list out at exactly 720x1280 px, so it creates child views for
        // findViewById to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void pickAPhotoForTheRoomCover() throws Exception {
        // A one-element array lets the sign-in lambda hand out the room it creates, for the final
        // cover check.
        RoomRoutes.Room[] mine = {null};
        // The signed-in user owns a live room, which gives the My tab its room icon.
        MainActivity main = SignedIn.main(u -> mine[0] = TroomFixture.liveRoom(u, "my room"));
        insertPhotos("IMG_1.jpg", "IMG_2.jpg");
        // Storage permissions are granted before the picker opens, so it can query the inserted
        // photos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.openTab(main, 3);
        AppDriver.idleUntil("the room icon", () -> main.findViewById(R.id.img_room_icon) != null);
        AppDriver.click(main, R.id.img_room_icon);
        // The icon starts the picker for a result; the intent and request code are kept to route
        // the answer back.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaPrepareActivity.class.getName(), asked.intent.getComponent().getClassName());

        MediaPrepareActivity picker = Robolectric.buildActivity(MediaPrepareActivity.class, asked.intent).setup().get();
        RecyclerView grid = picker.galleryFragment.getRecyclerView();
        // Waits until the gallery adapter holds both inserted photos.
        idleUntil("both photos listed", () -> grid.getAdapter() != null && picker.galleryFragment.adapter2.getDataCount() == 2);
        // Clicks the first view with id H0 in the laid-out grid; afterwards confirm is enabled and
        // one photo is selected.
        laidOut(grid).findViewById(com.fentavex.lib.gallery.R.id.H0).performClick();
        assertTrue(picker.confirmView.isEnabled());
        // The selected photo, compared with what the preview shows.
        LocalMediaData picked = picker.galleryFragment.selectedList.get(0);

        // Preview shows the picked photo.
        picker.previewView.performClick();
        ShadowActivity.IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        // Preview starts ImageNewScanActivity for a result; it is built here from that intent.
        ImageNewScanActivity scan = Robolectric.buildActivity(ImageNewScanActivity.class, preview.intent).setup().get();
        assertEquals(picked.path, scan.scanHolder.adapter.getItems().get(0).path);
        scan.onBackPressed();
        // Back from preview sets its result, which is handed to the picker as the system would.
        shadowOf(picker).receiveResult(preview.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        picker.confirmView.performClick();
        // Confirm finishes the picker with RESULT_OK and the picked media.
        idleUntil("the picker to answer", picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // parseResult reads the picked list from the result intent using the original request
        // code; exactly one photo comes back.
        List<LocalMediaData> result = MediaPrepareActivity.parseResult(asked.requestCode, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(1, result.size());
        // Delivers the picker's answer to MainActivity; the server's cover turns into a /files/
        // url once the upload is done.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idleUntil("the new cover on the server", () -> mine[0].cover.contains("/files/"));
    }
}
