/*
 * Runs posted Runnable tasks in order on one background thread that has its own Looper. Callers
 * add tasks to shared lists under m_eventSync and send a message to the inner handler, which
 * drains the lists on the background thread. start() must be called first, because every queue
 * call is ignored until the handler exists. release() sets the quit flag, quits the looper and
 * joins the thread.
 */
package com.utils.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nativecore.utils.LogDebug;

import java.util.ArrayList;

public class BaseThread
{
	@SuppressWarnings("unused")
	private static final String TAG = "BaseThread";
	/**
	 * Null before start() and after release(); the outer queue methods then drop tasks without
	 * error.
	 */
	private InnerThread mThread = null;

	public class InnerThread extends Thread
	{
		@SuppressWarnings("unused")
		private static final String TAG = "InnerThread";
		/**
		 * Created inside run(), so it is bound to the inner thread's looper and every
		 * handleMessage call runs on that thread.
		 */
		public class Handle_ex extends Handler
		{
			private Handle_ex()
			{
			}

			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case MSG_ASYNC_EVENT:
				{
					procAsyncEvent();
					break;
				}
				case MSG_SYNC_EVENT:
				{
					procSyncEvent((SyncInfo) msg.obj);
					break;
				}
				case MSG_ASYNC_TIMER_EVENT:
				{
					procAsyncTimerEvent();
					break;
				}
				}
			}
		};

		public class SyncInfo
		{
			/**
			 * Written by the looper thread and polled by the caller of SyncQueueEvent, hence
			 * volatile.
			 */
			public volatile boolean m_bIsProcEnd;
		};

		private void procAsyncEvent()
		{
			proc_all_event(mEventQueue);
		}

		private void procAsyncTimerEvent()
		{
			if (null != mTimerEvent)
				proc_all_event(mTimerEvent);
		}

		private void procSyncEvent(SyncInfo si)
		{
			proc_all_event(mEventQueue);
			si.m_bIsProcEnd = true;
		}
		
		/**
		 * Reads the size once, so tasks added while this pass runs wait for their own message.
		 * Each task is removed under the lock but run outside it, so a task can queue more work
		 * without blocking. Several messages may share one drained list; later ones find it empty
		 * and stop. The quit flag ends a pass early.
		 */
		private void proc_all_event(ArrayList<Runnable> ri_array)
		{
			int nSize = 0;
			synchronized (m_eventSync)
			{
				nSize = ri_array.size();
			}
			for (int i = 0; i < nSize && m_bIsQuit == false; ++i)
			{
				Runnable ri = null;
				synchronized (m_eventSync)
				{
					if (ri_array.isEmpty())
						break;
					ri = ri_array.remove(0);
				}
				if (ri != null)
				{
					ri.run();
				}
			}
		}

		private static final int MSG_ASYNC_EVENT = 1;
		private static final int MSG_SYNC_EVENT = 2;
		private static final int MSG_ASYNC_TIMER_EVENT = 3;
		/**
		 * Holds at most one task, because each add first removes the pending entry, so only the
		 * latest timer task runs.
		 */
		private ArrayList<Runnable> mTimerEvent = null;
		private ArrayList<Runnable> mEventQueue = new ArrayList<Runnable>();

		private Object m_eventSync = new Object();
		public boolean is_started()
		{
			return m_bIsStarted;
		}

		private volatile boolean m_bIsStarted = false;
		private Handle_ex m_handler = null;

		public void AsyncQueueEvent(Runnable ri)
		{
			if (m_handler != null)
			{
				synchronized (m_eventSync)
				{
					mEventQueue.add(ri);
				}
				m_handler.sendEmptyMessage(MSG_ASYNC_EVENT);
			}
		}

		public void AsyncTimerQueueEvent(Runnable ri)
		{
			if (m_handler != null)
			{
				synchronized (m_eventSync)
				{
					if (null == mTimerEvent)
					{
						mTimerEvent = new ArrayList<Runnable>();
					}
					removeall(mTimerEvent);
					mTimerEvent.add(ri);
				}
				// Dropping an unhandled timer message keeps at most one of them in the looper
				// queue.
				m_handler.removeMessages(MSG_ASYNC_TIMER_EVENT);
				m_handler.sendEmptyMessage(MSG_ASYNC_TIMER_EVENT);
			}
		}

		public void SyncQueueEvent(Runnable ri)
		{
			if (m_handler != null)
			{
				synchronized (m_eventSync)
				{
					mEventQueue.add(ri);
				}
				SyncInfo si = new SyncInfo();
				si.m_bIsProcEnd = false;
				Message msg = m_handler.obtainMessage();
				msg.what = MSG_SYNC_EVENT;
				msg.obj = si;
				m_handler.sendMessage(msg);
				// Polls every millisecond until the looper thread marks this event done or a quit
				// is requested.
				while (false == m_bIsQuit)
				{
					if (si.m_bIsProcEnd)
					{
						LogDebug.i(TAG, "20170419 sync msg end, event queue empty");
						return;
					}
					try
					{
						Thread.sleep(1);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		public void msg_quit()
		{
			m_bIsQuit = true;
			if (m_handler != null)
			{
				synchronized (m_eventSync)
				{
					if (null != mTimerEvent)
					{
						removeall(mTimerEvent);
					}
					if (null != mEventQueue)
					{
						removeall(mEventQueue);
					}
				}
				Looper loop = m_handler.getLooper();
				loop.quit();
			}
		}
		
		private void removeall(ArrayList<Runnable> obj)
		{
			if (null != obj)
			{
				if (obj.isEmpty()) {
				    return; 
				}
				obj.remove(0);
			}
		}
		
		private volatile boolean m_bIsQuit = false;
		public void run()
		{

			Looper.prepare();
			m_handler = new Handle_ex();
			// Set after the handler exists, so once start() returns the queue calls are accepted.
			m_bIsStarted = true;
			Looper.loop();
			LogDebug.i(TAG, "20170427 Looper end!=====");
		}

	};

	public void AsyncQueueEvent(Runnable ri)
	{
		if (mThread != null)
		{
			mThread.AsyncQueueEvent(ri);
		}
	}

	public void AsyncTimerQueueEvent(Runnable ri)
	{
		if (mThread != null)
		{
			mThread.AsyncTimerQueueEvent(ri);
		}
	}

	public void SyncQueueEvent(Runnable ri)
	{
		if (mThread != null)
		{
			mThread.SyncQueueEvent(ri);
		}
	}

	public void release()
	{
		if (mThread != null)
		{
			// Quitting the looper first lets run() return, so join() can complete.
			mThread.msg_quit();
			try
			{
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

	public int start()
	{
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
