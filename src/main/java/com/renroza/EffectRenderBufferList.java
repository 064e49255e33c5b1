/*
 * Keeps a fixed list of offscreen GL framebuffers, each with one RGBA8 renderbuffer of the same
 * size as its color attachment. init allocates them all. attach makes one the draw target after
 * saving the framebuffer that was bound, and detach restores that binding. Every call needs a
 * current GL context, and attach/detach pairs cannot nest because only one previous binding is
 * saved.
 */
package com.renroza;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.nativecore.utils.LogDebug;

public class EffectRenderBufferList {
    private static final String TAG = "EffectRenderBufferList";
    private int mFrameBuffers[];
    private int mFrameRenderBuffer[];
	private int m_nListCnt;
	/**
	 * Framebuffer binding saved by attach for detach to restore.
	 */
	private int[] m_pre = new int[1];
	private int m_width;
	private int m_height;
	
    public EffectRenderBufferList() {
		m_nListCnt = 2;
		m_width = 0;
		m_height = 0;
		
		m_pre[0] = 0;
    }

    /**
     * Fills slot i_nIdx of both arrays, checking each GL step and returning the first error with
     * later steps undone. Both bindings are reset to 0 at the end, so creation leaves no target
     * bound.
     */
    private int createRenderBuffer(int i_nIdx, int w, int h) {
		int ret;
		
		GLES20.glGenFramebuffers(1, mFrameBuffers, i_nIdx);
		ret = GlUtil.checkGlError("glGenFramebuffers");
		if(ret < 0){
			return ret;
		}

		GLES20.glGenRenderbuffers(1, mFrameRenderBuffer, i_nIdx);
		ret = GlUtil.checkGlError("glGenFramebuffers");
		if(ret < 0){
			return ret;
		}
		
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mFrameRenderBuffer[i_nIdx]);
		ret = GlUtil.checkGlError("glGenFramebuffers");
		if(ret < 0){
			return ret;
		}
		
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES30.GL_RGBA8, w , h);
		ret = GlUtil.checkGlError("glGenFramebuffers");
		if(ret < 0){
			return ret;
		}
		
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i_nIdx]);
		GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER, mFrameRenderBuffer[i_nIdx]);
		ret = GlUtil.checkGlError("glGenFramebuffers");
		if(ret < 0){
			return ret;
		}
		
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		ret = GlUtil.checkGlError("glGenFramebuffers");
		if(ret < 0){
			return ret;
		}

		LogDebug.i(TAG, "20161011, "+"createTexture w "+w+" height "+h+" i_nIdx "+i_nIdx+" fbuffer "+mFrameBuffers[i_nIdx]);

    	return ret;
    }
	
	public int attach(int i_nIndex) {
		int ret;

		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, m_pre, 0);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i_nIndex]);

		ret = GlUtil.checkGlError("glBindFramebuffer fail");
		if(ret < 0 ){
			return -1;
		}

		// Clears to red with zero alpha on every attach, so the buffer's earlier contents are
		// discarded.
		GLES20.glClearColor(1.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// Returns the renderbuffer name, not the framebuffer name.
		ret = mFrameRenderBuffer[i_nIndex];
		
		return ret;
	}
	
	public int init(int i_nListCnt, int w, int h){
		int ret;
		
		ret = -1;
		m_nListCnt = i_nListCnt;
		// A count of zero or less returns -1 with no arrays allocated.
		if(m_nListCnt <= 0){
			return ret;		
		}
		
		mFrameBuffers = new int[m_nListCnt];
		mFrameRenderBuffer = new int[m_nListCnt];
		
		m_width = w;
		m_height = h;
		// Stops at the first failed slot: if init(2, 720, 1280) fails on slot 1, it returns that
		// error with slot 0 already created.
		for(int cnt = 0; cnt < m_nListCnt; cnt++){
			ret = createRenderBuffer(cnt, m_width, m_height);
			if(ret < 0){
				break;
			}
		}
				
		return ret; 
	}

	public void release() {	
		// Deletes the whole array length; unfilled slots still hold 0, which the GL delete calls
		// ignore.
		if (mFrameBuffers != null) {
			GLES20.glDeleteFramebuffers(mFrameBuffers.length, mFrameBuffers, 0);
			mFrameBuffers = null;
		}
		if (mFrameRenderBuffer != null) {
			GLES20.glDeleteRenderbuffers(mFrameRenderBuffer.length, mFrameRenderBuffer, 0);
			mFrameRenderBuffer = null;
		}
	}
	
	public void detach() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, m_pre[0]);
	}
	
	/**
	 * Same lookup as get_renderbuf_id; ids run from 0 to the count given to init minus one.
	 */
	public int get_fbo_renderbuffer(int id) {
		return mFrameRenderBuffer[id];
	}
	
	public int get_frame_buffer(int id) {
		return mFrameBuffers[id];
	} 
	
	public int get_renderbuf_id(int id) {
		return mFrameRenderBuffer[id];
	}
	
	public int height() {
		return m_height;
	}
	
	public int width() {
		return m_width;
	}
}
