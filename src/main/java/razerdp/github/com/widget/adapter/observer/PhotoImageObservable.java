/*
 * Generic observer registry that keeps observers in one list and synchronizes on that list for
 * each change. Registration rejects null and duplicates, and removal rejects null and observers
 * that are not in the list.
 */
package razerdp.github.com.widget.adapter.observer;

import java.util.ArrayList;

/**
 * 被观察者封装
 */

public abstract class PhotoImageObservable<T> {
    /**
     * Public, so subclasses can iterate it; they should lock on it as these methods do.
     */
    public final ArrayList<T> observers = new ArrayList<>();

    /**
     * 注册观察者
     */
    public void registerObserver(T observer) {
        if (null == observer) {
            throw new IllegalArgumentException("观察者为空");
        }
        synchronized (observers) {
            // contains compares with equals, so registering an observer equal to one already
            // present throws IllegalStateException.
            if (observers.contains(observer)) {
                throw new IllegalStateException("观察者已经存在");
            }
            observers.add(observer);
        }
    }

    public void clearObservers() {
        synchronized (observers) {
            observers.clear();
        }
    }

    public void unregisterObserver(T observer) {
        if (null == observer) {
            throw new IllegalArgumentException("观察者为空");
        }
        synchronized (observers) {
            int index = observers.indexOf(observer);
            // Unregistering an observer that is not in the list throws IllegalStateException
            // instead of being ignored.
            if (-1 == index) {
                throw new IllegalStateException("观察者已经存在");
            }
            // Removing by index drops the first equal entry, and registration keeps entries
            // unique.
            observers.remove(index);
        }
    }

}
