/*
 * Decodes single PNG files into RGBA-sized direct buffers and keeps the results in a short queue
 * for a consumer. decodeFrame runs on the producer side: it takes a buffer from the pool, decodes
 * through the native codec and appends the frame under lock. peekFrame and popFrame run on the
 * consumer side, and popFrame hands the pixels back to the pool. init must run before any other
 * method, and release tears down both the pool and the queue.
 */
package com.elsalix;

import com.nativecore.core.pngcodec;
import com.nativecore.utils.LogDebug;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class pngDetailDec {
    /**
     * One decoded image, plus the frame range, rate and loop count copied from its input entry.
     */
    public class img_png_info{
        public int width;
        public int height;
        public ByteBuffer pixels;
        public int frameRate;
        public int loopCount;
        public int startFrame;
        public int endFrame;
    }

    public final String tag = "pngDetailDec";
    public ByteBufferPool pool = null;
    public List<img_png_info> frames = null;
    public Object lock = new Object();
    public int maxFrames = 2;
    /**
     * Set when the codec cannot open a file or fails to decode it, and never cleared; the
     * consumer's wait loop stops once it is set.
     */
    public boolean hasError = false;

    public img_png_info decodeFrame(pngInputList.pnginfo cur)
    {
        // Returns null before opening the codec when the pool has nothing to give, so the caller
        // can retry the same entry later.
        if (false == pool.canAcquire()) return null;
        pngcodec codec = new pngcodec();
        long handle = codec.init(cur.url);
        if (0 == handle) {
            hasError = true;
            LogDebug.e(tag, "png code handle err");
            return null;
        }
        final int width = codec.width(handle);
        final int height = codec.height(handle);
        // Four bytes per pixel; for example, 320x240 gives 307200 bytes.
        final int nSize = width * height * 4;
        ByteBuffer buf = pool.acquire(nSize);
        if (null == buf) {
            codec.release(handle);
            LogDebug.e(tag, "m_buf_list no buffer");
            return null;
        }
        // Once init has returned a handle, it is released on every exit path: no buffer, success
        // and decode failure.
        int ret = codec.decode(handle, buf, nSize, 0);
        if (ret >= 0) {
            img_png_info info = new img_png_info();
            info.width = width;
            info.height = height;
            info.startFrame = cur.startFrame;
            info.endFrame = cur.endFrame;
            info.loopCount = cur.loopCount;
            info.frameRate = cur.frameRate;
            info.pixels = buf;
            codec.release(handle);
            synchronized (lock) {
                frames.add(info);
            }
            return info;
        }
        else{
            hasError = true;
            codec.release(handle);
            // On decode failure the buffer goes back to the pool so it is not lost.
            pool.recycle(buf);
            LogDebug.e(tag, "png decode err");
            return null;
        }
    }

    public boolean isFull(){
        synchronized (lock) {
            if(frames.size() >= maxFrames){
                return true;
            }else
            {
                return false;
            }
        }
    }

    public  int release(){
        if(pool !=null){
            pool.clear();
            pool=null;
        }
        if (frames != null) {
            for (int i=0; i<frames.size(); i++) {
                img_png_info tmp = frames.remove(0);
            }
            frames = null;
        }

        return 0;
    }

    /**
     * The pool size and the queue limit are both count, so at most count decoded frames wait at
     * once.
     */
    public int init(int count){
        this.pool=new ByteBufferPool(count);
        frames = new ArrayList();
        maxFrames = count;
        return 0;
    }

    /**
     * Returns the oldest queued frame without removing it, or null when the queue is empty.
     */
    public img_png_info peekFrame(int nIndex) {
        synchronized (lock) {
            if (frames.size() > 0) {
                   return frames.get(0);
            }
            return null;
        }
    }

    /**
     * Requires a non-empty queue, because get(0) throws on an empty list; the head's buffer is
     * recycled before the frame is removed.
     */
    public int popFrame(){
        synchronized (lock) {
            img_png_info tmp = frames.get(0);
            pool.recycle(tmp.pixels);
            frames.remove(0);
           return 0;
        }
    }

    public boolean hasFailed(){
        return hasError;
    }
}
