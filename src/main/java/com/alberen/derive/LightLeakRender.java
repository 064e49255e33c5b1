/*
 * Draws an image texture together with a mask texture through a LightLeakShader. The inner
 * ShaderListen supplies the fragment source and six float uniforms: view width, view height,
 * search range, search step, edge threshold and colour flag. The public setters only pass values
 * on to the listener, which stores them. The listener looks up the uniform locations in
 * init_additional_parame and uploads all six in set_additional_parame. drawDst_child has no ready
 * flag, so it draws with texture ids 0 until setTextureId is called.
 */
package com.alberen.derive;

import android.opengl.GLES20;

import com.nativecore.utils.LogDebug;
import com.alberen.base.RenderObj;
import com.alberen.utils.LightLeakShader;
import com.alberen.utils.ShaderCb;
import com.renroza.GlUtil;

public class LightLeakRender extends RenderObj{
    private static final String TAG = "LightLeakRender";
    private LightLeakShader m_shader = null;
    private int m_ImgId = 0;
    private int m_MaskId = 0;
    private ShaderListen m_shader_cb = null;
    private int m_coord_style = 1;
    public LightLeakRender() {
        // Creating the listener here lets the setters store values before create runs.
        m_shader_cb = new ShaderListen();
    }

    @Override
    public int create(int bAutoDrawDst) {
        int ret = super.create(bAutoDrawDst);
        if(ret>=0){
            m_shader = new LightLeakShader(m_coord_style);
            // The listener is attached before init so that init can get the fragment source and
            // uniform locations from it.
            m_shader.setShaderListener(m_shader_cb);
            ret = m_shader.init();
        }
        return ret;
    }

    @Override
    public int drawDst_child() {
        int ret;
        GLES20.glViewport(m_dst_offx, m_dst_offy, m_dst_width, m_dst_height);
        // Requires create to have succeeded; m_shader is null before that and after release.
        ret = m_shader.draw(m_ImgId, m_MaskId);
        return ret;
    }

    @Override
    public void release_child() {
        if(m_shader != null){
            m_shader.release();
            m_shader = null;
        }
    }

    public void setTextureId(int img_id, int mask_id){
        m_ImgId = img_id;
        m_MaskId = mask_id;
    }

    public void setFragementShader(String shader){
        if(null != m_shader_cb) {
            m_shader_cb.setFragementShader(shader);
        }
    }

    /**
     * 设置搜索的范围
     */
    public void setSearchRange(float range){
        if(null != m_shader_cb) {
            m_shader_cb.setSearchRange(range);
        }
    }

    /**
     * 设置colorFlag参数
     */
    public void setColorFlag(float flag){
        if(null != m_shader_cb) {
            m_shader_cb.setColorFlag(flag);
        }
    }

    /**
     * 设置边缘阈值参数
     */
    public void setEdgeThres(float thres){
        if(null != m_shader_cb) {
            m_shader_cb.setEdgeThres(thres);
        }
    }

    /**
     * 根据图片的大小和要显示的大小，重新计算搜索步长
     */
    public void setSearchScale(int width,int height, int show_width, int show_height, int rotate) {
        if(null != m_shader_cb) {
            m_shader_cb.setSearchScale(width, height, show_width, show_height, rotate);
        }
    }

    /**
     * Until the setters run, the uniforms use 1080x1857 view size, range 20, step 2, threshold 0.2
     * and colour flag 1.
     */
    public class ShaderListen implements ShaderCb {
        private String m_fragmentShader = "";
        //传入的参数
        private float mViewWidth = 1080.f;
        private float mViewHeight = 1857.f;
        private float searchRange = 20.f;
        private float searchStep = 2.f;
        private float edgeThres = 0.2f;
        private float colorFlag = 1.f;
        //句柄
        private int mWidthHandle = 0;
        private int mHeightHandle = 0;
        private int mSearchRangeHandle = 0;
        private int mSearchStepHandle = 0;
        private int mEdgeThresHandle = 0;
        private int mColorHandle = 0;

        @Override
        public String getVertexShader() {
            return "";
        }

        @Override
        public String getFragmentShader(int paramId) {
            return m_fragmentShader;
        }

