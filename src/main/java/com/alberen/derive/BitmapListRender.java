/*
 * Draws an image onto the destination viewport as a textured quad through a CopyShader.
 * loadResource gives a path to an MTImageManager, takes the first image URL from its
 * MTFabbyInfoManager, decodes that file, uploads it into one texture and then marks the renderer
 * ready. drawSelf_child can re-upload into the same texture from the manager's property image URL.
 * drawDst_child draws only once the renderer is ready and the texture id is non-negative. create
 * must run before setDisMode or drawing, because it builds the shader that both of them use.
 */
package com.alberen.derive;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.welsatix.image.MTFabbyInfoBean;
import com.welsatix.image.MTFabbyInfoManager;
import com.welsatix.image.MTImageManager;
import com.welsatix.image.MTImagesTexture;
import com.alberen.base.RenderObj;
import com.alberen.utils.CopyShader;
import com.alberen.utils.ShaderUtils;

import java.util.List;

public class BitmapListRender extends RenderObj {
    private static final String TAG = "BitmapListRender";
    private static final int SHADER_STYLE = 1;
    private static final boolean mIsUsedSurfaceTexture = false;
    private CopyShader m_copy_shader = null;
    private int m_texture_id[] = new int[1];
    /**
     * -12345 means no texture has been generated yet, and -1 means the loaded resource listed no
     * image URLs; because both are negative, drawing and re-uploading are skipped.
     */
    private int mTextureID = -12345;
    private boolean m_bIsReady = false;
    /**
     * Passed as the second argument of CopyShader.init; the one-argument constructor replaces the
     * default.
     */
    private int m_copy_style = 6;
    private int m_coord_style = 2;

    /**
     * Size of the most recently decoded bitmap, used by set_src_wh and by the window scale in
     * setDisMode.
     */
    private int m_nWidth = 0;
    private int m_nHeight = 0;
    private PointF m_scale_xy = new PointF();
    private int m_display_mode = -1;
    /**
     * Created on first use as an identity matrix, after which setDisMode overwrites only entries 0
     * and 5, the x and y scale.
     */
    private float[] mVertexScaleMatrix = null;

    //fabby image manager
    private MTImageManager m_ImageManager = null;
    private RImageManagerLister m_ImageListener = new RImageManagerLister();

    private MTImagesTexture mImagesTexture;

    public BitmapListRender() {
    }

    public BitmapListRender(int copy_style) {
        m_copy_style = copy_style;
    }

    @Override
    public int create(int width) {

        // Base setup runs first, and a negative code returns before any shader is built.
        int ret = super.create(width);
        if (ret < 0) return ret;
        m_copy_shader = new CopyShader(m_coord_style);
        ret = m_copy_shader.init(SHADER_STYLE, m_copy_style);
        return ret;
    }

    @Override
    public void release_child() {
        // Deletes only a generated id, so the sentinels -12345 and -1 skip the GL call.
        if (mTextureID > 0)
            GLES20.glDeleteTextures(1, m_texture_id, 0);
        if (m_ImageManager != null) {
            m_ImageManager.release();
            m_ImageManager = null;
        }
        if (m_copy_shader != null) {
            m_copy_shader.release();
            m_copy_shader = null;
        }
    }

    /**
     * Modes 0 and 1 compute a scale from the destination size and the stored image size, then push
     * it into the shader's vertex matrix. Any other mode reports a scale of 1,1 and leaves the
     * shader matrix as it was. The returned PointF is the shared field itself, so later calls
     * change what the caller holds.
     */
    public PointF setDisMode(int dismode) {
        m_display_mode = dismode;
        if (dismode == 0 || dismode == 1) {
            if (mVertexScaleMatrix == null) {
                mVertexScaleMatrix = new float[16];
                Matrix.setIdentityM(mVertexScaleMatrix, 0);
            }
            ShaderUtils.s_get_window_scale(m_display_mode, m_dst_width, m_dst_height, m_nWidth, m_nHeight, m_scale_xy);
            mVertexScaleMatrix[0] = m_scale_xy.x;
            mVertexScaleMatrix[5] = m_scale_xy.y;
            m_copy_shader.setVertexMat(mVertexScaleMatrix);
        } else {
            m_scale_xy.x = 1.0f;
            m_scale_xy.y = 1.0f;
        }
        return m_scale_xy;
    }

    @Override
    public int drawDst_child() {
        int ret = 0;
        // A load with an empty URL list still sets ready but leaves the id at -1, so the id check
        // is what stops a draw in that case.
        if (m_bIsReady && mTextureID >= 0) {
            ret = drawTextureId();
        }

        return ret;
    }

