/*
 * Requests runtime permissions through a RequestFragment with no UI, kept in the given
 * FragmentManager under TAG and reused when it is already there. requestEach returns a cold
 * Observable. On each subscription it finds or adds that fragment and answers at once when
 * everything is granted. Otherwise it hands the emitter to the fragment, which stores it under a
 * request code and completes it in onRequestPermissionsResult. Every subscription emits exactly
 * one Permission and then completes.
 */
package com.fentavex.lib.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Asks for runtime permissions through a headless fragment and emits one Permission for all of
 * them together. Already granted permissions are answered at once without asking. Subscribe on
 * the main thread.
 */
public class RxPermissions {

    /**
     * Tag used to find the RequestFragment, so every RxPermissions on the same FragmentManager
     * shares one fragment.
     */
    static final String TAG = "RxPermissions";

    private final FragmentManager fragmentManager;

    public RxPermissions(@NonNull FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull Fragment fragment) {
        // Uses the child manager, so the request fragment is nested under the given fragment.
        fragmentManager = fragment.getChildFragmentManager();
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty array returns true, so requestEach with no permissions emits granted at once.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public Observable<Permission> request(final String... permissions) {
        return requestEach(permissions);
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            // commitNow attaches the fragment synchronously, so requireContext on the next step
            // has a host to read.
            RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
            }
            if (hasPermissions(fragment.requireContext(), permissions)) {
                // name joins the permissions with commas; for example, CAMERA and RECORD_AUDIO
                // give "android.permission.CAMERA,android.permission.RECORD_AUDIO". rationale is
                // false.
                emitter.onNext(new Permission(TextUtils.join(",", permissions), true, false));
                emitter.onComplete();
                return;
            }
            fragment.ask(permissions, emitter);
        });
    }

    public static class RequestFragment extends Fragment {

        private int nextCode = 1;
        private final android.util.SparseArray<ObservableEmitter<Permission>> pending = new android.util.SparseArray<>();

        @SuppressWarnings("deprecation")
        void ask(String[] permissions, ObservableEmitter<Permission> emitter) {
            // The code is masked to 0..255, so it wraps: nextCode 256 gives 0 and 257 gives 1.
            int code = nextCode++ & 0xff;
            pending.put(code, emitter);
            requestPermissions(permissions, code);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // A code with no stored emitter is ignored.
            ObservableEmitter<Permission> emitter = pending.get(requestCode);
            if (emitter == null) {
                return;
            }
            // The emitter is removed before emitting, so it receives one result only.
            pending.remove(requestCode);
            // An empty result means the request was interrupted: nothing was granted.
            boolean granted = grantResults.length > 0;
            boolean rationale = false;
            for (int i = 0; i < permissions.length; i++) {
                // A missing or denied entry clears granted, and rationale becomes true if any
                // denied permission wants one. For example, results [GRANTED, DENIED] give granted
                // false, with rationale taken from the second permission.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    rationale |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            emitter.onNext(new Permission(TextUtils.join(",", permissions), granted, rationale));
            emitter.onComplete();
        }
    }
}
