/*
 * Abstract adapter. Subclasses supply the image count, an ImageView for each position, and the
 * binding of an image into that view. The base class holds one observable that observers register
 * with, and notifyDataSetChanged signals it.
 */
package razerdp.github.com.widget.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import razerdp.github.com.widget.adapter.observer.PhotoAdapterObservable;
import razerdp.github.com.widget.adapter.observer.PhotoBaseDataObserver;

public abstract class PhotoContentsBaseAdapter {

    public PhotoAdapterObservable observable = new PhotoAdapterObservable();

    /**
     * Sends the changed notice before the invalidated one, so observers receive both, in that
     * order, on every call.
     */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
        observable.notifyInvalidated();
    }

    public void registerDataObserver(PhotoBaseDataObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataObserver(PhotoBaseDataObserver observer) {
        observable.unregisterObserver(observer);
    }

    public abstract ImageView getImageView(ImageView recycleView, ViewGroup container, int position);

    public abstract void bindImage(int position, @NonNull ImageView iv);

    public abstract int getCount();
}
