/*
 * Builds the vertex matrix for the base rectangle shader from position and zoom requests. Each
 * request is computed from m_inMat into m_outMat and sent to the shader. It is optionally carried
 * into m_inMat so later requests build on it. Inputs are divided by m_scaleX and m_scaleY, which
 * must be non-zero.
 */
package com.alberen.shader;

import com.badlogic.gdx.math.Matrix4;

public class TransformBaseShader extends BaseRectShaderFBO {

    private static final String TAG = "TransformBaseShader";

    private float m_scaleX = 1.0f;
    private float m_scaleY = 1.0f;
    public Matrix4 m_tmpMat1 = new Matrix4();
    public Matrix4 m_scaleMat = new Matrix4();
    public Matrix4 m_tmpMat2 = new Matrix4();

    public Matrix4 m_inMat = new Matrix4();
    public Matrix4 m_outMat = new Matrix4();

    private void priGetPosition(float dx, float dy, Matrix4 inMat, Matrix4 outMat) {
        // Offsets are doubled, then divided by the scale: dx 0.25 with scale 1 becomes 0.5.
        dx = 2.0f * dx / m_scaleX;
        dy = 2.0f * dy / m_scaleY;
        m_tmpMat1.w();
        m_tmpMat1.I0(dx, dy, 0.0f);
        outMat.Y(m_tmpMat1).A(inMat);
    }

    private void priGetScale(float x, float y, float scale, Matrix4 inMat, Matrix4 outMat) {
        // The point is first measured from 0.5: x 0.75 gives 0.5, and x 0.5 gives 0.
        x = 2.0f * (x - 0.5f) / m_scaleX;
        y = 2.0f * (y - 0.5f) / m_scaleY;
        m_tmpMat1.w();
        // The scale matrix is combined first with the negated point and then with the point
        // itself.
        m_tmpMat1.I0(-x, -y, 0.0f);
        m_scaleMat.w();
        m_scaleMat.Q(scale);
        m_scaleMat.A(m_tmpMat1);
        m_tmpMat2.w();
        m_tmpMat2.I0(x, y, 0.0f);
        m_tmpMat2.A(m_scaleMat);
        outMat.Y(m_tmpMat2).A(inMat);
    }

    private void priSetVertexMatrix(boolean bOverOrKeep) {
        // True carries m_outMat into m_inMat; false leaves m_inMat untouched, so the next call
        // starts from the same base.
        if (bOverOrKeep) {
            // 舍弃正在经历变化的值
            m_inMat.Y(m_outMat);
        }
        super.getBaseRectShader().setVertexMat(m_outMat.a);
    }

    public void setPosition(float dx, float dy, boolean bOverOrKeep) {
        priGetPosition(dx, dy, m_inMat, m_outMat);
        priSetVertexMatrix(bOverOrKeep);
    }

    public void setScale(float scaleX, float scaleY) {
        m_scaleX = scaleX;
        m_scaleY = scaleY;
    }

    public void setScale(float x, float y, float scale, boolean bOverOrKeep) {
        priGetScale(x, y, scale, m_inMat, m_outMat);
        priSetVertexMatrix(bOverOrKeep);
    }
}
