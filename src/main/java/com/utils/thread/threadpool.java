/*
 * Background thread with a Looper that runs registration callbacks. regist() posts a threadinterf
 * to the handler, which calls its regist() on this thread. stop_thread() quits the looper so run()
 * returns.
 */
package com.utils.thread;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nativecore.utils.LogDebug;

public class threadpool extends Thread
{
    @SuppressWarnings("unused")
    private static final String TAG = "threadpool";


    public Handle_ex m_handler = null;

    @SuppressLint("HandlerLeak")
    public class Handle_ex extends Handler
    {
        private Handle_ex()
        {
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == MSG_REGIST)
            {
            	threadinterf pObj = (threadinterf) msg.obj;
            	pObj.regist();
            }
        }
    };

    private static final int MSG_REGIST = 1;

    public int regist(threadinterf data)
    {
        if (data == null)
        {
            return -1;
        }
        // m_handler is set only in run(), so is_started() must be true before regist is called.
        Message msg = m_handler.obtainMessage();
        msg.what = MSG_REGIST;
        msg.obj = data;
        m_handler.sendMessage(msg);
        return 0;
    }

    public int stop_thread()
    {
        if (m_handler != null)
        {
            Looper loop = m_handler.getLooper();
            loop.quit();
        }
        return 0;
    }

    public int un_regist(Handler pHandle)
    {
        if (pHandle != null)
        {
            // A null token removes every pending callback and message of that handler.
            pHandle.removeCallbacksAndMessages(null);
        }
        return 0;
    }

    private boolean m_bIsStarted = false;

    public boolean is_started()
    {
        return m_bIsStarted;
    }

    public void run()
    {

        Looper.prepare();
        m_handler = new Handle_ex();
        // Set after the handler exists, so a true is_started() means regist can post.
        m_bIsStarted = true;
        Looper.loop();
        LogDebug.i("threadpool", "Looper end!=====");
    }

}
