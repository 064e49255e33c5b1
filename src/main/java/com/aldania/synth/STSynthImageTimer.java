/*
 * Steps an IMSynthTimer image source one frame per SynthRunProc call, run by its own
 * BaseThreadPool worker when it is the main time reference and by an outside caller otherwise,
 * paced through the STTimeSyncCb listener. begin reads the time-sync listener, PCM listener and
 * mix flag to decide whether to build a SUSilencePCM that feeds silent audio through the two inner
 * adapters, so those setters belong before begin. Completion and errors found while stepping are
 * posted to an EventHandler, so the STSingleListen hears them on the looper captured at
 * construction. reset and release stop the worker and clear the ready and completion flags.
 */
package com.aldania.synth;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.interf.pcm_cap_interf;
import com.aldania.image.IMSynthTimer;
import com.aldania.utils.SUSilencePCM;
import com.aldania.utils.SUSpeedCb;
import com.nativecore.utils.LogDebug;
import com.utils.base.UrlAttr;
import com.utils.thread.BaseThreadPool;

import java.nio.ByteBuffer;

public class STSynthImageTimer extends STAbstractSynth
{
	private static final String TAG = "STSynthImageTimer";

	private static final int IMG_MSG_COMPLETE = 2;
	private static final int IMG_MSG_ERR      = 3;
	
	private boolean             m_bMainRef      = false;
    private STTimeSyncCb        m_timesync_cb   = null;
    
    private STSingleListen      m_ui_synth_listen = null;
    
    private BaseThreadPool      m_thread =    null;
    private IMSynthTimer        m_synth_img = null;
    
    private SUSilencePCM        m_silenc_pcm = null;
    
    private boolean             m_bReady        = false;
    private boolean             m_bSendComplete = false;
    
    private boolean			    m_bAudMix	    = false;
    
    private pcm_cap_interf      m_ui_pcm_listen = null;
    
    /**
     * Adapter handed to SUSilencePCM; while audio mixing is off it drops PCM data and returns 0
     * instead of reaching the UI listener.
     */
    private pcm_cap_interf      m_inner_pcm_interf = new pcm_cap_interf()
    {
		@Override
		public int onCapPCM(ByteBuffer buffer, int len, long time, int framenum) {

			if (!is_aud_mix()) 
			{
				return 0;
			}

			return m_ui_pcm_listen.onCapPCM(buffer, len, time, framenum);
		}
		@Override
		public int onPCMInfoReady(int channels, int samplert, int bits) {
			
			int nret = 0;
			
			if (is_aud_mix()) 
			{
				nret = m_ui_pcm_listen.onPCMInfoReady(channels, samplert, bits);
			}
			
			LogDebug.i(TAG, "pcm info channels " + channels + " samplert " + samplert + " bits " + bits);
			
			return nret;
		}
		@Override
		public int onErr(int err) {
			return m_ui_pcm_listen.onErr(err);
		}
    };
    
    /**
     * Passes speed queries from the silence source straight to the time-sync listener, so that
     * listener must be set before begin.
     */
    private SUSpeedCb    m_inner_speed_interf = new SUSpeedCb()
    {

		@Override
		public int GetSpeedTempo(long pts) {
			return m_timesync_cb.GetSpeedTempo(pts);
		}

		@Override
		public int GetSpeedTempoRatio(long pts) {
			return m_timesync_cb.GetSpeedTempoRatio(pts);
		}
    };
    
    private EventHandler                   mEventHandler = null;
	
	/**
	 * The handler binds to the constructing thread's looper, so build this object on the thread
	 * that should receive onComplete and onErr.
	 */
	public STSynthImageTimer()
	{
		m_synth_img = new IMSynthTimer();
		
		pri_init_handler();
	}
	
    @Override
	public int SynthRunProc()
	{
    	int       ntmpval = 0;
    	long      ncurtime = 0;
		
		// Until begin succeeds, or after reset or release, every call returns 3 without touching
		// the image source.
		if (!isReady()) 
		{
			return 3;
		}
		
		// Without the main reference, a reply of 3 from IsRend for the previous render time blocks
		// this pass before any frame work.
		if (!is_main_ref())
		{
			if ((ntmpval = m_timesync_cb.IsRend(m_synth_img.getPreRendTime(), 0)) == 3)
			{
				LogDebug.i(TAG, "20171018 IsRend would block ");
				return ntmpval;
			}
		}
		
		// 1 marks the end of the images, a negative value an error, and 0 a produced frame.
		ntmpval = m_synth_img.procFrame();
		if (ntmpval == 1) 
		{
			// report completion only once, then keep returning the block value
			if (!isSendComplete()) 
			{
				pri_send_msg(IMG_MSG_COMPLETE);
				sendComplete(true);
			}
			return 3;
		}
		
		if (ntmpval < 0)
		{
			pri_send_msg(IMG_MSG_ERR);
			return ntmpval;
		}
		
        // Only the main reference publishes frame index and time; any other path passes time 0 to
        // the silence source.
        if (ntmpval == 0 && is_main_ref()) 
        {
        	ncurtime = m_synth_img.getCurTime();
    		int nframeidx = m_synth_img.getFrameIdx();
    		m_timesync_cb.VidRenderTime(nframeidx, ncurtime, ncurtime);
		}
		else
		{
			ncurtime = 0;
		}
		
		// The silence source exists only when mixing was on at begin.
		if (m_silenc_pcm != null) 
		{
			m_silenc_pcm.queryPCM(ncurtime);
		}
		
		return ntmpval;
	}