        /**
         * Each lookup runs only if the previous error check returned a non-negative value, so the
         * first failing step's code is returned and later handles stay 0. A name that is not an
         * active uniform yields location -1, and GL ignores glUniform1f calls on -1.
         */
        @Override
        public int init_additional_parame(int shaderId) {
            String handleErr = "mWidthHandle err";
            int ret = 0;
            mWidthHandle = GLES20.glGetUniformLocation(shaderId, "width");
            ret = GlUtil.checkGlError(handleErr);
            if(ret>=0){
                handleErr = "mHeightHandle err";

                mHeightHandle = GLES20.glGetUniformLocation(shaderId, "height");
                ret = GlUtil.checkGlError(handleErr);
                if(ret>=0){
                    handleErr = "mSearchRangeHandle err";

                    mSearchRangeHandle = GLES20.glGetUniformLocation(shaderId, "searchRange");
                    ret = GlUtil.checkGlError(handleErr);
                    if(ret>=0){
                        handleErr = "mSearchStepHandle err";

                        mSearchStepHandle = GLES20.glGetUniformLocation(shaderId, "searchStep");
                        ret = GlUtil.checkGlError(handleErr);
                        if(ret>=0){
                            handleErr = "mEdgeThresHandle err";

                            mEdgeThresHandle = GLES20.glGetUniformLocation(shaderId, "edgeThres");
                            ret = GlUtil.checkGlError(handleErr);
                            if(ret>=0){
                                handleErr = "mColorHandle err";

                                mColorHandle = GLES20.glGetUniformLocation(shaderId, "colorFlag");
                                ret = GlUtil.checkGlError(handleErr);
                            }
                        }
                    }
                }
            }
            return ret;
        }

        public void setFragementShader(String fragmentShader){
            m_fragmentShader = fragmentShader;
        }

        public void setSearchRange(float range){
            searchRange = range;
        }

        public void setColorFlag(float flag){
            colorFlag = flag;
        }

        public void setEdgeThres(float thres){
            edgeThres = thres;
        }

        /**
         * 根据图片的大小和要显示的大小，重新计算搜索步长
         * 边缘按照比例取值,这里默认2倍
         */
        public void setSearchScale(int width,int height, int show_width, int show_height, int rotate){
            //入参校验
            if(width<=0 || height<=0 || show_width<=0 || show_height<=0 ){
                LogDebug.e(TAG, "input param err w "+show_width+" h "+show_height);
                return;
            }
            // Invalid input returns early and keeps the previous view size and step.
            mViewWidth = (float)show_width;
            mViewHeight = (float)show_height;
            // For 90 or 270 degrees the view dimensions are swapped, but the scale below still
            // compares the unswapped show and source sizes.
            if(rotate == 90 || rotate == 270){
                mViewWidth = (float)show_height;
                mViewHeight = (float) show_width;
            }
            float scale_w = (float)show_width/(float)width;
            float scale_h = (float)show_height/(float)height;
            float scale = 0.f;
            //取较大的缩放比例
            if(scale_w > scale_h){
                scale = scale_w;
            }
            else{
                scale = scale_h;
            }


            searchStep = 2.f*scale;
            if(searchStep == 0.f){
                searchStep = 2.f;
                LogDebug.i(TAG, "searchScale is 0.f, change to 2.f");
            }
            LogDebug.e(TAG, "mSearchScale "+searchStep+" srcw "+width+" srch "+height+" dstw "+show_width+" dsth "+show_height+" rotate "+rotate);
        }

        /**
         * Uploads the six uniforms in a fixed order and stops at the first GL error, returning its
         * code; the values are logged only when all six succeed.
         */
        @Override
        public int set_additional_parame() {
            String handleErr = "mWidthHandle";
            GLES20.glUniform1f(mWidthHandle, mViewWidth);
            int ret = GlUtil.checkGlError(handleErr);
            if(ret>=0){
                handleErr = "mHeightHandle";

                GLES20.glUniform1f(mHeightHandle, mViewHeight);
                ret = GlUtil.checkGlError(handleErr);
                if(ret>=0){
                    handleErr = "mSearchRangeHandle";

                    GLES20.glUniform1f(mSearchRangeHandle, searchRange);
                    ret = GlUtil.checkGlError(handleErr);
                    if(ret>=0){
                        handleErr = "mSearchStepHandle";

                        GLES20.glUniform1f(mSearchStepHandle, searchStep);
                        ret = GlUtil.checkGlError(handleErr);
                        if(ret>=0){
                            handleErr = "mEdgeThresHandle";

                            GLES20.glUniform1f(mEdgeThresHandle, edgeThres);
                            ret = GlUtil.checkGlError(handleErr);
                            if(ret>=0){
                                handleErr = "mColorHandle";

                                GLES20.glUniform1f(mColorHandle, colorFlag);
                                ret = GlUtil.checkGlError(handleErr);
                                if(ret>=0){
                                    LogDebug.i(TAG, "this "+this.hashCode()+" set param w "+mViewWidth+" h "+mViewHeight+" range "+searchRange+" step "+searchStep+" thres "+edgeThres);
                                }
                            }
                        }
                    }
                }
            }
            return ret;
        }

        @Override
        public int draw_end() {
            return 0;
        }

    }

}
