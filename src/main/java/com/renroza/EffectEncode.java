/*
 * Drives a hardware video encoder whose input is an EGL window surface. init builds the encoder
 * from the factory and starts a worker thread that calls encode() in a loop. It then wraps the
 * encoder's input Surface in a WindowSurface made current on the calling thread. Callers draw with
 * GL, stamp each frame through swap_enc using times from enc_time, then call set_eof and poll
 * is_enc_eof. release stops the worker before freeing the surface and the encoder.
 */
package com.renroza;

import android.view.Surface;

import com.hw.filter.BaseEncoder;
import com.hw.filter.CreateFactory;
import com.hw.gles.EglCore;
import com.hw.gles.WindowSurface;
import com.interf.video_cap_interf;
import com.nativecore.utils.LogDebug;

import java.nio.ByteBuffer;

public class EffectEncode {
	private static final String TAG = "EffectEncode";
	/**
	 * Step in nanoseconds (5 ms) that enc_time adds when the stored time has not moved past the
	 * last time it returned.
	 */
	private static final long m_time_offset = 5000000;
	private EglCore 			mEglCore;
	private WindowSurface 		m_eglSurface;
	private BaseEncoder 		m_encode;
	private Surface 			m_surface;
	private video_cap_interf 	m_inter;
	private EncEsThread 		m_thread;
	private int 				m_nWidth;
	private int 				m_nHeight;
	private long				m_pri_time;
	private long				m_enc_time;
	
	/**
	 * Calls encode() until join_enc sets the quit flag or encode returns 1. Negative results go to
	 * the listener and the loop goes on, 3 sleeps 5 ms before retrying, and any other value
	 * retries at once.
	 */
	public class EncEsThread extends Thread
	{
	    public BaseEncoder 			m_encode;
	    public video_cap_interf 	m_interf;
		private volatile boolean 	m_bStart;
	    private volatile boolean    m_bIsQuit;
	    private boolean             m_bIsEof;
		
		public EncEsThread(BaseEncoder ogl_enc, video_cap_interf interf){
			m_bStart = false;
		    m_bIsQuit = false;
		    m_bIsEof = false;
			
			m_encode = ogl_enc;
			m_interf = interf;	
		}
		
		@Override
		public void run(){
			int ret;
			
			// Set before the loop so init's wait can tell the thread is running.
			m_bStart = true;
			while(!m_bIsQuit) {
				ret = m_encode.encode();
				if(ret < 0) {						
					if(m_interf != null) {
						m_interf.onErr(ret);
					}
				}else if(ret == 1) {
					m_bIsEof = true;
					break;
				}else if(ret == 3) {
					// An interrupt from release ends the loop even while the worker is sleeping.
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}			
		}
		
		public boolean is_start(){
			return m_bStart;
		}
		
		public void join_enc(){
			m_bIsQuit = true;
		}
		
		public boolean is_eof(){
			return m_bIsEof;
		}
	};
	
	public EffectEncode(){
		m_eglSurface = null;
		m_encode = null;
		m_surface = null;
		m_inter = null;
		m_thread = null;
		m_nWidth = 0;
		m_nHeight = 0;
		
		mEglCore = null;
		
		m_pri_time = -1;
		m_enc_time = -1;
	}
	
	private int createWindow(EglCore _eglCore){
		m_surface = m_encode.getInputSurface();
		if(m_surface == null) {
			return -1;
		}
		
		m_eglSurface = new WindowSurface(_eglCore, m_surface, false);
		return m_eglSurface.makeCurrent();
	}

	public int adjust_bitrate(int bitrate){
		int ret;

		ret = -1;
		if( m_encode != null ){
			ret = m_encode.adjust_bitrate(bitrate);
		}
		return ret;
	}

	public long enc_time(){
		long time;

		// Until set_time is called, returns wall-clock milliseconds scaled to nanoseconds and
		// leaves m_pri_time untouched.
		if( m_enc_time == -1 ){
			time = System.currentTimeMillis()*1000*1000;
		}else{
			// Keeps stamps strictly rising: after set_time(10) the first call returns 10,000,000.
			// A second call with no new set_time finds 10,000,000 <= m_pri_time and returns
			// 15,000,000.
			if( m_enc_time <= m_pri_time ){
				m_enc_time += m_time_offset;
			}
			time = m_enc_time;

			m_pri_time = m_enc_time;
		}

		return time;
	}
	
	public Surface getSurface(){
		if(m_encode == null) {
			return null;
		}
		
		m_surface = m_encode.getInputSurface();
		return m_surface;
	}

	public ByteBuffer get_vid_extra(){
		if( m_encode != null ) {
			return m_encode.get_vid_extra();
		}

		return null;
	}

	public int init(EglCore _eglCore, video_cap_interf inter, int nWidth, int nHeight,
						int nBitRate, int nFps, int nKeyFrame){
		int ret;
			
		mEglCore = _eglCore;
		
		if(mEglCore == null) {
			// flag 1: recordable EGL config
			mEglCore = new EglCore(null, 1);	
		}
		
		m_nWidth = nWidth;
		m_nHeight = nHeight;
		m_encode = CreateFactory.get_encode(0,0,0);
		if(m_encode == null) {
			return -1;
		}
		
		m_encode.tras_enc_param(nWidth, nHeight, nBitRate, nFps, nKeyFrame);
		m_encode.set_listen(inter);
		m_encode.start_record();
		ret = m_encode.init();
		if(ret < 0) {
			return ret;
		}

		// Reached only when encoder init succeeded; on earlier failures m_thread stays null, so
		// is_enc_eof reports true.
		m_thread = new EncEsThread(m_encode, inter);
		m_thread.start();

		// Polls in 1 ms steps until run() has begun; an interrupt of the calling thread stops the
		// wait early.
		while(!m_thread.is_start()) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		
		// The window surface becomes current on the calling thread, so GL drawing, swap_enc and
		// make_ctx are tied to that thread's context.
		return createWindow(mEglCore);
	}

	public boolean is_enc_eof(){
		boolean bEof;		
		
		bEof = true;
		if( m_thread != null ) {	
			bEof = m_thread.is_eof();
		}
		
		return bEof;	
	}
	
	public int release(){
		if(m_thread != null) {
			try {
				// The quit flag covers a looping worker and the interrupt a sleeping one. join
				// waits so the encoder is not released while encode() may still be running on it.
				m_thread.join_enc();
				m_thread.interrupt();
				m_thread.join();
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if(m_eglSurface != null) {
			LogDebug.i(TAG, "mInputSurface hash "+m_eglSurface.hashCode());
			m_eglSurface.release();
			m_eglSurface = null;
		}
		
		if(m_encode != null) {
			m_encode.release();
			m_encode = null;
		}
		
		return 0;
	}

	public void set_eof(){
		if( m_encode != null ){
			m_encode.set_eof();
		}
	}
	
	/**
	 * Needs a successful init, since m_eglSurface is null otherwise. Always returns 0.
	 */
	public int swap_enc(long _time){
		int ret;
		
		ret = 0;
		m_eglSurface.setPresentationTime(_time);
		m_eglSurface.swapBuffers();	
		
		return ret;
	}
	
	public int enc_height(){
		return m_nHeight;
	}
	
	public int enc_width(){
		return m_nWidth;
	}
	
	public EglCore getEglCore() {
		return mEglCore;
	}
	
	public int make_ctx(){
		return m_eglSurface.makeCurrent();
	}

	public void set_time(long time){
		// Scales by 1,000,000, the same factor enc_time applies to System.currentTimeMillis.
		m_enc_time = time*1000*1000;
	}
}
