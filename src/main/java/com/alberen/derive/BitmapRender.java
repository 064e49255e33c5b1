/*
 * Shows one decoded image file as a textured quad. create builds the shader and generates and
 * configures one texture, so loadResource must follow create. loadResource decodes the file,
 * records its size, uploads it into that texture and marks the object ready. drawDst_child then
 * copies the texture into the destination viewport, and setDisMode uses the stored image size to
 * compute a scale for the quad.
 */
package com.alberen.derive;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alberen.base.RenderObj;
import com.alberen.utils.CopyShader;
import com.alberen.utils.ShaderUtils;

public class BitmapRender extends RenderObj {
        private static final String TAG = "BitmapRender";
        private static final int SHADER_STYLE = 1;
        private CopyShader m_copy_shader = null;
        private int m_texture_id[] = new int[1];
        private int mTextureID = -12345;
        private boolean m_bIsReady = false;
        private int m_copy_style = 6;
        private int m_coord_style = 2;

        private int m_nWidth = 0;
        private int m_nHeight = 0;
        private PointF m_scale_xy = new PointF();
        private int m_display_mode = -1;
        private float[] mVertexScaleMatrix = null;

        public BitmapRender() {
        }

        public BitmapRender(int copy_style) {
            m_copy_style = copy_style;
        }

        @Override
        public int create(int width) {

            int ret = super.create(width);
            if (ret < 0) return ret;
            m_copy_shader = new CopyShader(m_coord_style);
            ret = m_copy_shader.init(SHADER_STYLE, m_copy_style);
            if (ret < 0) return ret;
            // Generated once per create; every later loadResource re-uploads into this same id.
            mTextureID = ShaderUtils.s_genTexId(SHADER_STYLE, m_texture_id);
            if (mTextureID < 0) {
                return -1;
            }
            ret = ShaderUtils.s_setTexParam(SHADER_STYLE);
            return ret;
        }

        @Override
        public void release_child() {
            // A positive id means create got far enough to generate the texture.
            if (mTextureID > 0)
                GLES20.glDeleteTextures(1, m_texture_id, 0);

            if (m_copy_shader != null) {
                m_copy_shader.release();
                m_copy_shader = null;
            }
        }

        /**
         * Requires create to have run, because modes 0 and 1 write the scale into the shader's
         * vertex matrix. Other modes return 1,1 without touching the shader.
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
            // Only a successful loadResource sets this flag.
            if (m_bIsReady ) {
                GLES20.glViewport(m_dst_offx, m_dst_offy, m_dst_width, m_dst_height);
                ret = m_copy_shader.draw(mTextureID);
            }
            return ret;
        }

        @Override
        public int drawSelf_child() {
           // Nothing is rendered per frame; the content changes only through loadResource.
           return 0;
        }

        @Override
        public int getTextureId() {
            return mTextureID;
        }

        @Override
        public boolean IsReady() {
            // Always true, while the drawing itself is still gated by m_bIsReady.
            return true;
        }

        private Bitmap getBitmap(String path) {
            Bitmap bitmap = null;
            BitmapFactory.Options opts = null;
            bitmap = BitmapFactory.decodeFile(path, opts);
            return bitmap;
        }

        @Override
        public int loadResource(String path) {
            boolean IsOK = false;
            // An empty path returns -1; a null path is not accepted.
            if (path.equals("")) return -1;
            int ret = 0;

            Bitmap bit = getBitmap(path);
            //decoding the image failed
            if (bit == null) {
                return -1;
            } else {
                m_nWidth = bit.getWidth();
                m_nHeight = bit.getHeight();
                set_src_wh(m_nWidth, m_nHeight, m_display_mode);
                ret = ShaderUtils.s_texImage2D(SHADER_STYLE, mTextureID, bit);
                // An upload error is returned as-is, and m_bIsReady keeps its previous value.
                if (ret < 0) return ret;
                bit.recycle();
                IsOK = true;
            }

            if (IsOK) {
                m_bIsReady = true;
            }

            return ret;
        }
    }