    @Override
    public int drawSelf_child() {
        int ret = 0;
        int texType = 1;
        MTFabbyInfoManager fabby = null;
        Bitmap bitmap = null;
        if (m_ImageManager != null) {
            fabby = m_ImageManager.getFabbyManager();
        } else {
            return ret;
        }
        if (fabby == null) {
            return ret;
        }
        String url = fabby.getPropertyImageUrl();
        if (url != null && mTextureID >= 0) {
            bitmap = getBitmap(url);
            //decoding the image failed
            if (bitmap == null) {
                return -1;
            } else {
                m_nWidth = bitmap.getWidth();
                m_nHeight = bitmap.getHeight();
                // The source size is updated before the upload so that the base geometry matches
                // the new image.
                set_src_wh(m_nWidth, m_nHeight, m_display_mode);
                ret = ShaderUtils.s_texImage2D(texType, mTextureID, bitmap);
            }
        }
        // The pixels are already on the GPU after s_texImage2D, so the Java bitmap is freed
        // straight away.
        if (bitmap != null)
            bitmap.recycle();

        return ret;
    }

    private int drawTextureId() {
        int ret = 0;
        GLES20.glViewport(m_dst_offx, m_dst_offy, m_dst_width, m_dst_height);
        ret = m_copy_shader.draw(mTextureID);
        return ret;
    }

    @Override
    public int getTextureId() {
        return mTextureID;
    }

    @Override
    public boolean IsReady() {
        return m_bIsReady;
    }

    /**
     * Decodes with default options (null) and returns null when the file can't be decoded.
     */
    private Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = null;
        bitmap = BitmapFactory.decodeFile(path, opts);
        return bitmap;
    }

    @Override
    public void enable(boolean enable) {
        // When disabling, mImagesTexture is also released and cleared if it was set.
        super.enable(enable);
        if (!enable) {
            if (mImagesTexture != null) {
                mImagesTexture.release();
                mImagesTexture = null;
            }
        }
    }

    /**
     * Null until a resource has loaded successfully enough to give an info manager.
     */
    public MTFabbyInfoBean.MTBasicFabbyConfigBean getFabbyConfig() {
        if (m_ImageManager != null) {
            MTFabbyInfoManager fabby = m_ImageManager.getFabbyManager();
            if (fabby != null) {
                return fabby.getBasicFabbyConfigBean();
            }
        }
        return null;
    }

    @Override
    public int loadResource(String path) {
        // Only logs a nonzero code; the code is returned unchanged.
        int ret = loadFabbyResource(path);
        if (ret != 0) {
            Log.e(TAG, "loadResource: err:" + ret);
        }
        return ret;
    }

    /**
     * The manager is created once and reused across loads. The previous texture is freed before
     * the new upload, and only the first URL is used. Example: an empty URL list sets mTextureID
     * to -1 and skips the upload, yet still reaches m_bIsReady = true and returns the init result.
     */
    private int loadFabbyResource(String path) {
        // An empty path fails with -1, and the path must not be null.
        if (path.equals("")) return -1;
        int ret = 0;

        if (m_ImageManager == null) {
            m_ImageManager = new MTImageManager();
            m_ImageManager.setImageManagerListener(m_ImageListener);
        }

        ret = m_ImageManager.initWithFabbyInfo(path, false);
        if (ret < 0) return ret;
        MTFabbyInfoManager fabby = m_ImageManager.getFabbyManager();
        if (fabby == null) return -1;
        List<String> urls = fabby.getImageUrl();
        String imageUrl = null;
        Bitmap bit = null;
        // Freeing the old texture and resetting the id stops a later release_child from deleting
        // the same name again.
        if (mTextureID > 0) {
            GLES20.glDeleteTextures(1, m_texture_id, 0);
            mTextureID = -12345;
        }
        if (urls != null && urls.size() > 0)
            imageUrl = urls.get(0);
        else
            mTextureID = -1;
        if (imageUrl != null) {
            mTextureID = ShaderUtils.s_genTexId(1, m_texture_id);
            if (mTextureID < 0) return -1;
            int texType = 1;
            ret = ShaderUtils.s_setTexParam(1);
            if (ret < 0) return ret;
            bit = getBitmap(imageUrl);
            if (bit == null) return -1;
            m_nWidth = bit.getWidth();
            m_nHeight = bit.getHeight();
            set_src_wh(m_nWidth, m_nHeight, m_display_mode);
            ret = ShaderUtils.s_texImage2D(texType, mTextureID, bit);
            if (ret < 0) return ret;
        }
        if (bit != null)
            bit.recycle();

        // Any early return above leaves the ready flag at its previous value.
        m_bIsReady = true;

        return ret;
    }
    //--------------------------------------------------------------------------------------------------------------------------
    //fabby image manager listener
    public class RImageManagerLister implements MTImageManager.ImageManagerListener {
        private RImageManagerLister() {
        }

        @Override
        public void onError(int error_code, String msg) {

        }
    }

    /**
     * Matches texType 1, which is used for every upload in this class.
     */
    public int getTextureType() {
        return 1;
    }
}
