/*
 * Runs PNG animation decoding on a background thread and lets the caller fetch the image for a
 * given position. start3 fills a pngInputList, creates a pngDetailDec with POOL_SIZE buffers and
 * starts elsaLixThread, which feeds inputs to the decoder until the input runs out or a stop is
 * requested. waitFrame runs on the consumer side and discards queued frames whose range has
 * passed. stop joins the thread and then releases both objects.
 */
package com.elsalix;

import com.nativecore.utils.LogDebug;

public class pngQuery {
    /**
     * Producer loop: it waits in 5 ms sleeps while the decoded queue is full, and it ends on empty
     * input, an interrupt or a stop request.
     */
    public class elsaLixThread extends  Thread {
        public volatile boolean started = false;
        public volatile boolean stopRequested = false;
        /**
         * Holds the entry being decoded across failed attempts, so it is not lost when the pool is
         * momentarily empty.
         */
        public pngInputList.pnginfo pending = null;

        public elsaLixThread(){
        }

        @Override
        public void run() {
            started = true;
            while (!stopRequested) {

                if (pngQuery.this.detailDec.isFull()) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    continue;
                }
                if (pending == null)
                {
                    pending = pngQuery.this.inputList.poll();
                    if (null == pending) {
                        LogDebug.i(tag, "decode end"); break;
                    }
                }
                // On a null result, pending stays set and the same entry is retried after 5 ms; it
                // is cleared only after a successful decode.
                if (null == pngQuery.this.detailDec.decodeFrame(pending))
                {
                    try{
                        Thread.sleep(5);
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                else {
                    pending = null;
                }
            }
        }

        public boolean isStarted() {
            return started;
        }
        public void requestStop() {
            stopRequested = true;
        }
    }

    /**
     * Blocks until the head frame covers nCurLine, polling every 2 ms while the queue is empty.
     * Frames whose endFrame is below nCurLine are popped, which frees their buffers for the
     * decoder; for example, with frameSize 10, position 15 pops the 0-9 frame and returns the
     * 10-19 one. Returns null once the decoder reports failure or the thread is interrupted.
     */
    public pngDetailDec.img_png_info waitFrame(int nCurLine)
    {
        while (false == detailDec.hasFailed()) {
            pngDetailDec.img_png_info info = detailDec.peekFrame(nCurLine);
            if (null != info) {
                if (nCurLine > info.endFrame) {
                    detailDec.popFrame();
                }
                else {
                    return info;
                }
            }
            else {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        return null;
    }

    public static final int POOL_SIZE = 2;
    public final String tag = "pngDecode";
    public elsaLixThread decodeThread = null;
    public pngInputList inputList = null;
    public pngDetailDec detailDec = null;
    public pngQuery() {
    }

    /**
     * The flag plus the interrupt end any 5 ms sleep at once. The join makes the thread finish
     * before the input list and the decoder are released beneath it.
     */
    public  int stop(){
        if (decodeThread != null){
            try {
                decodeThread.requestStop();
                decodeThread.interrupt();
                decodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (inputList != null) {
            inputList.clear();
            inputList = null;
        }
        if (detailDec != null) {
            detailDec.release();
            detailDec = null;
        }
        return 0;
    }

    /**
     * An empty path or a non-positive frameCount gives -1. On success it returns 0, and only after
     * the decode thread has set started, which it checks in 1 ms sleeps.
     */
    public int  start3(String path, int frameCount, int index,int frameSize, int frameRate, int loopCount){
        if(path.equals("") || (frameCount <= 0)){
            int nRet = -1;
            LogDebug.e(tag, "movie config err");
            return nRet;
        }
        this.inputList = new pngInputList(0);
        int nRet = this.inputList.addFrames(path,frameCount,index,frameSize,frameRate,loopCount);
        if( nRet < 0)
        {
            return nRet;
        }

        this.detailDec = new pngDetailDec();
        nRet = this.detailDec.init(POOL_SIZE );
        if( nRet < 0)
        {
            return nRet;
        }

        decodeThread = new elsaLixThread();
        decodeThread.start();
        while (!decodeThread.isStarted()) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        return nRet;
    }
}
