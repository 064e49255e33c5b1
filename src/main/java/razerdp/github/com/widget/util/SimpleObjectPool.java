/*
 * Fixed-capacity stack of reusable objects. release pushes onto the array and acquire pops the
 * most recently released object, with topIndex pointing at the top slot or -1 when the pool is
 * empty.
 */
package razerdp.github.com.widget.util;

/**
 * 简易pool
 */

public class SimpleObjectPool<T> {
    public int capacity;
    public T[] items;
    public int topIndex = -1;

    public SimpleObjectPool(int capacity) {
        this.capacity = capacity;
        items = (T[]) new Object[capacity];
    }

    public void clear() {
        for (int i = 0; i < items.length; i++) {
            items[i] = null;
        }
        topIndex = -1;
    }

    /**
     * Returns null when the pool is empty, so the caller must then create a new object.
     */
    public synchronized T acquire() {
        if (topIndex != -1 && topIndex <= items.length) {
            T instance = items[topIndex];
            // Clears the slot so the pool keeps no reference to an object it has handed out.
            items[topIndex] = null;
            topIndex--;
            return instance;
        }
        return null;
    }

    public synchronized boolean release(T instance) {
        // Pushes only while a slot is free; once all slots are filled, the object is not kept and
        // false is returned.
        if (topIndex == -1 || topIndex < items.length - 1) {
            items[++topIndex] = instance;
            return true;
        }
        return false;
    }

}
