/*
 * A shader callback for a pulsing edge glow. It holds the shader sources, looks up six uniforms
 * and, on each draw, uploads view size, an edge flag, glow colour, search scale and a time value.
 * set_pluse starts a pulse, which runs as a two-state machine. While it runs, each upload advances
 * time by one, but only if setIsUpdate(true) has been called. Once the time reaches 8 the edge
 * flag drops to 0 and the state returns to idle.
 */
package com.alberen.derive;

import android.opengl.GLES20;

import com.nativecore.utils.LogDebug;
import com.alberen.utils.ShaderCb;
import com.renroza.GlUtil;

class ShaderEdgeGlowListen implements ShaderCb {
    private static final String TAG = "ShaderListen";
    /**
     * Number of frames in one pulse.
     */
    private static final int m_nCircle = 8;
    private static final int m_nLooper = 1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUN = 1;
    private static final int circle_cnt = 8;
    private static final int internal_time = 1;
    private String m_vertexShader = "";
    private String m_fragmentShader = "";
    private int mWidthHandle = 0;
    private int mHeightHandle = 0;
    private int mTimeHandle = 0;
    private int mIsEdgeHandle = 0;
    private int mColorHandle = 0;
    private int mSearchScaleHandle = 0;
    private float mSearchScale = 0.f;
    private float mViewWidth = 0.f;
    private float mViewHeight = 0.f;
    private float m_color = 0.f;
    private boolean m_bIsUpdate = false;
    private int m_state = STATE_IDLE;
    private float m_time = 0.f;

    public ShaderEdgeGlowListen() {
    }

    /**
     * Returns the time modulo 8 and then increments it when updates are on, so a running pulse
     * yields 0 through 7. Idle, or running with updates off, gives 0 each call; with updates off
     * the time never grows, so the pulse never ends.
     */
    private float get_time(){
        float time = 0;
        if(is_running()){
            time = m_time%(float)m_nCircle;
            if(m_bIsUpdate){
                m_time ++;
            }
        }
        return time;
    }

    /**
     * Returns 1 while the time is below 8. When it reaches 8, the state resets to idle and 0 is
     * returned.
     */
    private float just_edge(){
        float ret = 0.f;
        if(is_running()){
            if(m_time<(float)m_nCircle){//0-m_nCircle_1,循环一次,抛弃最后一个时间点
                ret = 1.f;
            }
            else{
                reset_end();
            }
        }
        return ret;
    }

    /**
     * Starting always restarts the time at 0.
     */
    private void reset_begin(){
        m_state = STATE_RUN;
        m_time = 0;
    }

    private void reset_end(){
        m_state = STATE_IDLE;
        m_time = 0;
    }

    @Override
    public String getVertexShader() {
        return m_vertexShader;
    }

    @Override
    public String getFragmentShader(int paramId) {
        return m_fragmentShader;
    }

    public void setFragementShader(String fragmentShader){
        m_fragmentShader = fragmentShader;
    }

    public void setVertexShader(String vertexShader){
        m_vertexShader = vertexShader;
    }

    /**
     * Uniforms are looked up in sequence; the first GL error stops the chain and its code is
     * returned, leaving the later handles at 0.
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
                handleErr = "mTimeHandle err";

                mTimeHandle = GLES20.glGetUniformLocation(shaderId, "iGlobalTime");
                ret = GlUtil.checkGlError(handleErr);
                if(ret>=0){
                    handleErr = "mIsEdgeHandle err";

                    mIsEdgeHandle = GLES20.glGetUniformLocation(shaderId, "isEdge");
                    ret = GlUtil.checkGlError(handleErr);
                    if(ret>=0){
                        handleErr = "mColorHandle err";

                        mColorHandle = GLES20.glGetUniformLocation(shaderId, "glowcolor");
                        ret = GlUtil.checkGlError(handleErr);
                        if(ret>=0){
                            handleErr = "mSearchScaleHandle err";

                            mSearchScaleHandle = GLES20.glGetUniformLocation(shaderId, "searchscale");
                            ret = GlUtil.checkGlError(handleErr);
                        }
                    }
                }

            }
        }
        return ret;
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
        mViewWidth = (float)show_width;
        mViewHeight = (float)show_height;
        if(rotate == 90 || rotate == 270){
            mViewWidth = (float)show_height;
            mViewHeight = (float) show_width;
        }
        float scale_w = (float)show_width/(float)width;
        float scale_h = (float)show_height/(float)height;
        //取较大的缩放比例
        if(scale_w > scale_h){
            mSearchScale = scale_w;
        }
        else{
            mSearchScale = scale_h;
        }


        mSearchScale*=2.f;
        if(mSearchScale == 0.f){
            mSearchScale = 1.f;
            LogDebug.i(TAG, "searchScale is 0.f, change to 1.f");
        }
        LogDebug.e(TAG, "mSearchScale "+mSearchScale+" srcw "+width+" srch "+height+" dstw "+show_width+" dsth "+show_height+" rotate "+rotate);
    }

    @Override
    public int set_additional_parame() {
        String handleErr = "mWidthHandle";
        GLES20.glUniform1f(mWidthHandle, mViewWidth);
        int result = GlUtil.checkGlError(handleErr);
        // A width failure is logged here; later failures only return their error code.
        if(result<0){
            LogDebug.e(TAG, "mWidthHandle err");
        }
        else {
            handleErr = "mHeightHandle";

            GLES20.glUniform1f(mHeightHandle, mViewHeight);
            result = GlUtil.checkGlError(handleErr);
            if (result >= 0) {
                handleErr = "mIsEdgeHandle";

                GLES20.glUniform1f(mIsEdgeHandle, just_edge());
                result = GlUtil.checkGlError(handleErr);
                if (result >= 0) {
                    handleErr = "mColorHandle";

                    GLES20.glUniform1f(mColorHandle, m_color);
                    result = GlUtil.checkGlError(handleErr);
                    if (result >= 0) {
                        handleErr = "mSearchScaleHandle";

                        GLES20.glUniform1f(mSearchScaleHandle, mSearchScale);
                        result = GlUtil.checkGlError(handleErr);
                        if (result >= 0) {
                            handleErr = "mTimeHandle";

                            GLES20.glUniform1f(mTimeHandle, get_time());
                            result = GlUtil.checkGlError(handleErr);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * While a pulse runs, the call returns 3 and does not restart it; otherwise it starts a new
     * pulse and returns 0.
     */
    public int set_pluse(){
        int ret = 0;
        if(STATE_RUN == m_state){
            ret = 3;
            LogDebug.i(TAG, "this state is run, return direct");
        }
        else{
            reset_begin();
        }
        return ret;
    }

    private boolean is_running(){
        return m_state == STATE_RUN;
    }


    @Override
    public int draw_end() {
        return 0;
    }

    public void setGlowColor(float color){
        m_color = color;
    }

    /**
     * Controls whether get_time advances the pulse clock.
     */
    public void setIsUpdate(boolean isUpdate){
        m_bIsUpdate = isUpdate;
    }

}
