/*
 * An ImageView that forwards most zoom, scale, rotation and listener calls to a PhotoViewAttacher
 * built on itself in the constructor. It adds a flag that skips the attacher's G call on detach
 * when the view is cached in a ViewPager. It also adds a save/restore pair, f then e: f records
 * scale and center offset and blocks new drawables, and e reapplies the saved values on the next
 * drawable set. Exceptions thrown while drawing are caught and the image is cleared instead of
 * crashing.
 */
package uk.co.senab.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.widget.ImageView;

/**
 * A zoomable ImageView. See {@link PhotoViewAttacher} for most of the details on how this class works.
 */
@SuppressLint({"AppCompatCustomView"})
public class PhotoViewEx extends ImageView implements IPhotoView {

    public final PhotoViewAttacher a;
    // Scale type requested before the attacher exists
    public ScaleType b;
    // Keeps the attacher alive when detached (view cached inside a ViewPager)
    public boolean e = false;
    // View state is saved; new drawables are ignored until it is restored
    public boolean c;
    // Saved state is restored on the next drawable set
    public boolean d;
    // Saved scale
    public float f;
    // Saved offset of the view center from the display rect
    public float g;
    public float h;

    public PhotoViewEx(Context context) {
        this(context, null);
    }

    public PhotoViewEx(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoViewEx(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // ImageView applies its image matrix only in MATRIX mode, so that mode is fixed on the
        // ImageView itself, while later requested types go to the attacher through the overridden
        // setScaleType.
        super.setScaleType(ScaleType.MATRIX);
        a = new PhotoViewAttacher(this);

        // The ImageView constructor can call setScaleType before a is assigned; that request was
        // parked in b and is applied once the attacher exists.
        if (null != b) {
            setScaleType(b);
            b = null;
        }
    }

    // Reports whether ViewPager caching is on, which keeps onDetachedFromWindow from calling G on
    // the attacher.
    public boolean b() {
        return e;
    }

    public void setCacheInViewPager(boolean cacheInViewPager) {
        this.e = cacheInViewPager;
    }

    // Must run before e. It sets c so setImageDrawable ignores drawables, sets d so the next
    // accepted drawable triggers e, and records the scale and the view center's offset from the
    // display rect. With a 1000×800 view and the rect at left −200, top −100, g becomes 700 and h
    // becomes 500. With no display rect, the offsets keep their previous values.
    public void f() {
        if (null == a) {
            return;
        }
        c = true;
        d = true;
        f = getScale();
        RectF displayRect = a.getDisplayRect();
        if (null == displayRect) {
            return;
        }
        g = (float) (getWidth() / 2.0 - displayRect.left);
        h = (float) (getHeight() / 2.0 - displayRect.top);
    }

    // Clears c and passes the saved scale to the attacher's i without animation. It then measures
    // the same center offset again and passes the change to h. Continuing the example, a new rect
    // at left −50, top 0 gives 550 and 400, so h receives −150 and −100.
    public void e() {
        if (null == a) {
            return;
        }
        c = false;
        a.i(f, false);
        RectF displayRect = a.getDisplayRect();
        if (null == displayRect) {
            return;
        }
        float dx = (float) (getWidth() / 2.0 - displayRect.left);
        float dy = (float) (getHeight() / 2.0 - displayRect.top);
        a.h(dx - g, dy - h);
    }

    @Override
    public void setRotationTo(float rotationDegree) {
        a.setRotationTo(rotationDegree);
    }

    @Override
    public void setRotationBy(float rotationDegree) {
        a.setRotationBy(rotationDegree);
    }

    @Override
    public boolean c() {
        return a.c();
    }

    @Override
    public void setZoomable(boolean zoomable) {
        a.setZoomable(zoomable);
    }

    @Override
    public Bitmap getVisibleRectangleBitmap() {
        return a.getVisibleRectangleBitmap();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (null != a) {
            a.setScaleType(scaleType);
        } else {
            b = scaleType;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // G runs only when caching is off; the detach itself always reaches ImageView.
        if (!e) {
            a.G();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // An exception from drawing, such as one caused by a recycled bitmap, is logged. The
        // drawable is then cleared so later draws have nothing to fail on, and a garbage
        // collection is requested.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Log.e("photoview", e.getMessage(), e);
            Log.e("photoview", "图片被回收，在此处被捕捉，防止崩溃");
            super.setImageDrawable(null);
            System.gc();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // While state is saved, drawables are dropped rather than queued. The image shown at save
        // time stays until e is called directly or setImageResource clears the flags.
        if (c) {
            return;
        }
        super.setImageDrawable(drawable);
        // a can still be null here because the ImageView constructor may set a drawable before the
        // attacher is created.
        if (null != a) {
            a.l0();
        }
        // Restores only once: d is cleared after e, so only the first accepted drawable after a
        // save triggers the restore.
        if (d) {
            e();
            d = false;
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (null != a) {
            a.l0();
        }
        // Setting a resource discards any saved state: both flags are cleared, so no restore
        // follows and drawables are accepted again.
        c = false;
        d = false;
    }

    @Override
    public void setImageURI(Uri uri) {
        // Unlike setImageResource, a URI leaves the saved-state flags untouched.
        super.setImageURI(uri);
        if (null != a) {
            a.l0();
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        a.setOnLongClickListener(l);
    }

    @Override
    public void a(Matrix matrix) {
        a.a(matrix);
    }

    @Override
    public ScaleType getScaleType() {
        return a.getScaleType();
    }

    @Override
    public boolean k(Matrix finalRectangle) {
        return a.k(finalRectangle);
    }

    @Override
    public Matrix getDisplayMatrix() {
        return null;
    }

    @Override
    public float getMinimumScale() {
        return a.getMinimumScale();
    }

    @Override
    public float getMinScale() {
        return 0.0F;
    }

    @Override
    public float getMaximumScale() {
        return a.getMaximumScale();
    }

    @Override
    public float getMaxScale() {
        return 0.0F;
    }

    @Override
    public float getScale() {
        return a.getScale();
    }

    @Override
    public IPhotoView getIPhotoViewImplementation() {
        return a;
    }

    @Override
    public void setAllowParentInterceptOnEdge(boolean allowParentIntercept) {
        a.setAllowParentInterceptOnEdge(allowParentIntercept);
    }


    @Override
    public void setMinimumScale(float minimumScale) {
        a.setMinimumScale(minimumScale);
    }

    @Override
    public void setMinScale(float minScale) {
    }

    @Override
    public void setMaximumScale(float maximumScale) {
        a.setMaximumScale(maximumScale);
    }

    @Override
    public void setMaxScale(float minScale) {
    }

    @Override
    public void setMediumScale(float mediumScale) {
        a.setMediumScale(mediumScale);
    }

    @Override
    public void setMidScale(float midScale) {
    }

    @Override
    public float getMediumScale() {
        return a.getMediumScale();
    }

    @Override
    public float getNormalScale() {
        return a.getNormalScale();
    }

    @Override
    public void setScale(float scale) {
        a.setScale(scale);
    }

    @Override
    public void i(float scale, boolean animate) {
        a.i(scale, animate);
    }

    @Override
    public void m(float scale, float focalX, float focalY) {
    }

    @Override
    public void d(float scale, float focalX, float focalY, boolean animate) {
        a.d(scale, focalX, focalY, animate);
    }

    @Override
    public void setZoomTransitionDuration(int milliseconds) {
        a.setZoomTransitionDuration(milliseconds);
    }

    @Override
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener l) {
        a.setOnDoubleTapListener(l);
    }

    @Override
    public void setOnScaleChangeListener(PhotoViewAttacher.OnScaleChangeListener onScaleChangeListener) {
        a.setOnScaleChangeListener(onScaleChangeListener);
    }

    @Override
    public void setOnSingleFlingListener(PhotoViewAttacher.OnSingleFlingListener onSingleFlingListener) {
        a.setOnSingleFlingListener(onSingleFlingListener);
    }

    @Override
    public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener) {
        a.setOnMatrixChangeListener(listener);
    }

    @Override
    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        a.setOnPhotoTapListener(listener);
    }

    @Override
    public PhotoViewAttacher.OnPhotoTapListener getOnPhotoTapListener() {
        return a.getOnPhotoTapListener();
    }

    @Override
    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        a.setOnViewTapListener(listener);
    }

    @Override
    public PhotoViewAttacher.OnViewTapListener getOnViewTapListener() {
        return a.getOnViewTapListener();
    }

    @Override
    public RectF getDisplayRect() {
        return a.getDisplayRect();
    }

    @Override
    public void setPhotoViewRotation(float rotationDegree) {
        a.setRotationTo(rotationDegree);
    }

}
