/*
 * Checks how PermissionManager.requestRecordAudioPermission reports the system dialog's answer.
 * Each test builds a resumed FragmentActivity and makes the request. answer then finds the system
 * request Robolectric recorded and feeds back a grant or a denial. The third test grants the
 * permission in advance and expects success with no system request at all. Every callback is
 * appended to results, so each test expects exactly one entry.
 */
package com.fentavex.lib.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.fentavex.biz.baseui.permission.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Recording permission: the system dialog's answer reaches PermissionManager's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionManagerTest {

    /**
     * Callbacks are recorded in order, so a one-element list proves exactly one callback fired and
     * which one.
     */
    private final List<String> results = new ArrayList<>();

    private final PermissionManager.PermissionRequestCallBack callback = new PermissionManager.PermissionRequestCallBack() {
        @Override
        public void onSuccess() {
            results.add("granted");
        }

        @Override
        public void onDenied() {
            results.add("denied");
        }
    };

    private void answer(FragmentActivity activity, int grant) {
        // The first idle lets the request posted by PermissionManager reach the activity before
        // the shadow is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("the system was asked", request);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // The request's own code and permissions are passed back with one grant value, one for the
        // single permission checked above. The later idle lets the callback that this result
        // triggers run before the test asserts.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantCallsOnSuccess() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionManager.requestRecordAudioPermission(activity, callback);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("granted"), results);
    }

    @Test
    public void denyCallsOnDenied() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionManager.requestRecordAudioPermission(activity, callback);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("denied"), results);
    }

    @Test
    public void alreadyGrantedAnswersWithoutAsking() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Granting at the application shadow before the request makes the permission count as
        // already held.
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionManager.requestRecordAudioPermission(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("granted"), results);
        // null shows that the system dialog was never asked for.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
