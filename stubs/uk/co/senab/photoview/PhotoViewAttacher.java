// Stand-in for the PhotoView fork the app used (not served): the listener types of a zoomable
// photo view.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

    /** Dragging a photo to dismiss it. */
    public interface OnDragDismissListener {
        /** The drag moved; dragScale is the distance dragged, negative when dragged back. */
        void onDrag(float dragScale);

        /** The drag was let go short of dismissing, the photo springs back. */
        void onRestore();

        void dismiss();
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /** Asks the parent to stop or resume taking touches while the photo is zoomed. */
    public interface PhotoViewCallback {
        void requestDisallowInterceptTouch(boolean disallowIntercept);
    }
}
