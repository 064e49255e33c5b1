/*
 * Runs a hardware encoder from CreateFactory on its own thread. init configures and starts the
 * encoder, then spawns EncEsThread, which calls encode in a loop until told to quit or end of
 * stream is reached. The caller draws frames into the Surface from getSurface and ends input with
 * set_eof. release stops the thread before releasing the encoder and surface.
 */
package com.hw.filter;

import android.view.Surface;

import com.interf.video_cap_interf;

import java.nio.ByteBuffer;

public class HWEncode {
    private static final String TAG = "HWEncode";
    private BaseEncoder m_encode = null;
    private Surface m_surface = null;
    private video_cap_interf m_inter = null;
    private EncEsThread m_thread = null;

    public HWEncode() {
    }

    /**
     * Its flags are volatile because this thread writes them and the caller's thread reads them.
     */
    public class EncEsThread extends Thread {
        private volatile boolean m_bStart = false;
        private volatile boolean m_bIsQuit = false;
        private volatile boolean m_bIsEof = false;
        public BaseEncoder m_encode;
        public video_cap_interf m_interf;

        public EncEsThread(BaseEncoder encode, video_cap_interf inter) {
            m_encode = encode;
            m_interf = inter;
        }

        public boolean is_start() {
            return m_bStart;
        }

        public boolean is_eof() {
            return m_bIsEof;
        }

        /**
         * Only sets the quit flag; release also interrupts and joins the thread.
         */
        public void join_enc() {
            m_bIsQuit = true;
        }

        @Override
        public void run() {
            int nRet = 0;

            m_bStart = true;

            while (!m_bIsQuit) {
                nRet = m_encode.encode();
                // Errors go to the listener and the loop keeps calling encode; only the quit flag,
                // an interrupt or end of stream ends it.
                if (nRet < 0) {
                    if (null != m_interf) {
                        m_interf.onErr(nRet);
                    }
                    continue;
                }
                // 3 means no output was ready, so it waits 5 ms rather than spinning.
                if (nRet == 3) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                } else if (nRet == 1) {
                    m_bIsEof = true;
                    break;
                }
            }
        }
    }

    public ByteBuffer get_vid_extra() {
        if (m_encode == null)
            return null;

        return m_encode.get_vid_extra();
    }

    public int adjust_bitrate(int bitrate) {
        if (m_encode == null)
            return -1;

        return m_encode.adjust_bitrate(bitrate);
    }

    public Surface getSurface() {
        if (m_encode == null)
            return null;

        m_surface = m_encode.getInputSurface();
        return m_surface;
    }

    public void set_eof() {
        if (m_encode != null)
            m_encode.set_eof();
    }

    public int init(video_cap_interf inter, int nWidth, int nHeight,
                    int nBitsRate, int nFrameRate, int nKeyVal, int nEncType) {
        BaseEncoder encoder = CreateFactory.get_encode(0, 0, nEncType);

        m_encode = encoder;
        if (m_encode == null)
            return -1;

        // This result is overwritten by init's below and is never checked.
        int nRet = m_encode.tras_enc_param(nWidth, nHeight, nBitsRate,
                nFrameRate, nKeyVal);

        m_encode.set_listen(inter);
        m_encode.start_record();
        nRet = m_encode.init();

        if (nRet >= 0) {
            m_thread = new EncEsThread(m_encode, inter);

            m_thread.start();

            // wait until the encode thread is running
            while (!m_thread.is_start()) {
                // Polls every 1 ms so that init returns only once run has begun, or once the wait
                // is interrupted.
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        return nRet;
    }

    /**
     * Stops the thread first so encode is no longer running when the encoder is released. The
     * interrupt cuts short a 5 ms sleep, which then ends the loop.
     */
    public int release() {
        if (m_thread != null) {
            try {
                m_thread.join_enc();
                m_thread.interrupt();
                m_thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (m_encode != null) {
            m_encode.release();
            m_encode = null;
        }
        if (null != m_surface) {
            m_surface.release();
            m_surface = null;
        }
        return 0;
    }
}
