// Stand-in for the FriendCircle sample's baseuilib (not served): the photo of the full-screen
// photo browser. Pinch or double tap zooms it, a zoomed photo pans, an unzoomed one can be dragged
// away to dismiss it, a tap is reported, and it can fly in from (and back to) the on-screen rect
// of the thumbnail it was opened from.
package razerdp.github.com.baseuilib.widget.imageview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryPhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private static final long ANIM_DURATION = 250;

    private boolean dragToDismiss;
    private boolean zoomable = true;
    private boolean cleanOnDetachedFromWindow = true;
    private PhotoViewAttacher.OnDragDismissListener dragDismissListener;
    private PhotoViewAttacher.OnViewTapListener viewTapListener;
    private PhotoViewAttacher.PhotoViewCallback photoViewCallback;
    private float scale = 1f;
    private float dragY;
    private boolean dragging;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public interface OnEnterAnimaEndListener {
        void onEnterAnimEnd();
    }

    public interface OnExitAnimaEndListener {
        void onExitAnimEnd();
    }

    public GalleryPhotoView(Context context) {
        this(context, null);
    }

    public GalleryPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (hasOnClickListeners()) {
                    performClick();
                } else if (viewTapListener != null) {
                    viewTapListener.onViewTap(GalleryPhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomable) {
                    setZoom(scale > 1f ? 1f : 2f);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    float maxX = getWidth() * (scale - 1) / 2;
                    float maxY = getHeight() * (scale - 1) / 2;
                    setTranslationX(clamp(getTranslationX() - distanceX, maxX));
                    setTranslationY(clamp(getTranslationY() - distanceY, maxY));
                } else if (dragToDismiss && e2.getPointerCount() == 1) {
                    dragging = true;
                    dragY -= distanceY;
                    setTranslationY(dragY);
                    float shrink = Math.max(0.5f, 1f - Math.abs(dragY) / (getHeight() * 2f + 1));
                    setScaleX(shrink);
                    setScaleY(shrink);
                    if (dragDismissListener != null) {
                        dragDismissListener.onDrag(dragY);
                    }
                }
                return true;
            }
        });
    }

    private static float clamp(float value, float max) {
        return Math.max(-max, Math.min(max, value));
    }

    private void setZoom(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        }
        if (photoViewCallback != null) {
            photoViewCallback.requestDisallowInterceptTouch(scale > 1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomable) {
            scaleDetector.onTouchEvent(event);
        }
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            finishDrag();
        }
        return true;
    }

    /**
     * Dragged past a sixth of its height the photo is dismissed; else it springs back.
     */
    private void finishDrag() {
        dragging = false;
        if (Math.abs(dragY) > getHeight() / 6f && dragDismissListener != null) {
            dragDismissListener.dismiss();
        } else {
            animate().translationY(0).scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION).start();
            if (dragDismissListener != null) {
                dragDismissListener.onRestore();
            }
        }
        dragY = 0;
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
        setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    public void setCleanOnDetachedFromWindow(boolean clean) {
        cleanOnDetachedFromWindow = clean;
    }

    public void setOnDragDismissListener(PhotoViewAttacher.OnDragDismissListener listener) {
        dragDismissListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setPhotoViewCallback(PhotoViewAttacher.PhotoViewCallback callback) {
        photoViewCallback = callback;
    }

    /**
     * Where the untransformed view sits on screen.
     */
    private int[] baseLocation() {
        int[] location = new int[2];
        View parent = (View) getParent();
        if (parent != null) {
            parent.getLocationOnScreen(location);
        }
        location[0] += getLeft();
        location[1] += getTop();
        return location;
    }

    /**
     * Moves and scales the view so it covers rect on screen (null or empty: no change).
     */
    private boolean placeOver(Rect rect, boolean animate, Runnable end) {
        if (rect == null || rect.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int[] base = baseLocation();
        float tx = rect.centerX() - (base[0] + getWidth() / 2f);
        float ty = rect.centerY() - (base[1] + getHeight() / 2f);
        float sx = rect.width() / (float) getWidth();
        float sy = rect.height() / (float) getHeight();
        if (animate) {
            animate().translationX(tx).translationY(ty).scaleX(sx).scaleY(sy).setDuration(ANIM_DURATION)
                    .withEndAction(end).start();
        } else {
            setTranslationX(tx);
            setTranslationY(ty);
            setScaleX(sx);
            setScaleY(sy);
        }
        return true;
    }

    public void playEnterAnima(final Rect from, final OnEnterAnimaEndListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (placeOver(from, false, null)) {
                    animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onEnterAnimEnd();
                                    }
                                }
                            }).start();
                } else if (listener != null) {
                    listener.onEnterAnimEnd();
                }
            }
        });
    }

    public void playExitAnima(Rect to, View background, final OnExitAnimaEndListener listener) {
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExitAnimEnd();
                }
            }
        };
        if (background != null) {
            background.animate().alpha(0f).setDuration(ANIM_DURATION).start();
        }
        if (!placeOver(to, true, end)) {
            end.run();
        }
    }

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
}
