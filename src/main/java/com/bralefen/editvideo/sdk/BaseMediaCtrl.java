/*
 * Wraps a UIControl for playback-style control and frame capture, and relays its events to a
 * UIInterface. init must run first: it stores the size, creates the UIControl and registers a
 * MediaProcListen through set_listen. prepareSource then calls create_ex, setDataSource and
 * prepareAsync in that order. Events from the control reach MediaProcListen, which looks up the
 * current UIInterface on each call and forwards the event with this BaseMediaCtrl as the source.
 * After release the control is null, so captureAac, captureYuv, setSurface and prepareSource,
 * which do not check it, need init again.
 */
package com.bralefen.editvideo.sdk;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.interf.ControlInterf;
import com.interf.MediaUIlisten;
import com.seldavel.UIControl;
import com.utils.base.UrlAttr;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class BaseMediaCtrl {
	  /**
	   * Set only by init and passed to create_ex in prepareSource; stays 0 until init runs.
	   */
	  public int height=0;
	  public int width =0;
	  
	  public static final String  TAG = "BaseMediaCtrl";
	  public static final boolean    DEBUG_ENABLED=false;
	/**
	 * Null before init and after release; the guarded methods below do nothing or return 0 while
	 * it is null.
	 */
	public  UIControl	   control=null;
	
	public MediaProcListen               procListener=null;
	public UIInterface                   uiInterface=null;
	/**
	 * Handed to create_ex in prepareSource. Every handler here has an empty body, so these
	 * notifications have no effect in this class.
	 */
	public MediaUIlisten uiListener=new MediaUIlisten(){

		@Override
		public void MediaProcBeginProc(int type) {

		}

		@Override
		public void MediaProcEndProc(int timeused) {

		}

		@Override
		public void MediaDoneEndProc(int timeused) {

		}

		@Override
		public void MediaPauseBeginProc(int type) {

		}

		@Override
		public void MediaPauseEndProc(int timeused) {

		}

		@Override
		public void MediaCreateEndProc(int timeused) {
		}

	};  




   /**
    * Registered on the control in init. ctrlRef.get() is what gets passed as the source argument
    * of each forwarded callback, so if that reference is cleared the UIInterface receives null.
    */
   public  class MediaProcListen implements ControlInterf
   {
	   public                WeakReference<UIControl>      controlRef=null;
	   public                WeakReference<BaseMediaCtrl>  ctrlRef=null;
	   
	   public   MediaProcListen(BaseMediaCtrl ctrl,UIControl control)
	   {
		   ctrlRef=new WeakReference<BaseMediaCtrl>(ctrl);
		   controlRef=new WeakReference<UIControl>(control);
	   }

	   
	   public void onCtrlSubtileInfo(int type, int track,int pos,int len)
	   {
		   
	   
	   }
	   public void onCtrlPlayerOpen(SurfaceHolder holder) {
		  
	}

	@Override
	public void onCtrlEditInfo(int type, int value, long start, long end) {

	}
	

	/**
	 * With no UIInterface set, start is allowed (true); otherwise the UI's canStart answer is
	 * returned as is.
	 */
	@Override
	public boolean onCtrlIsCanStart() {
		if(BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this)!=null)
		 return BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this).canStart();
		return true;
	}


	@Override
	public void onCtrlBufferingUpdate(int percent) {
		
	}


	@Override
	public void onCtrlSeekComplete(){

		if(BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this)!=null)
            BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this).onSeekComplete();
	}
	   
	   public void onCtrlCompletion()
	   {
		   if(BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this)!=null)
	           BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this).onCompletion(ctrlRef.get());
	   }

		/**
		 * Returns true whether or not a UIInterface is set.
		 */
		public boolean onCtrlError(int what,  int extra)
		{
				if(BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this)!=null)
			        BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this).onError(ctrlRef.get(), what, extra);
			return true;
					
		}

		public boolean onCtrlInfo(int what, int extra)
		{
				// Only what values 3, 19 and 20 are forwarded, to onRenderStart, onInfoValue and
				// onInfoExtra; any other value is dropped, and true is returned in every case.
				switch (what) {
			    case 3:
				         if(BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this)!=null)
				        	 BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this).onRenderStart(ctrlRef.get());
				         break;
			    case 19:
					       if(BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this)!=null)
					           BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this).onInfoValue(ctrlRef.get(),extra);
				         break;
			    case 20:
			    	   if(BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this)!=null)
				           BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this).onInfoExtra(ctrlRef.get(),extra);
			    	   	break;
			    }
				return true;
		}

		public void onCtrlPrepared(){
			// The size is read from the control when the callback fires, not taken from the width
			// and height fields of the outer class.
			UIControl mp = controlRef.get();
			if(BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this)!=null)
		        BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this).onPrepared(ctrlRef.get(),mp.getVideoWidth(), mp.getVideoHeight());
		}

		public void onCtrlVideoSizeChanged(int width, int height){
			UIControl mp = controlRef.get();
			if(BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this)!=null)
			BaseMediaCtrl.getUIInterface(BaseMediaCtrl.this).onVideoSizeChanged(ctrlRef.get(),width,height);
		}
   }
     
   
	 /**
	  * Returns 0 when there is no control, for example before init or after release.
	  */
	 public int getCurrentPosition()
     {
         if (control!=null)
      	 return this.control.getCurrentPosition();
         return 0;
     }
	 
	 public int getDuration()
	 {
         if (control!=null)
     	   return this.control.getDuration();
         return 0;
	}
     /**
      * Stores the size, builds the control and wires the listener; always returns 0.
      */
     public int init(int width,int height)
    {
    	this.width=width;
    	this.height=height;
    	
    	this.control=new UIControl();
    	this.procListener=new MediaProcListen(this,this.control);
    	
    	this.control.set_listen(this.procListener);
    	
        return 0;
    }
    
     /**
      * Requires init first. If create_ex returns anything but 0, the method returns without
      * setting a source, and the caller gets no signal of this.
      */
     public void prepareSource(UrlAttr oneUrl)
     {        
    	 int    result=-1;
    	 
    	 result=this.control.create_ex(this.uiListener, width, height);
    	 if ( result!=0)
    		 return ;

    	 	this.control.setDataSource(oneUrl.getUrl(), oneUrl.getAttr(),oneUrl.getStartTime());
    		this.control.prepareAsync();
	}
     
	 public void  pause()
	 {
		if (this.control!=null)
		   this.control.pause();
	 }
     
    public void seekTo(int value) {
    
    	if (this.control!=null)
    	    this.control.seekTo(value);
	}
    
    public void start() {
	
	if (this.control!=null)
	        this.control.start();
    }
    
    /**
     * Releases and drops the control and the listener; a second call skips the release because the
     * control is already null. Always returns 0.
     */
    public int release(){
        if (this.control!=null)
        {
    	   this.control.release();
    	   this.control=null;
        }
        this.control=null;
        this.procListener=null;
        return 0;
    }
    
    /**
     * Unlike release, keeps the control so it can be prepared again; always returns 0.
     */
    public int reset(){
        if (this.control!=null)
    	   this.control.reset();
        return 0;
    	
    }

		/**
	 * 设置UI回调接口
	 * 
	 * @param uiinterface
	 */
	public  void setUIInterface(UIInterface uiinterface) {
	    this.uiInterface = uiinterface;
	}
	
	/**
	 * Read by MediaProcListen on every callback, so a later setUIInterface takes effect for the
	 * next event.
	 */
	public static UIInterface getUIInterface(BaseMediaCtrl ctrl) {
			return ctrl.uiInterface;
		}
	
	/**
	 * Passes straight through to cap_aac; the control must be non-null.
	 */
	public int captureAac(ByteBuffer pbuffer, int output_size,
				int waittime,long start,int flags) {
    	    return this.control.cap_aac(pbuffer, output_size, waittime,start,flags);
			}
	
    	/**
    	 * Passes straight through to cap_yuv; the control must be non-null.
    	 */
    	public int captureYuv(byte[] pbuffer, int output_size, int outfmt,
				 int waittime, long outpts) {
        	    return this.control.cap_yuv(pbuffer, output_size, outfmt,waittime,outpts);
		}
	  public int getWidth() {
		return width;
	  }

	  public int getHeight() {
		return height;
	 }

	  /**
	   * Passes straight through to the control's setSurface; the control must be non-null.
	   */
	  public void setSurface(int width,Surface surf,int status,int sarnum,int sardem)
	{
			   this.control.setSurface(width, surf, status, sarnum, sardem);
	}
    
   

}
