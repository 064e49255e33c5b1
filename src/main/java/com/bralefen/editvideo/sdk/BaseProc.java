/*
 * Loads the SDK's native libraries and initializes one shared ContextCtrl, tracking success in
 * static state. init returns 0 at once if a previous call succeeded. Otherwise it loads the
 * libraries, then calls ContextCtrl.init, and sets mIsSDkLoad only when that returns 0. uninit
 * drops the context and clears the flag, so the next init repeats the whole sequence.
 */
package com.bralefen.editvideo.sdk;

import android.util.Log;

import com.seldavel.ContextCtrl;

public class BaseProc {
	     public static final String  TAG = "Render_BaseProc";
	  
	     public static final boolean    DEBUG_ENABLED=false;
	     
		 public static boolean      mIsSDkLoad=false;
		 
		 public static final int   ZERO=0;
		 public static final String   EMPTY_STRING="";  
		 public static ContextCtrl    contextCtrl=null;
		
		public static int  loadLibraries()
		{
			// Libraries load in the listed order; the first UnsatisfiedLinkError stops the loop,
			// so later libraries are not attempted, and the method returns -1.
			int    rt=0; 
			try
			{
			    System.loadLibrary("effect");
		        System.loadLibrary("effect_jni");
		        System.loadLibrary("llcore");
		        System.loadLibrary("carentry"); 
		        System.loadLibrary("SOLoder"); 
		        System.loadLibrary("nativeEGL");
		        System.loadLibrary("yuv2"); 
		        System.loadLibrary("gdx");
			}catch(UnsatisfiedLinkError e){
				 e.printStackTrace();
				 Log.e(TAG, "load library failed", e);
				 return -1;
			}
			
			return    rt;
		}
		
		public  static int  init()
		{   
		    int         rt = 0;
		    
            if( mIsSDkLoad ) {	
			    return rt;
            }
		    rt = loadLibraries();
		    
		    if( rt < 0 )
				   return rt;
			// A new ContextCtrl is created on every init that is not short-circuited, including a
			// retry after a failed one.
			contextCtrl    = new ContextCtrl();
			// stays nonzero if the native init throws
			int       value=-1;
		    
		    try{
		        value = contextCtrl.init(EMPTY_STRING,ZERO,EMPTY_STRING,ZERO );
		        
		    }catch( UnsatisfiedLinkError e ){
			 
		    }catch( Exception exp ){
			   
		    }
		   
		    // Swallowed exceptions and any nonzero native result both end here with -1, leaving
		    // mIsSDkLoad false.
		    if( value != 0 )
		    {
		    	return -1;
		    }
			
		    mIsSDkLoad = true;
		    
		    return rt;
		
		}
		
		public    static int     uninit()
		{
		   int   rt=0;
		   
		   if(contextCtrl!=null)
		   {
		       contextCtrl.uninit();
		       contextCtrl=null;
		   }
		    
		   mIsSDkLoad     = false;
		   
		   return   rt;
		   
		}

}
