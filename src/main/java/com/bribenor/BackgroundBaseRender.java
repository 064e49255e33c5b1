/*
 * Draws a solid-colored shape from per-vertex 2D positions and RGBA colors, interleaved in one
 * direct float buffer and fed to a shader pair that passes each vertex color through to the
 * fragment. The constructor accepts the data only if it holds a multiple of six floats and at
 * least three vertices; otherwise the buffer stays null and onConfigGLResource reports -1.
 * onInitGLResource builds the program once, and onDrawTargetSurface binds both attributes to the
 * same buffer before drawing mSize vertices. setPointsAndColors rewrites the buffer in place on
 * the work thread without changing the vertex count.
 */
package com.bribenor;

import com.nativecore.utils.LogDebug;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

// 背景/底色纯色图形 渲染器
public class BackgroundBaseRender extends BaseRender {
    private static final String   TAG = "BaseRender.BackgroundBaseRender";
    private static final String   VERTEX_SHADER =
            "attribute vec4 a_Position;\n" +
            "attribute vec4 a_Color;\n" +
            "varying vec4 v_Color;\n" +
            "void main() {\n" +
            "    gl_Position = a_Position;\n" +
            "    v_Color = a_Color;\n" +
            "}";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec4 v_Color;\n" +
            "void main() {\n" +
            "    gl_FragColor = v_Color;\n" +
            "}";

    private int mProgram;
    private int mPositionLocation;
    private int mColorLocation;

    /**
     * Six floats per vertex, two for position and four for color; native byte order so GL reads
     * the direct buffer correctly.
     */
    private FloatBuffer             mPointsAndColors;// xy1 rgba1 xy2 rgba2 xy3 rgba3 ...
    private int                     mSize;

    public BackgroundBaseRender(float[] pointsAndColors) {
        if(pointsAndColors != null && pointsAndColors.length % 6 == 0) {
            // For example, 18 floats give 3 vertices.
            mSize = pointsAndColors.length/6;
            // With fewer than three vertices the buffer is never allocated.
            if (mSize >= 3) {
                mPointsAndColors = ByteBuffer.allocateDirect(pointsAndColors.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
                mPointsAndColors.put(pointsAndColors);
            }
        }
    }

    @Override
    public void sourceSurfaceSizeChanged(SourceBaseSurface sourceSurface){
    }

    @Override
    public int onConfigGLResource(SourceBaseSurface[] sourceSurfaceList) {
        // Returns 0 when the constructor accepted the data and -1 when it rejected it.
        return mPointsAndColors != null? 0: -1;
    }

    @Override
    public void preDrawTargetSurface(long frameTS) {

    }

    @Override
    public void onDrawTargetSurface(long frameTS) {
        BaseGLUtils.useProgram(mProgram);
        // Position 0 starts the two position floats; the stride of 24 bytes (6 × 4) skips each
        // vertex's color.
        mPointsAndColors.position(0);
        BaseGLUtils.vertexAttribPointer(mPositionLocation, 2, 6 * Float.BYTES, mPointsAndColors);
        // Position 2 makes the color attribute begin right after the first vertex's x and y.
        mPointsAndColors.position(2);
        BaseGLUtils.vertexAttribPointer(mColorLocation, 4, 6 * Float.BYTES, mPointsAndColors);
        BaseGLUtils.drawArrays(false, null, mSize);
    }

    @Override
    public void onInitGLResource() {
        // Guards against building a second program while one exists.
        if (mProgram != 0) {return;}
        mProgram = BaseGLUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mPositionLocation = BaseGLUtils.getAttribLocation(mProgram, "a_Position");
        mColorLocation = BaseGLUtils.getAttribLocation(mProgram, "a_Color");
    }

    @Override
    public void onReleaseGLResource() {
        if (mProgram != 0) {
            BaseGLUtils.deleteProgram(mProgram);
            mProgram = 0;
        }
    }

    @Override
    public boolean isGLResourceInited(){
        return mProgram != 0;
    }

    // must run in work thread!!!
    public int setPointsAndColors(float[] pointsAndColors){
        if(getWorkThread() != Thread.currentThread()){
            LogDebug.e(TAG, "setPointsAndColors() error! (getWorkThread() != Thread.currentThread())");
            return -1;
        }
        // The buffer's capacity is fixed, so the new data must have the same vertex count; with
        // mSize 4, exactly 24 floats pass.
        if(pointsAndColors == null || pointsAndColors.length % 6 != 0 || pointsAndColors.length/6 != mSize){
            LogDebug.e(TAG, "setPointsAndColors() error! (pointsAndColors == null || pointsAndColors.length % 6 != 0 || pointsAndColors.length / 6 / 6 != mSize)");
            return -1;
        }
        // Rewinds so the put overwrites from the first vertex instead of continuing where the last
        // write ended.
        mPointsAndColors.position(0);
        mPointsAndColors.put(pointsAndColors);
        return 0;
    }
}
