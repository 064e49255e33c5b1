/*
 * Applies one fragment-shader effect to a single 2D input texture, chosen through a
 * ToffeeFilterInfo that carries a name and shader sources. The calls run in order:
 * onConfigGLResource checks the info and the sources, fills the inherited filter group and then
 * defers to the superclass. onInitGLResource then looks up the iResolution and iGlobalTime
 * uniforms, and sourceSurfaceSizeChanged and setCurrentTime keep them current during drawing. The
 * public string constants are fragment shaders that sample inputImageTexture at textureCoordinate
 * and animate from iGlobalTime. The name 凌波微步 takes a separate path: it chains an opacity filter
 * ahead of a plain filter and draws the first frame at full opacity, then later frames at a
 * quarter.
 */
package com.bribenor;

import com.nativecore.utils.LogDebug;
import com.bribenor.BaseFilter.BaseFilter;
import com.bribenor.BaseFilter.GPUImageOpacityFilter;

/**
 * Works only through the inherited mBaseFilterGroup and mSourceBaseSurfaces. Each lifecycle
 * override adds its own steps around a call to the superclass, and only setCurrentTime works
 * without one.
 */
public class ToffeeFilterBaseRender extends SquareTexturesBaseRender {
    /**
     * Log tag for the two validation failures in onConfigGLResource.
     */
    private static final String TAG = "BaseRender.ToffeeEffectBaseRender";

    /**
     * Plain holder describing one effect. The name picks the filter chain, and the two strings are
     * GLSL sources. All three must be non-null by the time onConfigGLResource runs, or
     * configuration fails with -1.
     */
    public static class ToffeeFilterInfo {
        /**
         * Compared with equals against 凌波微步 in several methods, so it must not be null once
         * configuration has passed.
         */
        public String mName;
        /**
         * Checked for null in onConfigGLResource, but neither branch there compiles it.
         */
        public String mVertexShader;
        /**
         * Becomes the fragment program of the main filter on every path except 凌波微步. Any shader
         * used here should declare the iGlobalTime uniform, and iResolution if it needs pixel
         * sizes, because those are the names looked up.
         */
        public String mFragmentShader;

        /**
         * Leaves every field null, so the caller must assign all three before onConfigGLResource,
         * which otherwise returns -1.
         */
        public ToffeeFilterInfo() {
        }

        /**
         * Stores the three references exactly as passed, with no validation at this point.
         */
        public ToffeeFilterInfo(String name, String vertex, String fragment) {
            mName = name;
            mVertexShader = vertex;
            mFragmentShader = fragment;
        }
    }

