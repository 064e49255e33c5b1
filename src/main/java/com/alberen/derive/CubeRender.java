/*
 * Draws a cube map texture as seen from a camera that only rotates. create generates the cube
 * texture, and init must follow it: it binds that texture and uploads one decoded image per face,
 * starting at +X. setViewMatrix stores a view. On each drawDst_child, the default camera is built
 * once for the destination size, the view is combined with it and its translation is removed, the
 * projection is applied, and the result goes to the shader.
 */
package com.alberen.derive;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.mivono.matrix.DefaultCamera;
import com.mivono.matrix.TransMatrix;
import com.alberen.base.RenderObj;
import com.alberen.utils.CubeShader;
import com.alberen.utils.ShaderUtils;

public class CubeRender extends RenderObj {
    private static final String TAG = "CubeRender";
    private static final int SHADER_STYLE = 2;
    private CubeShader m_copy_shader = null;
    private int m_texture_id[] = new int[1];

    private int mTextureID = -12345;
    private boolean m_bIsReady = false;
    private int m_copy_style = 1;
    private DefaultCamera m_default_camera = new DefaultCamera();
    /**
     * Set once the default camera initialises successfully, after which later destination sizes
     * never re-initialise it.
     */
    private boolean m_bConstructMatrix = false;
    private float[] mEyeMatrix = new float[16];
    /**
     * Filled from setViewMatrix; getCamera writes its result into this same array and returns it.
     */
    private float[] mInvEyeMatrix = new float[16];
    private float[] mMVPMat = new float[16];
    /**
     * True uses the stored view; false uses a fixed view rotated -90 degrees about Y and then
     * inverted.
     */
    private boolean m_bTrackCamera = true;


    private float[] getCamera() {
        float[] default_mat = m_default_camera.getCenterCamera();
        float[] mat = null;
        if (m_bTrackCamera) {
            TransMatrix.multiple(mInvEyeMatrix, default_mat, mInvEyeMatrix);
            mat = mInvEyeMatrix;
        } else {
            Matrix.setIdentityM(mInvEyeMatrix, 0);
            Matrix.rotateM(mInvEyeMatrix, 0, -90.0f, 0.0f, 1.0f, 0.0f);
            Matrix.invertM(mInvEyeMatrix, 0, mInvEyeMatrix, 0);
            TransMatrix.multiple(mInvEyeMatrix, default_mat, mInvEyeMatrix);
            mat = mInvEyeMatrix;
        }

        // drop the translation part
        mat[12] = 0;
        // Clearing indices 12–14 removes the translation column of the column-major matrix, so the
        // camera only rotates and the cube stays centred on the viewer.
        mat[13] = 0;
        mat[14] = 0;
        return mat;
    }

    /**
     * Returns 0 once initialised; a failed init is tried again on the next draw.
     */
    private int pri_default_matrix(int width, int height) {
        int ret = 0;
        if (!m_bConstructMatrix) {
            ret = m_default_camera.init(width, height);
            if (ret >= 0) m_bConstructMatrix = true;
        }
        return ret;
    }

    public CubeRender(){}

    @Override
    public int create(int width) {
        int ret = super.create(width);
        if (ret < 0) return ret;
        m_copy_shader = new CubeShader();
        ret = m_copy_shader.init(SHADER_STYLE, m_copy_style);
        if (ret < 0) return ret;
        // Style 2 is used to generate the cube texture that init later binds.
        mTextureID = ShaderUtils.s_genTexId(SHADER_STYLE, m_texture_id);
        if (mTextureID < 0) {
            return -1;
        }
        ret = ShaderUtils.s_setTexParam(SHADER_STYLE);
        return ret;
    }


    @Override
    public void release_child() {
        if (mTextureID > 0)
            GLES20.glDeleteTextures(1, m_texture_id, 0);

        if (m_copy_shader != null) {
            m_copy_shader.release();
            m_copy_shader = null;
        }
    }

    @Override
    public int drawDst_child() {
        int ret = 0;
        if (m_bIsReady) {
            GLES20.glViewport(m_dst_offx, m_dst_offy, m_dst_width, m_dst_height);
            // The camera is built lazily because the destination size is only known at draw time.
            ret = pri_default_matrix(m_dst_width, m_dst_height);
            if (ret < 0) return ret;
            float[] mat = getCamera();
            TransMatrix.copy(mMVPMat, mat);
            // The projection is combined with the rotation-only view in mMVPMat, which becomes the
            // shader's vertex matrix.
            TransMatrix.multiple(mMVPMat, m_default_camera.getPerspectiveProj(), mMVPMat);
            m_copy_shader.setVertexMat(mMVPMat);
            ret = m_copy_shader.draw(mTextureID);
        }
        return ret;
    }

    @Override
    public int drawSelf_child() {
        return 0;
    }

    @Override
    public int getTextureId() {
        return mTextureID;
    }

    /**
     * A null view is ignored, and an array shorter than 16 entries throws. Copying into
     * mInvEyeMatrix resets what getCamera will combine on the next draw.
     */
    public void setViewMatrix(float[] view) {
        if (view == null) return;
        for (int i = 0; i < 16; i++) {
            mEyeMatrix[i] = view[i];
        }
        TransMatrix.copy(mInvEyeMatrix, mEyeMatrix);
    }

    private Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = null;
        bitmap = BitmapFactory.decodeFile(path, opts);
        return bitmap;
    }

    public int init(String[] cube_path) {

        int len = cube_path.length;
        int ret = 0;
        Bitmap bit;
        boolean IsOK = false;
        // An empty list returns -1, and a null array throws.
        if (len == 0) return -1;
        // Bound once before the loop, so each GLUtils.texImage2D call fills a face of this
        // texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, mTextureID);
        for (int idx = 0; idx < len; idx++) {
            bit = getBitmap(cube_path[idx]);
            //decoding the image failed
            if (bit == null) {
                // A failure partway through leaves the earlier faces uploaded and m_bIsReady
                // unchanged.
                return -1;
            } else {
                // The GL face enums are consecutive (+X, -X, +Y, -Y, +Z, -Z), so for example idx 3
                // selects -Y.
                int pname = GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_X + idx;
                GLUtils.texImage2D(pname, 0, bit, 0);

                bit.recycle();
            }
        }
        IsOK = true;
        if (IsOK) {
            m_bIsReady = true;
        }

        return ret;
    }
}
