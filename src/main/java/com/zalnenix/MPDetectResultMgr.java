/*
 * Keeps detection results ordered by timestamp, so a consumer can fetch the payload for a given
 * frame time and let older entries be trimmed away. addResult inserts an entry through insertItem
 * and logs its type along with the time elapsed since the first result seen. getBufferAt scans for
 * an exact timestamp match and, once enough older entries have built up, removes the oldest ones
 * in a batch. The synchronized methods share the object's monitor to guard the items list.
 */
package com.zalnenix;

import com.nativecore.utils.LogDebug;

import java.util.ArrayList;

public class MPDetectResultMgr {
    public static final String TAG = "MPDetectResultMgr";
    public static final int RESULT_DROP = 1;
    public static final int RESULT_EMPTY = 2;
    public static final int RESULT_VALID = 3;
    public static final int TRIM_COUNT = 5;

    public ArrayList<DetectItem> items = new ArrayList<>();
    public long baseTime = 0;

    public int addResult(int style, long timestamp, byte[] data) {
        insertItem(style, timestamp, data);

        String ss = "detect result ";
        switch (style) {
            case RESULT_DROP:
                ss += "drop time: ";
                break;
            case RESULT_EMPTY:
                ss += "emptytime: ";
                break;
            case RESULT_VALID:
                ss += "valid time: ";
        }
        // A baseTime of zero means unset, so the first result sets the reference point; the logged
        // diff is the elapsed time divided by 1000.
        if(baseTime == 0) {
            baseTime = timestamp;
        }
        ss += "diff: " + (timestamp - baseTime)/1000;
        LogDebug.i(TAG, ss);

        return 0;
    }
    public synchronized byte[] getBufferAt(long timestamp) {
        byte[] res = null;
        DetectItem item;
        int size  = items.size(), idx = 0, count = 0;
        // Counts the entries strictly older than the requested time and stops at the first exact
        // match.
        for(; idx < size; ++idx) {
            item = items.get(idx);
            if(timestamp > item.timestamp) {
                count++;
            }
            if(timestamp == item.timestamp) {
                res = item.data;
                LogDebug.i(TAG, " DTgetBuf style " + item.style);
                break;
            }
        }
        if(idx == size) {
            LogDebug.i(TAG, " DTgetBuf no time ");
        }

        // Because insertItem keeps the list sorted, index 0 is always the oldest. Example: with 12
        // items and a match at index 7, count is 7, so the five oldest entries are removed.
        if(count > TRIM_COUNT && size > 10) {
            for(int i = 0; i < TRIM_COUNT; ++i) {
                items.remove(0);
            }
        }
        return res;
    }
    public final synchronized void insertItem(int style, long timestamp, byte[] data) {
        ArrayList<DetectItem> list = items;
        DetectItem item = new DetectItem(style, timestamp, data);
        int i = 0;
        int size = list.size();
        if (size == 0) {
            list.add(item);
        } else {
            // Moves past every entry with an equal or earlier timestamp, so a duplicate timestamp
            // is placed after the existing ones and getBufferAt returns the earlier entry first.
            while (i < size && timestamp >= list.get(i).timestamp) {
                ++i;
            }
            list.add(i, item);
        }
    }
    public class DetectItem {
        public int style;
        public long timestamp;
        public byte[] data;
        public DetectItem(int stl, long ts, byte[] content) {
            style = stl;
            timestamp = ts;
            data = content;
        }
    }
}
