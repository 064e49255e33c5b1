/*
 * Plays a fixed run of numbered PNG images as timed frames. begin builds a list of image paths,
 * each with a timestamp. Each procFrame decodes the next image and draws it onto a Surface that
 * wraps the SurfaceTexture given to setSurfaceTexture. Both the surface fields and the drawing are
 * guarded by the lock on this, because setSurfaceTexture and procFrame share them. m_nCurrentIdx
 * advances only after a successful draw, so a missing surface or a failed decode makes the next
 * call retry the same frame.
 */
package com.aldania.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.nativecore.utils.LogDebug;

import java.util.ArrayList;

public class IMSynthDemo extends IMAbstractSynth
{
	private static final String TAG = "IMSynthDemo";
	
	/**
	 * There are 27 images at 8 frames per second, so each frame lasts 1000/8 = 125 ms.
	 */
	private int 			m_cnt 	    = 27;
	private int 			m_frameRate	= 8;

	private int             m_nWidth    = 0;
	private int             m_nHeight   = 0;
	private SurfaceTexture	m_surfaceTexture = null;
	private Surface			m_surface = null;
	
	private int             m_nCurrentIdx = 0;
	
	private Paint 			m_paint = new Paint();
	
	private int             m_nDuration = -1;
	private int             m_nCurrentPos = -1;
	
	private ArrayList<Img_Info> m_list = null;

	
	public class Img_Info
	{
		public int    nTime = 0;
		public String url   = null;
	}
	
	
	public IMSynthDemo()
	{
		super();
		
		m_list = new ArrayList<Img_Info>();
		
		/*
		* 绘制时直接覆盖目标像素
		*/
		m_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}
	
	
	@Override
	public int begin(String url)
	{
		int pos = 0;
		
		for( int i = 0; i < m_cnt; i++ )
		{
			Img_Info img = new Img_Info();
			
			// The number is i + 1, so a base path "dir/img" yields "dir/img1.png" through
			// "dir/img27.png".
			img.url = getNextImage(url, i + 1);
			
			// Integer division: for i = 3 this gives 3*1000/8 = 375 ms.
			img.nTime = i * 1000 / m_frameRate;
			
			m_list.add(img);
			
			// After the last image (i = 26, time 3250), pos is 3250 + 125 = 3375, which becomes
			// the duration.
			pos = img.nTime + 1000 / m_frameRate;
			
			LogDebug.i(TAG, "begin i " + i + " time " + img.nTime);
		}
		
		m_nCurrentIdx = 0;
		m_nDuration = pos;
		
		return 0;
	}
	
	
    @Override
    public int procFrame()
    {
    	int nRet = 1;
    	
    	LogDebug.i(TAG, "proFrame currentIdx " + m_nCurrentIdx);
    	
    	// Return codes are 1 when past the last image, 3 when there is no surface, -1 when the
    	// decode fails and 0 after a draw.
    	if( m_nCurrentIdx >= m_cnt )
    		return 1;
    	
    	synchronized(this)
		{
    		if (m_surfaceTexture == null || m_surface == null)
    		{
    			nRet = 3;
				return nRet;
			}

			Img_Info img = m_list.get(m_nCurrentIdx);
    		
    		Bitmap bitmap = BitmapFactory.decodeFile(img.url);
    		
    		if( bitmap == null )
    		{
    			nRet = -1;
    		}
    		else
    		{
				// The buffer is resized before lockCanvas so the canvas matches this bitmap's
				// size.
				pri_change_surface(bitmap.getWidth(), bitmap.getHeight());
    			if (m_surface != null)
				{
					Canvas canvas = m_surface.lockCanvas(null);		//获取画布
					canvas.drawBitmap(bitmap, 0, 0, m_paint);	//将图片画在画布上
					m_surface.unlockCanvasAndPost(canvas);			//提交画布
				}

    			// Recycling frees the pixel memory right away, instead of waiting for one bitmap
    			// per frame to be collected.
    			bitmap.recycle();
    			bitmap = null;
    			
    			// The position reports the timestamp of the frame that was last drawn, not of the
    			// next frame.
    			m_nCurrentPos = img.nTime;
    			
    			nRet = 0;

    			LogDebug.i(TAG, "proFrame render currentIdx " + m_nCurrentIdx);
    			m_nCurrentIdx ++;
    		}
		}
    	
    	return nRet;
    	
    }

	@Override
	public void release()
	{
		clean();
		
		if( m_surface != null )
		{
			m_surface.release(); m_surface = null;
		}
		
		m_list = null;

		m_paint = null;
		
		LogDebug.i(TAG, "release");
	}
	
	
	@Override
	public void reset()
	{
		clean();
		
		LogDebug.i(TAG, "reset");
	}
	
	
	@Override
	public void setSurfaceTexture(SurfaceTexture surfaceTexture)
	{

		synchronized(this)
		{
			m_surfaceTexture = surfaceTexture;

			// A null texture clears m_surfaceTexture but keeps m_surface, so procFrame then
			// returns 3.
			if( m_surfaceTexture != null )
			{
				if (m_surface != null)
				{
					// The old Surface is released before a new one wraps the new texture.
					m_surface.release();
					m_surface = null;
				}
				m_surface = new Surface(m_surfaceTexture);
				LogDebug.i(TAG, "setsurfaceTexture");
			}
		}
	}	
	
	private void clean()
	{
		m_list.clear();
	}
	
	private String getNextImage(String url, int i)
	{
		String urlTemp = url + i + ".png";
		return urlTemp;
	}

	
	// Resize the texture buffer only when the image size changes
	private void pri_change_surface(int nWidth, int nHeight)
	{
		if( m_nWidth != nWidth || m_nHeight != nHeight )
		{
			m_nWidth  = nWidth;
			m_nHeight = nHeight;
			// The width and height start at 0, so the first decoded image always sets the buffer
			// size.
			m_surfaceTexture.setDefaultBufferSize(m_nWidth, m_nHeight);
			LogDebug.i(TAG, "setDefaultBufferSize width " + m_nWidth + " height " + m_nHeight);
		}
	}
	
	
	@Override
	public int getPreRendTime()
	{
		return m_list.get(m_nCurrentIdx).nTime;
	}

	@Override
	public int getCurrentPosition()
	{
		return m_nCurrentPos;
	}

	@Override
	public int getDuration()
	{
		return m_nDuration;
	}

	@Override
	public int getHeight()
	{
		return 0;
	}

	@Override
	public int getWidth()
	{
		return 0;
	}	
	
	@Override
	public boolean isEOF()
	{
		return m_nCurrentIdx >= m_cnt;
	}
}
