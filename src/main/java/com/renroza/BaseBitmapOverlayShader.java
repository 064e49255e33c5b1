/*
 * Composites several bitmaps into one offscreen image of the size set by init. The caller calls
 * init(width,height), then addBitmap once per layer with its placement as fractions of the
 * destination, then drawOverlay. drawOverlay builds an EGL context, a framebuffer texture from
 * EffectTexList and a BaseBitmapRender, draws each listed bitmap into its own viewport, reads the
 * pixels back into a new Bitmap and tears all GL state down again. The bitmap list outlives
 * drawOverlay, so it can be drawn again, until release recycles the bitmaps flagged for freeing
 * and empties the list.
 */
package com.renroza;

import android.graphics.Bitmap;

import com.hw.gles.EglCoreProxy;
import com.nativecore.utils.LogDebug;
import com.alberen.utils.ShaderUtils;

import java.util.ArrayList;

public class BaseBitmapOverlayShader {
    private static final String TAG = "BaseBitmapOverlayShader";

    /**
     * Built anew by priCreate on each drawOverlay and set back to null by priRealse, so it is null
     * between calls.
     */
    private BaseBitmapRender m_bitmapRender;
    /**
     * Layers in the order addBitmap received them; drawOverlay draws them in that order.
     */
    private ArrayList<InnerBitmapInfo> m_bitmap_list = new ArrayList<>();

    /**
     * Like m_tex_list below, this exists only for the span of one drawOverlay call.
     */
    private EglCoreProxy mEglCoreProxy = null;
    private EffectTexList m_tex_list = null;

    /**
     * Destination size from init; it sizes the framebuffer texture and scales each layer's
     * fractional viewport to pixels.
     */
    private int mDstWidth = 0;
    private int mDstHeight = 0;

    /**
     * create shader
     * @return
     */
    private int priCreate(){
        // The context is made current first because the framebuffer and shader setup issue GL
        // calls. On a negative result the partly built state is left for the caller's priRealse,
        // whose steps each skip what is still null.
        int ret = priCreateEgl();
        if(ret < 0){
            LogDebug.e(TAG,"priCreateEgl error");
            return ret;
        }
        ret = priCreateFBO();
        if(ret < 0){
            LogDebug.e(TAG,"priCreateFBO error");
            return ret;
        }

        m_bitmapRender = new BaseBitmapRender();
        ret = m_bitmapRender.init();
        if(ret < 0){
            LogDebug.e(TAG,"m_bitmapRender init error");
            return ret;
        }

        return ret;
    }

    /**
     * create egl
     * @return
     */
    private int priCreateEgl(){
        mEglCoreProxy = new EglCoreProxy(null,1);
        mEglCoreProxy.makeCurrent(null);

        // No failure is reported here, so priCreate always goes on to the framebuffer step.
        return 0;
    }

    /**
     * create fbo
     * @return
     */
    private int priCreateFBO(){
        m_tex_list = new EffectTexList();
        // The texture is sized from mDstWidth and mDstHeight, so init must have run before
        // drawOverlay.
        int ret = m_tex_list.init(1,mDstWidth,mDstHeight);
        if(ret < 0){
            LogDebug.e(TAG,"create fbo init error");
            return ret;
        }
        return ret;
    }

    /**
     * destroy egl and release surface
     */
    private void priDestroyEgl(){
        if(null != mEglCoreProxy){
            mEglCoreProxy.release();
            mEglCoreProxy=null;
        }
    }

    /**
     * release
     */
    private void priRealse(){
        // Teardown runs in reverse order of creation, with the EGL context released last so the GL
        // deletes before it still have a current context.
        if(null != m_bitmapRender){
            m_bitmapRender.release();
            m_bitmapRender = null;
        }

        //release fbo
        priReleaseFBO();

        //destroy egl
        priDestroyEgl();
    }

    private void priReleaseFBO(){
        if(null != m_tex_list){
            m_tex_list.release();
            m_tex_list = null;
        }
    }

    /**
     * set viewport coord
     * @param info
     */
    private void setViewport(InnerBitmapInfo info){
        // Fractions become pixels by multiplying with the destination size and truncating: with a
        // 1000x800 target and a layer at (0.25, 0.5, 0.5, 0.25) the viewport is x=250, y=400, 500
        // wide, 200 high. GL counts y from the bottom edge.
        ShaderUtils.viewport((int)(info.getOffx()*mDstWidth),(int)(info.getOffy()*mDstHeight),
                (int)(info.getWidth()*mDstWidth),(int)(info.getHeight()*mDstHeight));
    }

