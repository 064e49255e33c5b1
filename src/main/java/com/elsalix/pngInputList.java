/*
 * Builds a FIFO of PNG inputs from a numbered file sequence, where each entry covers a range of
 * frame positions. addFrames fills the queue, the decode thread drains it oldest first through
 * poll, and clear drops it at shutdown.
 */
package com.elsalix;

import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.List;

public class pngInputList {
    public class pnginfo {
        public String url;
        public int startFrame;
        public int endFrame;
        public int frameRate;
        public int loopCount;
    }
    /**
     * End position given to the last entry, so its range stays open past the sequence.
     */
    public static final int LAST_FRAME_END = 500;
    public final String tag = "pngInputList";
    public List<pnginfo> frameQueue = null;

    public pngInputList(int max_frames_count){
        frameQueue = new ArrayList();
    }

    public pnginfo poll(){
        if (frameQueue.size() > 0) {
            return frameQueue.remove(0);
        }
        return null;
    }

    /**
     * Entry i covers i*frameSize to i*frameSize+frameSize-1 and reads path followed by index+i and
     * ".png". For example, path "a/img", index 1, frameSize 10 and frameCount 3 give a/img1.png
     * for 0-9, a/img2.png for 10-19 and a/img3.png for 20-LAST_FRAME_END. Always returns 0.
     */
    public int addFrames(String path,  int frameCount, int index, int frameSize,int frate, int loop){
        int nIndex = index;
        for (int i = 0; i < frameCount; ++i) {
            pnginfo info = new pnginfo();
            info.startFrame = i * frameSize;
            info.endFrame = info.startFrame + frameSize -1 ;
            if(i == frameCount -1 ){
                info.endFrame = LAST_FRAME_END;
            }
            info.frameRate = frate;
            info.loopCount = loop;
            String input = path + (nIndex) + ".png";
            info.url = input;
            LogDebug.i(tag, "animation input url" + info.url);
            frameQueue.add(info);
            ++nIndex;
        }
        return 0;
    }

    public int clear(){
        if (frameQueue != null) {
            for (int i=0; i<frameQueue.size(); i++) {
                pnginfo tmp = frameQueue.remove(0);
            }
            frameQueue = null;
        }
        return 0;
    }
}
