/*
 * Hands out direct ByteBuffers for decoding. It allocates fresh buffers until maxCount have been
 * created, then reuses the buffers handed back through recycle. Callers check canAcquire, call
 * acquire with the byte size they need, and give the buffer back with recycle. All three take
 * lock, so a producer thread and a consumer thread can share one pool, and clear drops the free
 * list at teardown.
 */
package com.elsalix;

import com.nativecore.utils.LogDebug;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ByteBufferPool {
    public final String tag = "ByteBufferPool";
    public int maxCount;
    public int createdCount = 0;
    public List<ByteBuffer> freeBuffers = null;
    public Object lock = new Object();

    public int clear(){
        if (freeBuffers != null) {
            for (int i=0; i<freeBuffers.size(); i++) {
                ByteBuffer tmp = freeBuffers.remove(0);
            }
            freeBuffers = null;
        }
        return 0;
    }

    /**
     * A null buffer is ignored, and nothing is stored once clear has set the free list to null.
     */
    public int recycle(ByteBuffer buffer){
        synchronized (lock) {
            if (buffer != null) {
                if (freeBuffers != null) {
                    freeBuffers.add(buffer);
                }
            }
        }
        return 0;
    }

    public ByteBufferPool(int count){
        this.maxCount = count;
        freeBuffers = new ArrayList();
    }

    public boolean canAcquire(){
        synchronized (lock)
        {
            if (createdCount < maxCount)
            { return true;}
            if (freeBuffers.size() > 0)
            {return true;}
        }
        return false;
    }

    /**
     * Fresh buffers come first: while createdCount is below maxCount a new buffer of exactly size
     * bytes is made. After that the oldest free buffer is taken and swapped for a new allocation
     * when it is too small; for example, a 100x100 RGBA frame needs 40000 bytes. Returns null when
     * neither case applies.
     */
    public ByteBuffer acquire(int size){
        ByteBuffer buf = null;
        synchronized (lock)
        {
            if (createdCount < maxCount)
            {
                buf = newBuffer(size);
                if (null == buf) return null;
                return buf;
            }
            if (freeBuffers.size() > 0)
            {
                buf = freeBuffers.remove(0);
                if (buf.capacity() < size)
                {
                    buf = allocateDirect(size);
                    if (null == buf) return null;
                }
                return buf;
            }
        }
        return null;
    }

    public final ByteBuffer newBuffer(int size) {
        ByteBuffer tmp = null;
        ++createdCount;
        LogDebug.i(tag, "create buf idx " + createdCount + " total cache " + maxCount);
        tmp = allocateDirect(size);
        return tmp;
    }

    /**
     * A size of zero or less returns null instead of reaching ByteBuffer.allocateDirect, which
     * would throw on a negative capacity.
     */
    public final ByteBuffer allocateDirect( int size) {
        if(size <= 0) {
            return null;
        }
        return ByteBuffer.allocateDirect(size);
    }
}
