/*
 * Applies a face-beauty filter to a camera texture, then draws the result again through a second
 * framebuffer pass for the background. With beauty on, priDrawBeauty hands the texture, the stored
 * texture matrix, the filter levels and, if the face callback reports them, the face points to the
 * filter object, which renders into the inherited framebuffer. With beauty off it falls back to
 * the inherited plain draw. setBeautyConfig and init must both run before render.
 */
package com.alberen.shader;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.bralefen.live.hd.GPUImageFilterQhSoften;
import com.alberen.utils.FaceDetectCb;
import com.renroza.GlUtil;

import java.nio.FloatBuffer;

/**
 *美颜shader
 */
public class BeautyRectShader extends BaseRectShaderFBO {
    private static final String TAG = "BeautyRectShader";

    private static final float[] FULL_RECTANGLE_COORDS = {

            -1.0f, -1.0f, // 0 bottom left
            1.0f, -1.0f, // 1 bottom right
            -1.0f, 1.0f, // 2 top left
            1.0f, 1.0f, // 3 top right
    };

    private static final float[] FULL_RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f, // 0 bottom left
            1.0f, 0.0f, // 1 bottom right
            0.0f, 1.0f, // 2 top left
            1.0f, 1.0f // 3 top right
    };

    private static final FloatBuffer FULL_RECTANGLE_BUF = GlUtil
            .createFloatBuffer(FULL_RECTANGLE_COORDS);
    private static final FloatBuffer FULL_RECTANGLE_TEX_BUF = GlUtil
            .createFloatBuffer(FULL_RECTANGLE_TEX_COORDS);

    private float[] mSTMatrix = new float[16];

    private FloatBuffer mVertexArray = FULL_RECTANGLE_BUF;
    private FloatBuffer mTexCoordArray = FULL_RECTANGLE_TEX_BUF;
    private FaceDetectCb m_face_cb=null;


    /**
     * Filter strengths are sent to onDraw on every frame; whiteLevel is the only one with a setter
     * here, setMeibai.
     */
    private int makeupMode = 1;
    private int flipX = 0;
    private int flipY = 0;
    private float ratioLevel = 0.6f;
    private float whiteLevel = 0.4f;
    private float softLevel = 0.4f;
    private float slLevel = 0.2f;//瘦脸
    private float eyeLevel = 0.2f;//大眼
    private float saturateLevel = 0.0f;//色彩
    private float contrastLevel = 0.0f;
    private float xlLevel = 0.0f;
    private float sbLevel = 0.0f;
    private float cubeLevel = 0.0f;
    private int imgRotate = 270;//图像方向
    private GPUImageFilterQhSoften m_gpubeauty = null;

    /**
     * Divisor for the first two size arguments of onDraw: a 720x1280 frame gives 180x320.
     */
    private int m_scaleDetect = 4;
    private int m_width = 0;
    private int m_height = 0;
    private PointF[] mPointFace = null;
    private float[] mBeautyPt = null;

    private BaseRectShaderFBO m_bghader = null;

    private boolean m_bBeauty = true;

    /**
     * True only when a callback is set and it reports that it filled mPointFace.
     */
    private boolean IsFaceDetectAvail() {
        if(m_face_cb==null)
        {
            return false;
        }
        return m_face_cb.onGetFace(mPointFace);
    }

    // 保存之前绑定的FBO
    private int []m_pre = new int[1];
    private int priDrawBeauty(int inTex) {
        int ret = inTex;

        if (m_bBeauty) {

            // 临时保存上次FBO，修改GL渲染参数
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, m_pre, 0);

            // The filter draws into this object's framebuffer at full size. The framebuffer bound
            // before the call is read first and rebound afterwards, so the caller's binding is
            // left as it was.
            GLES20.glViewport(0, 0, m_width, m_height);
            m_gpubeauty.set_frame_buffer(super.getFBO().get_frame_buffer(0));

            float[] ptFaces = null;
            if (IsFaceDetectAvail()) {
                // Points are flattened as x,y pairs, point i going to slots 2i and 2i+1, so 95
                // points fill all 190 floats; without a face, null is passed.
                for (int i = 0; i < mPointFace.length; i++) {
                    mBeautyPt[i * 2] = mPointFace[i].x;
                    mBeautyPt[i * 2 + 1] = mPointFace[i].y;
                }

                ptFaces = mBeautyPt;
            }

            m_gpubeauty.onDraw(m_width / m_scaleDetect, m_height / m_scaleDetect, imgRotate, flipX, flipY, m_width, m_height, inTex,
                    mVertexArray, mTexCoordArray, mSTMatrix, ptFaces, makeupMode,
                    ratioLevel,softLevel,whiteLevel,saturateLevel, contrastLevel,slLevel,xlLevel,sbLevel,eyeLevel,cubeLevel);

            // 恢复之前
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, m_pre[0]);
            ret=super.getFBO().get_tex_id(0);

        } else {

            // With beauty off, the stored matrix is forwarded to the inner shader here, because
            // the setTextureMat override below only stores it.
            super.setTextureMat(mSTMatrix);
            ret = super.render(inTex);
        }


        return ret;
    }

    public int init(int shaderModel, int w, int h) {
        m_width = w;
        m_height = h;

        // The beauty output uses texture style 0, while the background pass below uses style 1 and
        // shader model 1 whatever shaderModel is.
        super.getBaseRectShader().setTextureStyle(0);

        int ret = super.init(shaderModel, w, h);
        if (ret >= 0) {
            // The face storage and the background pass are created only after the base init
            // succeeds, and the background pass's init result becomes the return value.
            mPointFace = new PointF[95];
            for (int i = 0; i < 95; i++) {
                mPointFace[i] = new PointF();
            }
            mBeautyPt = new float[190];

            // 背景环境初始化
            m_bghader = new BaseRectShaderFBO();
            m_bghader.setTextureStyle(1);
            ret = m_bghader.init(1, m_width, m_height);

        }

        return ret;
    }


    public int release() {
        if (m_gpubeauty != null) {
            m_gpubeauty.onDestroy();
            m_gpubeauty = null;
        }

        if (mPointFace != null) {
            for (int i = 0; i < 95; i++) {
                mPointFace[i] = null;
            }
            mPointFace = null;
        }

        if (m_bghader != null) {
            m_bghader.release();
            m_bghader = null;
        }
        super.release();

        return 0;
    }

    public int render(int inTex) {
        int beauty_tex = priDrawBeauty(inTex);

        // 背景处理
        m_bghader.setVertexMat(VertexMatFlipY);
        int ret = m_bghader.render(beauty_tex);

        return ret;
    }

    public int setBeautyConfig(final String strFile, FaceDetectCb dBack) {
        m_gpubeauty = new GPUImageFilterQhSoften(strFile);
        m_face_cb = dBack;
        return 0;
    }

    public void setTextureMat(final float[] verMat) {
        // Values are copied into mSTMatrix, not forwarded; verMat must have at most 16 entries,
        // the size of mSTMatrix.
        for (int i = 0; i < verMat.length; i++) {
            mSTMatrix[i] = verMat[i];
        }
    }

    public void setBeauty(boolean bBeauty) {
        m_bBeauty = bBeauty;
    }

    public void setMeibai(float level) {
        whiteLevel = level;
    }
}