    /**
     * (0,0,1,1)
     * (lx,dy,width,height)
     * width=1 height=1 ==>full
     * @param bitmap : bitmap data which ready to draw on the dst bitmap
     * @param bit_free : whether bitmap need to release after calling release
     * @param lx : left x [0,1]
     * @param dy : down y [0,1]
     * @param width : width [0,1]
     * @param height : height[0,1]
     * @return
     * 0 : sucess
     * -1 : bitmap null, width <= 0 or height <= 0
     */
    public int addBitmap(Bitmap bitmap,boolean bit_free,float lx,float dy,float width,float height){
        // Only a null bitmap and non-positive sizes are rejected; lx and dy are stored unchecked.
        if(null == bitmap){
            LogDebug.e(TAG,"bitmap null error");
            return -1;
        }
        if(width <= 0){
            LogDebug.e(TAG,"width height value is not <= 0");
            return -1;
        }
        if(height <= 0){
            LogDebug.e(TAG,"width height value is not <= 0");
            return -1;
        }

        // The bitmap is stored by reference; bit_free only decides whether release later recycles
        // it.
        m_bitmap_list.add(new InnerBitmapInfo(bitmap,bit_free,lx,dy,width,height));
        return 0;
    }

    /**
     *
     * @return
     * bitmap:error : return null
     * sucess : return bitmap
     */
    public Bitmap drawOverlay(){
        Bitmap bitmap = null;

        int ret = priCreate();
        if(ret < 0){
            LogDebug.e(TAG,"create error");
            priRealse();
            return null;
        }

        // Binds entry 0, the only texture the list was built with, as the render target so the
        // draws below land in it.
        m_tex_list.attach(0);

        // Clearing to all zeros makes any area no layer covers read back as fully transparent.
        ShaderUtils.clear(0,0,0,0);

        // Stops at the first failing upload or draw, leaving ret negative so no image is read
        // back.
        for(int i = 0;i < m_bitmap_list.size();i ++){
            InnerBitmapInfo info = m_bitmap_list.get(i);
            setViewport(info);
            ret = m_bitmapRender.setBitmap(info.getBitmap());
            if(ret < 0){
                LogDebug.e(TAG,"draw error");
                break;
            }
            ret = m_bitmapRender.draw();
            if(ret < 0){
                LogDebug.e(TAG,"draw error");
                break;
            }
        }

        // With an empty list the loop never runs and ret keeps priCreate's non-negative result, so
        // the cleared, fully transparent image is returned.
        if(ret >= 0){
            // Pixels are read while the framebuffer is still attached, and only then detached.
            bitmap = ShaderUtils.readPixelToBitmap(mDstWidth,mDstHeight);
            m_tex_list.detach();
        }else{
            LogDebug.e(TAG,"for loop error");
        }

        // Runs on both paths, so every drawOverlay builds and frees its own context and GL
        // objects.
        priRealse();

        return bitmap;
    }

    /**
     * must call this function first
     * the dst bitmap info[width,height]
     * @param width : dst bitmap width
     * @param height : dst bitmap height
     * @return
     * 0 : sucess
     * others : error
     */
    public int init(int width,int height){

        mDstWidth = width;
        mDstHeight = height;

        if(width <= 0 || height <= 0){
            LogDebug.e(TAG,"init width or height <= 0");
            return -1;
        }

        return 0;
    }

    /**
     * release recource
     */
    public void release(){
        // Only layers added with bit_free true are recycled; the others stay the caller's. After
        // the clear, drawOverlay has no layers until addBitmap is called again.
        for(int i = 0;i < m_bitmap_list.size();i ++){
            InnerBitmapInfo info = m_bitmap_list.get(i);
            if(info.isFree()){
                info.getBitmap().recycle();
            }
        }

        m_bitmap_list.clear();
    }




    /**
     * One layer: its bitmap, whether release recycles it, and its left, bottom, width and height
     * as fractions of the destination.
     */
    public class InnerBitmapInfo{
        private Bitmap m_bitmap;
        private boolean m_bFree;
        private float m_offx;
        private float m_offy;
        private float m_width;
        private float m_height;

        public InnerBitmapInfo(Bitmap bitmap,boolean bfree,float off_x,float off_y,float width,float height){
            m_bitmap = bitmap;
            m_offx = off_x;
            m_offy = off_y;
            m_width = width;
            m_height = height;
            m_bFree = bfree;
        }

        public Bitmap getBitmap() {
            return m_bitmap;
        }

        public float getHeight() {
            return m_height;
        }

        public float getOffx() {
            return m_offx;
        }

        public float getOffy() {
            return m_offy;
        }

        public float getWidth() {
            return m_width;
        }

        public boolean isFree() {
            return m_bFree;
        }

        public void setBitmap(Bitmap bitmap) {
            m_bitmap = bitmap;
        }

        public void setFree(boolean free) {
            m_bFree = free;
        }

        public void setHeight(float height) {
            m_height = height;
        }

        public void setOffx(float offx) {
            m_offx = offx;
        }

        public void setOffy(float offy) {
            m_offy = offy;
        }

        public void setWidth(float width) {
            m_width = width;
        }


    }
}
