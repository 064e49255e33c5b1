/*
 * Wraps one SIMulSegManager, which the constructor always creates, and gates position and duration
 * behind a ready flag. begin sets the flag and delegates. The queries return -1 until begin and
 * again after reset or release. addMedia and set_listen forward without checking the flag.
 */
package com.aldania.entry;

import com.aldania.thumb.SIMulSegManager;
import com.aldania.thumb.SIThumbInfo;
import com.aldania.thumb.SIThumbListen;

public class SIEntry {
    private static final String TAG = "SIEntry";
    private SIMulSegManager m_thumb = null;

    /**
     * The flag is set whatever begin returns. m_thumb is null after release, so begin must not
     * follow release.
     */
    public int begin(int media_type) {
        setReady(true);
        int result = m_thumb.begin(media_type);
        return result;
    }

    public int getCurrentPosition() {
        int pos = -1;
        if (IsReady()) {
            pos = m_thumb.getCurrentPosition();
        }
        return pos;
    }

    public int getDuration() {
        int pos = -1;
        if (IsReady()) {
            pos = m_thumb.getDuration();
        }
        return pos;
    }

    /**
     * The flag is cleared and the manager released and dropped; a second call only clears the
     * flag.
     */
    public void release() {
        setReady(false);

        if(null != m_thumb) {
            m_thumb.release();
            m_thumb = null;
        }
    }

    public void reset() {
        setReady(false);
        if(null != m_thumb) {
            m_thumb.reset();
        }
    }

    public SIEntry(){
        m_thumb = new SIMulSegManager();
    }

    private boolean IsReady() {
        return m_bReady;
    }

    private void setReady(boolean i_Ready) {
        m_bReady = i_Ready;
    }

    private boolean m_bReady = false;

    public void addMedia(SIThumbInfo i_info){
        m_thumb.addMedia(i_info);
    }

    public void set_listen(SIThumbListen i_listen_call){
        m_thumb.set_listen(i_listen_call);
    }
}