    public class thread_im implements BaseThreadPool.thread_pool_listen
    {

		@Override
		public int onProc() {
			
			int nret = 0;
			
			nret = SynthRunProc();
			
        	// A return of 3 is a normal blocked pass, so only negative results are logged.
        	if (nret == 3)
        	{
        		// blocked, not a failure
        		;
        	}
        	else if (nret < 0)
        	{
        		LogDebug.e(TAG, "run proc fail");
        	}
    		return nret;
		}
    	
    }
    
	@Override
	public int begin(int model, UrlAttr attr, STSynthInfo info) {
		
		int nret = 0;

		// info is dereferenced here, so it must not be null.
		m_synth_img.setImgListen(info.getImgListen());
		
		nret = m_synth_img.begin();
		
		if (nret >= 0) 
		{
			// Only the main reference gets a worker thread; otherwise SynthRunProc depends on an
			// outside caller.
			if (is_main_ref()) 
			{
				m_thread = new BaseThreadPool();
	        	m_thread.start(new thread_im());
			}

			// A failure to create the silence source is only logged; begin still returns the image
			// source's result and sets ready.
			init_aud_silence();
			setReady(true);
		}
		
		return nret;
	}

	@Override
	public int release() {

		// clean runs first so the worker stops before the image source it drives is released.
		clean();
		
		if (m_synth_img != null) 
		{
			m_synth_img.release();
			m_synth_img = null;
		}

		return 0;
	}

	@Override
	public int reset() {

		// Unlike release, reset keeps m_synth_img, so begin can be called again.
		clean();
		
		if (m_synth_img != null)
		{
			m_synth_img.reset();
		}
		
		return 0;
	}

	@Override
	public int getCurrentPosition() 
	{
		int nret = 0;
		nret = m_synth_img.getCurrentPosition();
		return nret;
	}
	
	@Override
	public int getDuration() 
	{
		int nret = 0;
		nret = m_synth_img.getDuration();
		return nret;
	}

	@Override
	public void set_timesync_listen(STTimeSyncCb listen) {
		m_timesync_cb = listen;
	}
	
	@Override
	public void SetRendSyncValid() {
	}

	@Override
	public void changeToMain() {
	}

	@Override
	public void set_mainref(boolean bmain) {
		m_bMainRef = bmain;
	}
	
	@Override
	public boolean is_main_ref() {
		return m_bMainRef;
	}

	@Override
	public void setSurface(Surface surface) {
	}

	@Override
	public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
	}

	@Override
	public void set_pcm_listen(pcm_cap_interf pcm) {
		m_ui_pcm_listen = pcm;
	}
	
	@Override
	public void set_audmix(boolean bmix) 
	{
		m_bAudMix = bmix;
	}
	
	/**
	 * Clears ready so later passes return 3, re-arms the one-time completion report, and drops
	 * messages not yet delivered.
	 */
	private void clean() 
	{
		if (m_thread != null) 
		{
			m_thread.release();
		    m_thread = null;
		}
		setReady(false);
		sendComplete(false);
		mEventHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void set_synth_listen(STSingleListen listen) {
		m_ui_synth_listen = listen;
	}
	
	private int init_aud_silence()
	{
		int nret = 0;
		
		// Both listeners are required because the adapters forward to them.
		if (m_ui_pcm_listen == null || m_timesync_cb == null) 
		{
			nret = -1;
			LogDebug.e(TAG, "listen null not create aud silence");
			return nret;
		}
		
		if (is_aud_mix()) 
		{
			m_silenc_pcm = new SUSilencePCM();
			m_silenc_pcm.setPcmListen(m_inner_pcm_interf);
			m_silenc_pcm.setSpeedListen(m_inner_speed_interf);
		}
		
		return nret;
	}
	
    private void pri_send_msg(int msg_what)
    {
    	Message m = mEventHandler.obtainMessage();
        m.what = msg_what;
        if (mEventHandler != null)
        {
        	mEventHandler.sendMessage(m);
        }
    }
    
    private void pri_init_handler()
    {
    	Looper tmpval = null;
    	// Falls back to the main looper when the constructing thread has none.
    	if ((tmpval = Looper.myLooper()) != null)
    	{
    		mEventHandler = new EventHandler(tmpval);
    	}
    	else if ((tmpval = Looper.getMainLooper()) != null)
    	{
    		mEventHandler = new EventHandler(tmpval);
    	}
    }
    
    public class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

        	// Errors reach the listener as onErr(-1, -1), without the image source's code.
        	switch (msg.what) {
	        	case IMG_MSG_COMPLETE:
	        		if (m_ui_synth_listen != null) 
	        		{
	        			m_ui_synth_listen.onComplete();
					}
	        		break;
	        	case IMG_MSG_ERR:
					if (m_ui_synth_listen != null)
					{
						m_ui_synth_listen.onErr(-1, -1);
					}
					break;
			    default:
			    	break;
			}
        }
    }
    
    private boolean isReady() 
    {
		return m_bReady;
	}

    private boolean isSendComplete() 
	{
		return m_bSendComplete;
	}

	private boolean is_aud_mix() {
		return m_bAudMix;
	}
	
	private void setReady(boolean bReady) {
		m_bReady = bReady;
	}
	
	private void sendComplete(boolean bComplete) {
		m_bSendComplete = bComplete;
	}
}
