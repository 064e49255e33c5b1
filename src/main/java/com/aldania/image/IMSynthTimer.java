/*
 * Paces frames for an IMSynthListen. setImgListen must come before begin. begin reads the frame
 * rate and duration from the listener. Each procFrame then passes the current time and frame index
 * to the listener and advances both. The time is recomputed from the index each step rather than
 * summed, so integer rounding does not build up.
 */
package com.aldania.image;

import com.nativecore.utils.LogDebug;

public class IMSynthTimer
{
	private static final String TAG = "IMSynthTimer";

	private int             m_frameRate = 8;
	private int             m_nCurrentIdx = 0;
	private int             m_nCurrentTime = 0;
	private int             m_nDuration = -1;

	private IMSynthListen	m_img_listen = null;

	public int begin()
	{
		// Returns -1 when there is no listener or the frame rate is not positive.
		int ret = -1;
		
		if( m_img_listen != null )
		{
			m_frameRate = m_img_listen.getFrameRate();
			if (m_frameRate <= 0)
			{
				LogDebug.e(TAG, "framerate <= 0 " + m_frameRate);
			}
			else
			{
				m_nDuration = m_img_listen.getDuration();
				LogDebug.i(TAG, "framerate " + m_frameRate + " duration " + m_nDuration);
				ret = 0;
			}
		}

		return ret;
	}
	
	public int procFrame()
	{
		int ret = 1;

		LogDebug.i(TAG, "proFrame currentIdx " + m_nCurrentIdx);

		// A non-positive duration means there is no end time
		if (m_nCurrentTime >= m_nDuration && m_nDuration > 0)
			return ret;

		ret = m_img_listen.procFrame(m_nCurrentTime, m_nCurrentIdx);
		// On a listener error the index stays put, so the same frame is requested again.
		if (ret < 0)
		{
			LogDebug.e(TAG, "proFrame err");
			return ret;
		}

		LogDebug.i(TAG, "20171018 proFrame render currentIdx " + m_nCurrentIdx + " time " + m_nCurrentTime);
		// At 8 fps, going from index 2 to 3 gives 3*1000/8 = 375 ms.
		m_nCurrentTime = (++m_nCurrentIdx) * 1000 / m_frameRate;

		return ret;
	}

	public void release()
	{
		reset();

		LogDebug.i(TAG, "release");
	}

	public int getCurTime()
	{
		return m_nCurrentTime;

	}

	public int getCurrentPosition()
	{
		return m_nCurrentTime;
	}

	public int getDuration()
	{
		return m_nDuration;
	}

	public int getFrameIdx()
	{
		return m_nCurrentIdx;
	}

	public int getPreRendTime()
	{
		return m_nCurrentTime;
	}

	public void reset()
	{
		// This rewinds playback only; the listener, frame rate and duration are kept.
		m_nCurrentIdx = 0;
		m_nCurrentTime = 0;
	}

	public void setImgListen(IMSynthListen listen)
	{
		m_img_listen = listen;
	}
}
