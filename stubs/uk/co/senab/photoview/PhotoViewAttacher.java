// Stand-in for the PhotoView library fork (uk.co.senab.photoview, not served by any registry):
// only its listener types are used, by razerdp's GalleryPhotoView. The one-letter names are the
// callers' names.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {
    /** a(disallow): the photo takes the touch (zoomed or dragged), so the parent must not intercept. */
    public interface PhotoViewCallback {
        void a(boolean disallowIntercept);
    }

    /** a(distance) while dragged, b() when the drag is let go and undone, dismiss() past the limit. */
    public interface OnDragDismissListener {
        void a(float dragScale);

        void b();

        void dismiss();
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
