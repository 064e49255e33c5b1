package razerdp.github.com.baseuilib.widget.imageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A photo in the browser: pinch to zoom, tap, drag down to dismiss, and animations from and back
 * to the rect of the thumbnail it was opened from (screen coordinates).
 */
public class GalleryPhotoView extends AppCompatImageView {

    public interface OnEnterAnimaEndListener {
        void onEnterAnimEnd();
    }

    public interface OnExitAnimaEndListener {
        void onExitAnimEnd();
    }

    private static final long ANIM_DURATION = 300;

    private PhotoViewAttacher.OnDragDismissListener dragDismissListener;
    private PhotoViewAttacher.PhotoViewCallback photoViewCallback;
    private PhotoViewAttacher.OnViewTapListener viewTapListener;
    private boolean dragToDismiss;
    private boolean zoomable = true;
    private boolean cleanOnDetachedFromWindow = true;
    private float scale = 1f;
    private float dragStartY = -1;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public GalleryPhotoView(Context context) {
        this(context, null);
    }

    public GalleryPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(Math.max(1f, Math.min(3f, scale * detector.getScaleFactor())));
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(GalleryPhotoView.this, e.getX(), e.getY());
                    return true;
                }
                return performClick();
            }
        });
    }

    public void setDragToDismiss(boolean dragToDismiss) {
        this.dragToDismiss = dragToDismiss;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            setZoom(1f);
        }
    }

    public void setCenterCropMode(boolean centerCrop) {
        setScaleType(centerCrop ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    public void setCleanOnDetachedFromWindow(boolean clean) {
        cleanOnDetachedFromWindow = clean;
    }

    public void setOnDragDismissListener(PhotoViewAttacher.OnDragDismissListener listener) {
        dragDismissListener = listener;
    }

    public void setPhotoViewCallback(PhotoViewAttacher.PhotoViewCallback callback) {
        photoViewCallback = callback;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /** Drops the picture. */
    public void clean() {
        setImageDrawable(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cleanOnDetachedFromWindow) {
            clean();
        }
    }

    private void setZoom(float zoom) {
        boolean wasZoomed = scale > 1f;
        scale = zoom;
        setScaleX(zoom);
        setScaleY(zoom);
        if (photoViewCallback != null && wasZoomed != (zoom > 1f)) {
            photoViewCallback.a(zoom > 1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomable) {
            scaleDetector.onTouchEvent(event);
        }
        tapDetector.onTouchEvent(event);
        if (dragToDismiss && scale <= 1f && event.getPointerCount() == 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragStartY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = event.getRawY() - dragStartY;
                    if (dragStartY >= 0 && dy > 0) {
                        if (photoViewCallback != null) photoViewCallback.a(true);
                        setTranslationY(dy);
                        if (dragDismissListener != null) dragDismissListener.a(dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float moved = getTranslationY();
                    dragStartY = -1;
                    if (photoViewCallback != null) photoViewCallback.a(false);
                    if (moved > getHeight() / 5f && dragDismissListener != null) {
                        dragDismissListener.dismiss();
                    } else if (moved > 0) {
                        animate().translationY(0).setDuration(ANIM_DURATION).setListener(null).start();
                        if (dragDismissListener != null) dragDismissListener.b();
                    }
                    break;
            }
        }
        return true;
    }

    /** Grows the photo from the thumbnail rect to its own place. */
    public void playEnterAnima(Rect from, OnEnterAnimaEndListener listener) {
        post(() -> {
            Rect self = new Rect();
            if (from == null || !getGlobalVisibleRect(self) || self.width() == 0 || self.height() == 0) {
                if (listener != null) listener.onEnterAnimEnd();
                return;
            }
            setPivotX(0);
            setPivotY(0);
            setTranslationX(from.left - self.left);
            setTranslationY(from.top - self.top);
            setScaleX(from.width() / (float) self.width());
            setScaleY(from.height() / (float) self.height());
            animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(ANIM_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setPivotX(getWidth() / 2f);
                            setPivotY(getHeight() / 2f);
                            if (listener != null) listener.onEnterAnimEnd();
                        }
                    }).start();
        });
    }

    /** Shrinks the photo back to the thumbnail rect while the background fades out. */
    public void playExitAnima(Rect to, View background, OnExitAnimaEndListener listener) {
        Rect self = new Rect();
        if (to == null || !getGlobalVisibleRect(self) || self.width() == 0 || self.height() == 0) {
            if (listener != null) listener.onExitAnimEnd();
            return;
        }
        if (background != null) {
            background.animate().alpha(0).setDuration(ANIM_DURATION).start();
        }
        setPivotX(0);
        setPivotY(0);
        animate().translationX(to.left - self.left + getTranslationX()).translationY(to.top - self.top + getTranslationY())
                .scaleX(to.width() / (float) self.width()).scaleY(to.height() / (float) self.height())
                .setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) listener.onExitAnimEnd();
                    }
                }).start();
    }
}
