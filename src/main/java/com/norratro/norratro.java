/*
 * Captures 44100 Hz mono 16-bit PCM from the microphone and feeds it to an audioenc encoder
 * through the callback object m_audio_cb. The encoder pulls PCM through getAudioData, reads
 * timestamps back from audTimeCtrl, and hands encoded buffers and errors to the CaptureInterf
 * listener. Calls must run in order: init builds the AudioRecord, then open sets up the time
 * control, the encoder and recording, and release or reset tears them down. The listener must be
 * set before open, because the callback calls it with no null check. set_silence swaps microphone
 * input for zero frames, and a failed read switches to zero frames paced to wall-clock time.
 */
package com.norratro;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.interf.CaptureInterf;
import com.nativecore.utils.LogDebug;

import java.nio.ByteBuffer;

public class norratro {

	private final static String TAG             ="norratro";
	private final static int s_nChannelStyle    =AudioFormat.CHANNEL_IN_MONO ;
	/**
	 * One 1024-sample frame at 44100 Hz lasts 1024*1000/44100, about 23.2 ms, so this is the
	 * per-frame step in milliseconds.
	 */
	private final static int s_nFrameOff        =23;

	private final static int s_nSampleRate      =44100;
    private final static int s_nBitRate         =54780;
    /**
     * This is static and not final, so the constructor's reset to 1 affects every instance.
     */
    private static  int s_nChannel              =1;
    private static final int s_time_cnt             =100;




	private int m_bufferSize=0;

	
	private AudioRecord mAudioRecord            = null;
	
	private long m_startTime                    =0;
	private audioenc m_audioEnc                 =null;
	/**
	 * This is set when the AudioRecord failed to initialize; stop is then skipped and every read
	 * is treated as a failure.
	 */
	private boolean m_bAuthorityFlag            =false;
	
	private com.interf.CaptureInterf m_capListen=null;
	

    private boolean m_bIsSilence    = false;
    private long m_nSilenceTime     = 0;//静默时距
    private long m_nSilenceStartTime= 0;
    private long m_nSilenceEndTime  = 0;
    
    
    private audTimeCtrl m_timectrl  =null;
    private audio_pcm_cb m_pcm_listen=null;
    
    
    public norratro()
    {
    	s_nChannel = 1;
    }
    
