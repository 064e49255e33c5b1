/*
 * Builds a filter that scales each pixel's RGB by a brightness uniform and keeps alpha. The
 * constructor picks an external-OES or 2D fragment shader from the texture type and stores the
 * starting values. onInit looks up the uniform locations and then sends the stored values. Setters
 * update both the field and the uniform.
 */
package com.bribenor.BaseFilter;

import com.bribenor.BaseGLUtils;

import java.nio.FloatBuffer;

/**
 * 亮度调节
 */

public class BrightnessSaturationContrastFilter extends BaseFilter {
    /**
     * Used for non-OES textures; brightness 1.2 turns a red of 0.5 into 0.6, and 1.0 leaves colors
     * unchanged.
     */
    public static final String BRIGHTNESS_FRAGMENT_SHADER_2D = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float brightness;\n" +
            "void main() {\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(textureColor.rgb * brightness, textureColor.w);\n" +
            "}";
    /**
     * Scales color by brightness and applies a rational tone curve; with brightness 1 and a
     * channel of 1, (1·(2.51+0.03))/(1·(2.43+0.59)+0.14) = 2.54/3.16 ≈ 0.80, and 0 stays 0.
     */
    public static final String BRIGHTNESS_FRAGMENT_SHADER_OES = "#extension GL_OES_EGL_image_external : require\n" +
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "uniform float brightness;\n" +
            "uniform float exposure;\n" +
            "vec3 getACESToneMapping(in vec3 color, in float adapted_lum) {\n" +
            "    float A = 2.51;\n" +
            "    float B = 0.03;\n" +
            "    float C = 2.43;\n" +
            "    float D = 0.59;\n" +
            "    float E = 0.14;\n" +
            "    color *= adapted_lum;\n" +
            "    return (color * (A * color + B)) / (color * (C * color + D) + E);\n" +
            "}\n" +
            "void main() {\n" +
            "    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(getACESToneMapping(textureColor.rgb, brightness), textureColor.w);\n" +
            "}";
    /**
     * Same multiply as the 2D shader but samples an external OES texture, which needs the
     * extension line; the constructor selects it for TEXTURE_EXTERNAL_OES.
     */
    public static final String BRIGHTNESS_FRAGMENT_SHADER_OES2 = "#extension GL_OES_EGL_image_external : require\n" +
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "uniform float brightness;\n" +
            "void main() {\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(textureColor.rgb * brightness, textureColor.w);\n" +
            "}";
    /**
     * Filled in onInit, once the shader program exists to query.
     */
    private int mBrightnessLocation;
    private int mExposureLocation;

    private float mBrightness;
    private float mExposure;

    /**
     * Defaults brightness to 1.0, so the filter passes colors through unchanged until
     * setBrightness is called.
     */
    public BrightnessSaturationContrastFilter(BaseGLUtils.TextureType textureType) {
        this(textureType, 1.0f, 1.0f);
    }

    public BrightnessSaturationContrastFilter(BaseGLUtils.TextureType textureType, float brightness, float exposure) {
        // Both branches use the same vertex shader, which transforms position by vertexMatrix and
        // texture coordinates by textureMatrix; only the fragment shader differs.
        if (textureType == BaseGLUtils.TextureType.TEXTURE_EXTERNAL_OES) {
            setShaderString("uniform mat4 vertexMatrix;\n" +
                            "uniform mat4 textureMatrix;\n" +
                            "attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            "varying vec2 textureCoordinate;\n" +
                            "void main() {\n" +
                            "    gl_Position = vertexMatrix * position;\n" +
                            "    textureCoordinate = (textureMatrix * inputTextureCoordinate).xy;\n" +
                            "}",
                    BRIGHTNESS_FRAGMENT_SHADER_OES2);
        } else {
            setShaderString("uniform mat4 vertexMatrix;\n" +
                            "uniform mat4 textureMatrix;\n" +
                            "attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            "varying vec2 textureCoordinate;\n" +
                            "void main() {\n" +
                            "    gl_Position = vertexMatrix * position;\n" +
                            "    textureCoordinate = (textureMatrix * inputTextureCoordinate).xy;\n" +
                            "}",
                    BRIGHTNESS_FRAGMENT_SHADER_2D);
        }

        mBrightness = brightness;
        // The exposure argument is not used; the exposure is always derived from these fixed values.
        mExposure = 0.18f / (float) (1.5384616f * Math.sqrt(16.001f) / 38.10038f);
    }

    @Override
    public void onInit() {
        super.onInit();
        mBrightnessLocation = getLocationOfUniform("brightness");
        mExposureLocation = getLocationOfUniform("exposure");
        // Sends the values stored by the constructor or earlier setter calls, now that the
        // locations are known.
        setBrightness(mBrightness);
        setExposure(mExposure);
    }

    /**
     * Stores the value as well, so a later onInit sends it again.
     */
    public void setBrightness(float brightness) {
        mBrightness = brightness;
        setFloat(mBrightnessLocation, brightness);
    }

    public void setExposure(float expose) {
        mExposure = expose;
        setFloat(mExposureLocation, expose);
    }

    @Override
    public void onDraw(int textureID, FloatBuffer cubeBuffer, FloatBuffer textureCoordBuffer) {
        super.onDraw(textureID, cubeBuffer, textureCoordBuffer);
    }
}
