/*
 * Calls a listener's onProc() in a loop on one background thread until the listener reports an end
 * or release() is called. start() stores the listener, starts the thread and waits until it runs.
 * release() sets the quit flag, interrupts the thread and joins it.
 */
package com.utils.thread;

import com.nativecore.utils.LogDebug;

public class BaseThreadPool
{
	private static final String TAG = "BaseThreadPool";
	public interface thread_pool_listen
	{
		public int onProc();

	}

	private thread_pool_listen m_listen = null;

	private InnerThread mThread = null;

	public class InnerThread extends Thread
	{
		private static final String TAG = "InnerThread";
		private volatile boolean m_bIsStarted = false;
		private volatile boolean m_bIsQuit = false;

		public boolean is_started()
		{
			return m_bIsStarted;
		}

		public void msg_quit()
		{
			m_bIsQuit = true;
		}

		public void run()
		{
			m_bIsStarted = true;

			while (m_bIsQuit == false)
			{
				// A negative result (failure) or 1 (end of stream) stops the loop. A result of 3
				// pauses 5 ms before the next call, and any other value calls again at once.
				int nRet = m_listen.onProc();
				if (nRet < 0)
				{
					LogDebug.e(TAG, "listen onproc fail");
					break;
				}
				else if (nRet == 1)
				{
					LogDebug.e(TAG, "listen onproc CODEC_EOF");
					break;
				}
				else if (nRet == 3)
				{
					try
					{
						Thread.sleep(5);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						break;
					}
				}
			}
		}

	};

	public void release()
	{
		if (mThread != null)
		{
			mThread.msg_quit();
			try
			{
				// The interrupt cuts short a 5 ms pause, which then also ends the loop.
				mThread.interrupt();
				mThread.join();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			LogDebug.i(TAG, "thread join end");
			mThread = null;
		}
	}

	public int start(thread_pool_listen listen)
	{
		if (listen == null)
		{
			LogDebug.e(TAG, "thread pool listen null");
			return -1;
		}
		m_listen = listen;
		mThread = new InnerThread();
		mThread.start();
		while (!mThread.is_started())
		{
			try
			{
				Thread.sleep(1);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				break;
			}
		}
		return 0;
	}

}