    /**
     * The fields are nulled after release, so a second call does nothing. Stopping an AudioRecord
     * that never initialized throws IllegalStateException, which is why stop is guarded by the
     * flag.
     */
    private void pri_stop()
    {
    	if (m_audioEnc != null) {
			m_audioEnc.release();
			m_audioEnc=null;
		}
    	if (mAudioRecord!=null) {
			if (!m_bAuthorityFlag) {
				try{
	    		mAudioRecord.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
    		LogDebug.i(TAG, "release");
			mAudioRecord.release();
			mAudioRecord=null;
		}
    	if(m_timectrl!=null){
    		m_timectrl.release();
    		m_timectrl=null;
    	}
    }
	public int init(){
		int ans=-1;
    	//计算音频需要缓冲区大小
    	m_bufferSize = AudioRecord.getMinBufferSize(s_nSampleRate,
    			s_nChannelStyle, AudioFormat.ENCODING_PCM_16BIT);
    	// getMinBufferSize returns a negative error code on bad parameters; doubling keeps it
    	// negative, so the check below still catches it.
    	m_bufferSize=2*m_bufferSize;
    	
    	if (m_bufferSize >= 0) {
    		try {
				mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
						s_nSampleRate, s_nChannelStyle,
						AudioFormat.ENCODING_PCM_16BIT, m_bufferSize);
				// A record that fails to initialize still returns 0 here; the failure is carried
				// by the flag instead.
				if (mAudioRecord.getState()!=AudioRecord.STATE_INITIALIZED) {
					LogDebug.e(TAG, "record no authority");
					m_bAuthorityFlag=true;
				}
				ans=0;
				return ans;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				ans=-1;
				return ans;
			}
    	}
    	else{
    		ans=-1;
    		return ans;
		}
	}

	/**
	 * Each step runs only if the previous one returned a value of 0 or more, and the first
	 * negative result is returned. If startRecording throws, the time control and encoder stay
	 * allocated until release.
	 */
	public int open(){
		int ans = -1;
    	
    	m_timectrl=new audTimeCtrl();
    	ans=m_timectrl.init(s_time_cnt);
    	
    	if (ans>=0) {
    		//enc
    		m_audioEnc=new audioenc();
    		ans=m_audioEnc.init(m_audio_cb);
    	}
    	else{
    		return ans;
    	}
    	if (ans>=0) {
    		//record
    		m_startTime=System.currentTimeMillis();
        	try {
        		if (!m_bAuthorityFlag) {
        			LogDebug.i(TAG, "audiorecord audio startRecoding begin "+m_startTime);
        			mAudioRecord.startRecording();
        			long end=System.currentTimeMillis();
        			LogDebug.i(TAG, "audiorecord audio end timediff "+(end-m_startTime)+" curTime "+end);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return -1;
			}
        	LogDebug.i(TAG, "the record time diff "+(System.currentTimeMillis() - m_startTime));
		}
    	else{
    		return ans;
    	}
    	if (ans>=0) {
    		ans=m_audioEnc.start();
		}
    	
    	return ans;
	}
    
    
    
    public void set_silence(boolean is_silence,long silenceTime){
    	this.m_bIsSilence       =is_silence;
    	
    	if (is_silence) {
            this.m_nSilenceTime      = silenceTime;
            // The start is back-dated by one frame. For example, now=10000 and silenceTime=1000
            // give start 9977 and end 10977. Passing false only clears the flag.
            this.m_nSilenceStartTime =(System.currentTimeMillis()-s_nFrameOff);
            this.m_nSilenceEndTime   =m_nSilenceStartTime+silenceTime;
		}
    }
    public void release(){
    	pri_stop();
    }
    public void reset(){
    	pri_stop();
    }
    
    public void setListen(com.interf.CaptureInterf listen){
    	this.m_capListen=listen;
    }
    public void set_pcm_listen(audio_pcm_cb listen){
    	this.m_pcm_listen=listen;
    }
    public  interface audio_pcm_cb {
    	public int onCapPCM(ByteBuffer data,int start_index,int len,long time,int flags);
        
    }
    
    private audioenc.audio_recrod_cb m_audio_cb = new audioenc.audio_recrod_cb() {
		private boolean m_bStatFirst   =false;
		private boolean m_bIsReadErr   =false;
		private long    m_err_aac_idx  =0;
		private long    m_err_start_time=0;
		
		@Override
		public int setErr(int err_no) {
			m_capListen.onErr(1, err_no);
			return 0;
		}
		
		@Override
		public long getAudTime() {
			return m_timectrl.read();
		}
		
		@Override
		public int cap_aac(ByteBuffer buf, int start_index, int len, long nTimeMs,int flags) {
			m_capListen.onCapAAC(buf, start_index, len, nTimeMs,flags);
			return 0;
		}
		
		@Override
		public boolean is_silence() {
			return m_bIsSilence;
		}
		
		@Override
		public int getSampleRate() {
			return s_nSampleRate;
		}
		
		@Override
		public int getChannel() {
			return s_nChannel;
		}
		
		@Override
		public int getBufferSize() {
			return m_bufferSize;
		}
		
		@Override
		public int getBitRate() {
			return s_nBitRate;
		}
		
		@Override
		public int getAudioData(ByteBuffer byteBuffer,int index) {
			int ans=0;
			long write_time=0;
			// For mono this is 2048 bytes, one 1024-sample 16-bit frame.
			int len=s_nChannel * 1024 * 2;
			
			if (m_bIsSilence) {
	        	long curTime=System.currentTimeMillis();
	        	// In the example above, start values 9977, 10000 … 10966 each produce a zero
	        	// frame, 44 in all. After that the method returns 1 without writing or
	        	// timestamping.
	        	if (m_nSilenceStartTime > m_nSilenceEndTime) {
	        		return 1;
	        	}
	        	
	        	//write 0
	        	for (int i = 0; i < len; i++) {
	        		byteBuffer.put((byte)0);
				}
	        	// clear rewinds the position to 0, so the encoder reads the frame from its start.
	        	byteBuffer.clear();
	        	
	        	
	        	ans=len;
	        	
				m_nSilenceStartTime +=s_nFrameOff;
				
				write_time=m_nSilenceStartTime;
			}
			else{
				
				// Once set, the error mode stays on for the life of this callback. Frame n is due
				// at n*1024*1000/44100 ms after the error started (frame 1 at 23, frame 44 at
				// 1021), and the thread sleeps off any lead over the wall clock.
				if (m_bIsReadErr) {
					//数据读取异常生成数据.
					for (int i = 0; i < len; i++) {
		        		byteBuffer.put((byte)0);
					}
					
					byteBuffer.clear();
					
					long aacFileTime=(m_err_aac_idx*1024*1000)/s_nSampleRate;
					long sysTimeElapse =System.currentTimeMillis()-m_err_start_time;
					long sleepTime=aacFileTime-sysTimeElapse;
					m_err_aac_idx++;
					
					LogDebug.i(TAG, "20161109t aacTime "+aacFileTime+" sysTime elapse "+sysTimeElapse+" sleep "+sleepTime);
					if (sleepTime>0) {
						try {
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					ans=len;
				}
				else
				{
					if(m_bAuthorityFlag){
						ans=-1;
					}
					else{
						ans=mAudioRecord.read(byteBuffer, len);
					}
					if (ans<0) {
						// Entering error mode at index 1 makes the next frame due one frame after
						// now.
						m_bIsReadErr=true;
						m_capListen.onErr(1, -1);
						m_err_aac_idx=1;
						m_err_start_time=System.currentTimeMillis();
						LogDebug.e(TAG, " read fail ret "+ans);
						for (int i = 0; i < len; i++) {
			        		byteBuffer.put((byte)0);
						}
						byteBuffer.clear();
						ans=len;//返回缺省0，需要更新len
					}
				}
		        write_time=System.currentTimeMillis()-s_nFrameOff;//时间戳统一向前修正1024帧的时间
				
			}



			// The timestamp stored here is what the encoder later gets from getAudTime.
			m_timectrl.write(write_time);
			
			if (m_pcm_listen!=null) {
				// The PCM listener always receives the full frame length and the same timestamp as
				// the time control.
				m_pcm_listen.onCapPCM(byteBuffer, 0, len, write_time,0);
			}
			return ans;
		}
	};
}