    // common vertex shader
    public static final String vertex_shader_base =
            "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTextureCoord;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "void main() {\n" +
                    "    gl_Position = aPosition;\n" +
                    "    textureCoordinate = aTextureCoord.xy;\n" +
                    "}";

    // visualeffect 1
    public static final String visualeffect1_frag =
            "precision highp float;\n" +
                    "uniform float  iGlobalTime;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main() {\n" +
                    "    vec2 uv = textureCoordinate;\n" +
                    "    if(uv.x > 0.5){\n" +
                    "        uv.x = 1.0 - uv.x;\n" +
                    "    }\n" +
                    "    gl_FragColor = texture2D(inputImageTexture, uv);\n" +
                    "}";

    // visualeffect rotzoom
    public static final String visualeffect_rotzoom_frag =
            "precision highp float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform float iGlobalTime;\n" +
                    "void main() {\n" +
                    "    vec2 p = textureCoordinate * 2. - vec2(1.);\n" +
                    "    p.y = p.y * 16./9.;\n" +
                    "    float f = fract(iGlobalTime);\n" +
                    "    f = f * step(f, 0.75) * 2.677 * 3.14;\n" +
                    "    //vec2 cst = vec2( cos(f), sin(f) );\n" +
                    "    //mat2 rot = (1.0 - 0.5 * sin(f / 2.))*mat2(cst.x,-cst.y,cst.y,cst.x);\n" +
                    "    vec2 rp = (1.0 - 0.6 * sin(f / 2.)) * p;\n" +
                    "    rp.y = rp.y * 9./16.;\n" +
                    "    gl_FragColor = texture2D(inputImageTexture, (rp + vec2(1.))*0.5);\n" +
                    "}";

    // visualeffect scale
    public static final String visualeffect_scale_frag =
            "precision highp float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform float iGlobalTime;\n" +
                    "vec2 scaleuv(vec2 uv, float s){\n" +
                    "    return (uv - vec2(0.5, 0.5)) * s + vec2(0.5, 0.5);\n" +
                    "}\n" +
                    "void main() {\n" +
                    "    vec2 uv = textureCoordinate;\n" +
                    "    float f = fract(iGlobalTime * 1.5);\n" +
                    "    f = f * step(f, 0.5);\n" +
                    "    float scale = 1.0 - 0.8 * f;\n" +
                    "    vec4 color1 = texture2D(inputImageTexture, uv);\n" +
                    "    vec4 color2 = texture2D(inputImageTexture, scaleuv(uv, scale));\n" +
                    "    gl_FragColor = color1 * 0.8  + color2 * 0.2;\n" +
                    "}";

    // visualeffect patten
    public static final String visualeffect_patten =
            "precision highp float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform float iGlobalTime;\n" +
                    "void main() {\n" +
                    "    float c = ceil(mod(iGlobalTime * 2., 3.));\n" +
                    "    vec2 uv = fract(textureCoordinate * c);\n" +
                    "    gl_FragColor = texture2D(inputImageTexture, uv);\n" +
                    "}";

    /**
     * Tiles the image 2x2 and slides half of it each period. speedTime is 1.5 times the time, and
     * s alternates between 1 and 0 with ceil(speedTime). When s is 1, rows below y 0.5 shift one
     * way and rows above shift the other. When s is 0, columns shift vertically instead. For
     * example, at time 0.5: speedTime is 0.75, ceil gives 1, so s is 1. A pixel with y below 0.5
     * gets mx = x + 0.375 + 1 before the 2x tiling.
     */
    public static final String visualeffect_move_patten =
            "precision highp float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform float iGlobalTime;\n" +
                    "void main() {\n" +
                    "    float c = 2.;\n" +
                    "    float speedTime = 1.5 * iGlobalTime;\n" +
                    "    float s = mod(ceil(speedTime), 2.);\n" +
                    "    float mx = textureCoordinate.x + s*(step(textureCoordinate.y, .5) * 2. - 1.) * fract(speedTime) * .5 + 1.;\n" +
                    "    float my = textureCoordinate.y - (1.-s) *(step(textureCoordinate.x, .5) * 2. - 1.) * fract(speedTime) * .5 + 1.;\n" +
                    "    vec2 uv = fract(vec2(mx, my) * c);\n" +
                    "    gl_FragColor = texture2D(inputImageTexture, uv);\n" +
                    "}";

    /**
     * visualeffect shift
     */
    public static final String visualeffect_shift_frag =
            "precision highp float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform float iGlobalTime;\n" +
                    "vec2 scaleuv(vec2 uv, float s) {\n" +
                    "    return (uv - vec2(0.5, 0.5)) * s + vec2(0.5, 0.5);\n" +
                    "}\n" +
                    "void main() {\n" +
                    "    vec2 uv = textureCoordinate;\n" +
                    "    float f = fract(iGlobalTime * 1.5);\n" +
                    "    f = f * step(f, 0.5);\n" +
                    "    float offsetr = 0.04 * f;\n" +
                    "    float offsetb = 0.02 * f;\n" +
                    "    float scale = 1.0 - 0.3 * f;\n" +
                    "    float r = texture2D(inputImageTexture, scaleuv(uv + vec2(-offsetr, offsetr), scale)).r;\n" +
                    "    float b = texture2D(inputImageTexture, scaleuv(uv + vec2(-offsetb, offsetb), scale)).b;\n" +
                    "    vec4 color1 = texture2D(inputImageTexture, scaleuv(uv , scale));\n" +
                    "    gl_FragColor = vec4(color1.r * 0.2 + r * 0.8, color1.g, color1.b * 0.6 + b * 0.4, 1.);\n" +
                    "}";

    /**
     * visualeffect flash
     */
    public static final String fragment_shader_color_flash =
            "precision mediump float; //指定默认精度\n" +
                    "varying vec2 textureCoordinate;\n" +

                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform float iGlobalTime;\n" +
                    "float psAdd(float a, float b) {\n" +
                    "    if(a<=.5){\n" +
                    "        return a * b * 2.;\n" +
                    "    } else {\n" +
                    "        return 1. - 2. *(1. -a)*(1.-b);\n" +
                    "    }\n" +
                    "}\n" +

                    "vec3 hsb2rgb( in vec3 c ) {\n" +
                    "    vec3 rgb = clamp(abs(mod(c.x*6.0+vec3(0.0,4.0,2.0), 6.0)-3.0)-1.0, 0.0, 1.0 );\n" +
                    "    rgb = rgb*rgb*(3.0-2.0*rgb);\n" +
                    "    return c.z * mix(vec3(1.0), rgb, c.y);\n" +
                    "}\n" +

                    "void main() {\n" +
                    "    float time = iGlobalTime * 40.;\n" +
                    "    //float beats[10] = float[10](1., 0., 1., 0., .5, .5, .5, 0., 1., 1.);\n" +
                    "    float beats[10];\n" +
                    "    beats[0] = 1.;\n" +
                    "    beats[1] = 0.;\n" +
                    "    beats[2] = 1.;\n" +
                    "    beats[3] = 0.;\n" +
                    "    beats[4] = .5;\n" +
                    "    beats[5] = .5;\n" +
                    "    beats[6] = .5;\n" +
                    "    beats[7] = 0.;\n" +
                    "    beats[8] = 1.;\n" +
                    "    beats[9] = 1.;\n" +
                    "    float progress =( cos(time + 3.14159) / 2. + .5 ) * beats[int(floor(mod(time /2./ 3.14159, 10.)))];\n" +
                    "    float timesPi = time / 2. / 3.14159 + .5;\n" +
                    "    float colorIndex = floor(mod(timesPi, 7.)) / 6.;\n" +
                    "    vec4 colorOri = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "    vec3 color = hsb2rgb(vec3(colorIndex,1.0,1.0));\n" +
                    "    vec4 colorAdd = vec4(mix(color, vec3(0.,0.,0.), textureCoordinate.y), 1.);\n" +
                    "    vec4 white = vec4(1.);\n" +
                    "    vec4 colorRet = white - (white - colorOri) * (white - colorAdd);\n" +
                    "    gl_FragColor = mix(colorOri, colorRet, progress);\n" +
                    "}\n";

    /**
     * fast scale
     */
    public static final String fast_scale_frag =
            "precision highp float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform float iGlobalTime;\n" +
                    "vec2 scaleuv(vec2 uv, float s){\n" +
                    "    return (uv - vec2(0.5, 0.5)) * s + vec2(0.5, 0.5);\n" +
                    "}\n" +
                    "void main() {\n" +
                    "    vec2 uv = textureCoordinate;\n" +
                    "    float f = fract(iGlobalTime * 1.5);\n" +
                    "    float step = step(0.5, f);\n" +
                    "    f = step + (1.0 - step / 0.5) * f;\n" +
                    "    float scale = 1.0 - 0.8 * f;\n" +
                    "    gl_FragColor = texture2D(inputImageTexture, scaleuv(uv, scale));\n" +
                    "}";

    /**
     * Blends two inputs with a fixed weight. mix with 0.75 gives 0.25 of inputImageTexture plus
     * 0.75 of inputImageTexture2, so a pixel of 0.4 over 0.8 comes out 0.7.
     */
    public static final String fragment_shader_overlap =
            "precision mediump float; //指定默认精度\n" +
                    "varying vec2 textureCoordinate;\n" +

                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform sampler2D inputImageTexture2;\n" +

                    "void main() {\n" +
                    "    gl_FragColor = mix(texture2D(inputImageTexture, textureCoordinate),\n" +
                    "                       texture2D(inputImageTexture2, textureCoordinate), 0.75);\n" +
                    "}";

    /**
     * Runs a Sobel edge detector on luma, sampling neighbours d = 2 pixels away; iResolution
     * converts those pixel steps into texture units. The squared gradient g scales a teal ripple
     * colour from bg, which is added on top of the original pixel. Flat areas have g near 0 and
     * stay unchanged, while edges glow and pulse as iGlobalTime moves the rings outward from the
     * centre.
     */
    public static final String visualeffect_edge_glow_frag =
            "precision highp float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +

                    "uniform float iGlobalTime;\n" +
                    "uniform vec2 iResolution;\n" +

                    "float d;\n" +
                    "vec2 center = vec2(0.5,0.5);\n" +
                    "float speed = 0.4;\n" +
                    "vec3 bg(vec2 uv) {\n" +
                    "    float invAr = 16. / 9.;\n" +
                    "    vec3 col = vec4(.0, .5 ,0.5,1.0).xyz;\n" +

                    "    vec3 texcol;\n" +

                    "    float x = (center.x-uv.x);\n" +
                    "    float y = (center.y-uv.y) *invAr;\n" +

                    "    float r = -sqrt(x*x + y*y); //uncoment this line to symmetric ripples\n" +

                    "    float z = 1.0 + 0.8*sin((r+iGlobalTime*speed)/0.06);\n" +
                    "    texcol.x = z;\n" +
                    "    texcol.y = z;\n" +
                    "    texcol.z = z;\n" +

                    "    return col*texcol;\n" +
                    "}\n" +


                    "float lookup(vec2 p, float dx, float dy) {\n" +
                    "    vec2 uv = p + vec2(dx * d, dy * d) / iResolution.xy;\n" +
                    "    vec4 c = texture2D(inputImageTexture, uv.xy);\n" +
                    "    // return as luma\n" +
                    "    return 0.2126*c.r + 0.7152*c.g + 0.0722*c.b;\n" +
                    "}\n" +

                    "void main() {\n" +
                    "    d = 2.; // kernel offset\n" +
                    "    vec2 uv = textureCoordinate;\n" +
                    "    // simple sobel edge detection\n" +
                    "    float gx = 0.0;\n" +
                    "    gx += -1.0 * lookup(uv, -1.0, -1.0);\n" +
                    "    gx += -2.0 * lookup(uv, -1.0,  0.0);\n" +
                    "    gx += -1.0 * lookup(uv, -1.0,  1.0);\n" +
                    "    gx +=  1.0 * lookup(uv,  1.0, -1.0);\n" +
                    "    gx +=  2.0 * lookup(uv,  1.0,  0.0);\n" +
                    "    gx +=  1.0 * lookup(uv,  1.0,  1.0);\n" +
                    "    float gy = 0.0;\n" +
                    "    gy += -1.0 * lookup(uv, -1.0, -1.0);\n" +
                    "    gy += -2.0 * lookup(uv,  0.0, -1.0);\n" +
                    "    gy += -1.0 * lookup(uv,  1.0, -1.0);\n" +
                    "    gy +=  1.0 * lookup(uv, -1.0,  1.0);\n" +
                    "    gy +=  2.0 * lookup(uv,  0.0,  1.0);\n" +
                    "    gy +=  1.0 * lookup(uv,  1.0,  1.0);\n" +
                    "    float g = gx*gx + gy*gy;\n" +

                    "    vec4 col = texture2D(inputImageTexture, uv);\n" +
                    "    vec4 bgColor = vec4(bg(uv), 1.);\n" +
                    "    gl_FragColor = col + bgColor * g;\n" +
                    "}\n";

    /**
     * visualeffect zoom blur
     */
    public static final String visualeffect_zoom_blur_frag =
            "precision highp float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform float iGlobalTime;\n" +

                    "const float STRENGTH = 0.6;\n" +

                    "const float PI = 3.141592653589793;\n" +

                    // Linear interpolate between two values
                    "float Linear_ease(in float begin, in float change, in float duration, in float time) {\n" +
                    "    return change * time / duration + begin;\n" +
                    "}\n" +

                    // Exponential easing, varying transition speed
                    "float Exponential_easeInOut(in float begin, in float change, in float duration, in float time) {\n" +
                    "    if (time == 0.0)\n" +
                    "        return begin;\n" +
                    "    else if (time == duration)\n" +
                    "        return begin + change;\n" +
                    "    time = time / (duration / 2.0);\n" +
                    "    if (time < 1.0)\n" +
                    "        return change / 2.0 * pow(2.0, 10.0 * (time - 1.0)) + begin;\n" +
                    "    return change / 2.0 * (-pow(2.0, -10.0 * (time - 1.0)) + 2.0) + begin;\n" +
                    "}\n" +

                    "float Sinusoidal_easeInOut(in float begin, in float change, in float duration, in float time) {\n" +
                    "    return -change / 2.0 * (cos(PI * time / duration) - 1.0) + begin;\n" +
                    "}\n" +

                    "float random(in vec3 scale, in float seed) {\n" +
                    "     return fract(sin(iGlobalTime) * 43758.5453);\n" +
                    "}\n" +

                    "vec3 crossFade(in vec2 uv) {\n" +
                    "    return texture2D(inputImageTexture, uv).rgb;\n" +
                    "}\n" +

                    "vec4 getMask(vec2 uv) {\n" +

                    "    vec4 color3 = vec4(1., 1., 1., 1.);\n" +
                    "    vec4 color2 = vec4(.64, .9, 1., 1.);\n" +
                    "    vec4 color1 = vec4(.76, .58, 1., 1.);\n" +
                    "    vec4 retColor;\n" +

                    "    if(uv.y<.5){\n" +
                    "        retColor =  mix(color1, color2, uv.y * 2.);\n" +
                    "    } else {\n" +
                    "        retColor =  mix(color2, color3, (uv.y - .5)*2.);\n" +
                    "    }\n" +
                    "    return retColor;\n" +
                    "}\n" +

                    "float psAdd(float a, float b) {\n" +
                    "    if(a<=.5){\n" +
                    "        return a * b * 2.;\n" +
                    "    } else {\n" +
                    "        return 1. - 2. *(1. -a)*(1.-b);\n" +
                    "    }\n" +
                    "}\n" +

                    "void main() {\n" +
                    "    vec2 texCoord = textureCoordinate;\n" +

                    "    float progress = sin(iGlobalTime * 2.) * 0.5 + 0.5;\n" +
                    "    // Linear interpolate center across center half of the image\n" +
                    "    vec2 center = vec2(Linear_ease(0.5, 0.0, 1.0, progress),0.5);\n" +
                    "    // Mirrored sinusoidal loop. 0->strength then strength->0\n" +
                    "    float strength = Sinusoidal_easeInOut(0.0, STRENGTH, 0.5, progress);\n" +

                    "    vec3 color = vec3(0.0);\n" +
                    "    float total = 0.0;\n" +
                    "    vec2 toCenter = center - texCoord;\n" +

                    "    // randomize the lookup values to hide the fixed number of samples\n" +
                    "    float offset = random(vec3(12.9898, 78.233, 151.7182), 0.0)*0.5;\n" +

                    "    for (float t = 0.0; t <= 20.0; t++) {\n" +
                    "        float percent = (t + offset) / 20.0;\n" +
                    "        float weight = 1.0 * (percent - percent * percent);\n" +
                    "        color += crossFade(texCoord + toCenter * percent * strength) * weight;\n" +
                    "        total += weight;\n" +
                    "    }\n" +

                    "    vec4 oriColor = vec4(color / total, 1.);\n" +

                    "    vec4 maskColor = getMask(texCoord);\n" +
                    "    float ratio = strength * .75;\n" +

                    "    vec4 colorRet = vec4(psAdd(oriColor.r, maskColor.r),\n" +
                    "                         psAdd(oriColor.g, maskColor.g),\n" +
                    "                         psAdd(oriColor.b, maskColor.b),\n" +
                    "                         1.);\n" +
                    "    gl_FragColor = mix(oriColor, colorRet, ratio);\n" +

                    "}";

    /**
     * Marks the first frame after each onInitGLResource. Only the 凌波微步 path reads it and clears
     * it, so on other paths it simply stays true.
     */
    private boolean mFirst;
    /**
     * Holds -1 until onInitGLResource assigns it. It is used by both places that push the source
     * width and height.
     */
    private int mResolutionLocation = -1;
    /**
     * Holds -1 until onInitGLResource assigns it, so setCurrentTime needs initialisation to have
     * run first.
     */
    private int mGlobalTimeLocation = -1;
    /**
     * Fixed for the renderer's lifetime and may be null. Nothing checks it until
     * onConfigGLResource, which rejects it there.
     */
    private final ToffeeFilterInfo mFilterInfo;

    /**
     * Performs no validation; a null or incomplete info only surfaces as a -1 from
     * onConfigGLResource.
     */
    public ToffeeFilterBaseRender(ToffeeFilterInfo filterInfo) {
        mFilterInfo = filterInfo;
    }

    /**
     * Returns -1 for a bad description or bad sources. Otherwise it builds the filter chain and
     * returns whatever the superclass configuration returns.
     */
    @Override
    public int onConfigGLResource(SourceBaseSurface[] sources) {
        // All four must be non-null. mName is dereferenced by equals in this and later methods,
        // and the fragment shader is handed to a BaseFilter.
        if (mFilterInfo == null || mFilterInfo.mName == null
                || mFilterInfo.mVertexShader == null || mFilterInfo.mFragmentShader == null) {
            // Logs the whole condition as text, without saying which part failed.
            LogDebug.e(TAG, "onConfigGLResource() error!" +
                    " (mFilterInfo == null || mFilterInfo.mName == null" +
                    " || mFilterInfo.mVertexShader == null || mFilterInfo.mFragmentShader == null)");
            // Returns before the filter group is touched, so a failed call adds no filters.
            return -1;
        }
        // Accepts exactly one non-null source whose texture type is TEXTURE_2D. Zero sources, two
        // sources, or any other texture type are rejected.
        if (sources == null || sources.length != 1 || sources[0] == null
                || sources[0].getTextureType() != BaseGLUtils.TextureType.TEXTURE_2D) {
            // Logs the full condition, the same way as the info check above.
            LogDebug.e(TAG, "onConfigGLResource() error!" +
                    " (sources == null || sources.length != 1 || sources[0] == null" +
                    " || sources[0].getTextureType() != BaseGLUtils.TextureType.TEXTURE_2D)");
            // Nothing has been added to the group yet at this point.
            return -1;
        }

        // Uses an exact string match, so any other name, even a close spelling, builds the generic
        // shader chain instead.
        if (mFilterInfo.mName.equals("凌波微步")) {
            // Added first. Later methods fetch it as getPreBaseFilter(0) and cast it to
            // GPUImageOpacityFilter, so this order must stay.
            mBaseFilterGroup.addBaseFilter(new GPUImageOpacityFilter(BaseGLUtils.TextureType.TEXTURE_2D));
            // Default 2D filter that follows the opacity filter; this path uses no custom shader.
            mBaseFilterGroup.addBaseFilter(new BaseFilter(BaseGLUtils.TextureType.TEXTURE_2D));
        } else {
            // matrix-based vertex shader; the info's own vertex shader is not used here
            mBaseFilterGroup.addBaseFilter(new BaseFilter(
                    "uniform mat4 vertexMatrix;\n" +
                            "uniform mat4 textureMatrix;\n" +
                            "attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            "varying vec2 textureCoordinate;\n" +
                            "void main() {\n" +
                            "    gl_Position = vertexMatrix * position;\n" +
                            "    textureCoordinate = (textureMatrix * inputTextureCoordinate).xy;\n" +
                            "}",
                    mFilterInfo.mFragmentShader));
        }

        // Hands the validated sources to the superclass only after the group holds its filters,
        // and passes its result back unchanged.
        return super.onConfigGLResource(sources);
    }

    /**
     * Runs after configuration. It initialises the superclass, rearms first-frame handling,
     * resolves uniforms, and sets up blending and resolution.
     */
    @Override
    public void onInitGLResource() {
        // Called first, so the uniform lookups and filter settings below act on the group as the
        // superclass has initialised it.
        super.onInitGLResource();
        // Reset on every initialisation, so recreating GL resources repeats the first-frame clear
        // on the 凌波微步 path.
        mFirst = true;
        // Looks up the uniform by name in the main filter's program. The edge-glow shader, for
        // example, declares it and divides its sample offsets by it.
        mResolutionLocation = mBaseFilterGroup.getMainBaseFilter().getLocationOfUniform("iResolution");
        // Same lookup for the animation clock that every shader constant here reads.
        // setCurrentTime writes through this location.
        mGlobalTimeLocation = mBaseFilterGroup.getMainBaseFilter().getLocationOfUniform("iGlobalTime");

        // Turns on source-alpha blending for the opacity filter, so its output is combined with
        // what its target already holds rather than replacing it. The opacity chosen in
        // preDrawTargetSurface sets how strongly each new frame shows.
        if (mFilterInfo.mName.equals("凌波微步")) {
            // Uses index 0, which is the GPUImageOpacityFilter added first in onConfigGLResource.
            mBaseFilterGroup.getPreBaseFilter(0)
                    .setTransparent(true, BaseGLUtils.BlendSrcType.BLEND_SRC_ALPHA);
        }
        // Seeds iResolution from the single source's current size. For a 1280x720 source, the
        // edge-glow lookups step 2/1280 across and 2/720 down in texture units.
        mBaseFilterGroup.getMainBaseFilter().setFloatVec2(mResolutionLocation,
                new float[]{mSourceBaseSurfaces[0].getSurfaceWidth(), mSourceBaseSurfaces[0].getSurfaceHeight()});
    }

    /**
     * Brackets the superclass draw with first-frame setup on the 凌波微步 path. Every other frame, and
     * every other name, goes straight through to super.
     */
    @Override
    public void preDrawTargetSurface(long timestamp) {
        // Runs only once per initialisation, because mFirst is cleared after the superclass draw
        // below.
        if (mFilterInfo.mName.equals("凌波微步") && mFirst) {
            // The cast depends on index 0 being the opacity filter added in onConfigGLResource.
            GPUImageOpacityFilter gpuImageOpacityFilter = (GPUImageOpacityFilter) mBaseFilterGroup.getPreBaseFilter(0);
            // Queues a clear to opaque black with the filter's draw, so blending on the first
            // frame starts from black.
            gpuImageOpacityFilter.runOnDraw(() -> BaseGLUtils.clear(0f, 0f, 0f, 1f));
            // Full opacity for the first frame, so that frame lands completely over the black
            // clear.
            gpuImageOpacityFilter.setOpacity(1f);
        }
        // The actual draw happens here, between the first-frame setup above and the reset below.
        super.preDrawTargetSurface(timestamp);
        // The same condition is checked again because mFirst is only cleared after the superclass
        // has drawn with opacity 1.
        if (mFilterInfo.mName.equals("凌波微步") && mFirst) {
            // Fetched again by the same index and cast, since the first reference was scoped to
            // the block above.
            GPUImageOpacityFilter gpuImageOpacityFilter = (GPUImageOpacityFilter) mBaseFilterGroup.getPreBaseFilter(0);
            // From the second frame on, each new frame is drawn at a quarter opacity over the
            // blended result.
            gpuImageOpacityFilter.setOpacity(0.25f);
            // Cleared here, so the setup above and this reset run once until the next
            // onInitGLResource.
            mFirst = false;
        }
    }

    /**
     * Lets the superclass handle the size change first, then refreshes iResolution.
     */
    @Override
    public void sourceSurfaceSizeChanged(SourceBaseSurface sourceBaseSurface) {
        // Called before the uniform update, so the superclass state is already current when it
        // runs.
        super.sourceSurfaceSizeChanged(sourceBaseSurface);
        // Compares by reference: only the single configured source updates iResolution, and any
        // other surface is ignored here.
        if (sourceBaseSurface == mSourceBaseSurfaces[0]) {
            // Writes the new width and height, so pixel-sized offsets in shaders like edge glow
            // keep matching the resized source.
            mBaseFilterGroup.getMainBaseFilter().setFloatVec2(mResolutionLocation,
                    new float[]{sourceBaseSurface.getSurfaceWidth(), sourceBaseSurface.getSurfaceHeight()});
        }
    }

    /**
     * 设置当前时间
     *
     * @param time 当前时间
     */
    public void setCurrentTime(float time) {
        // Writes the value to iGlobalTime on the main filter only. For example, in the scale
        // shader a time of 0.2 gives fract(0.3) = 0.3; step(0.3, 0.5) is 1, so the zoom factor is
        // 1 - 0.8 × 0.3 = 0.76.
        mBaseFilterGroup.getMainBaseFilter().setFloat(mGlobalTimeLocation, time);
    }
}
