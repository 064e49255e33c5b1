/*
 * Draws one effect pass at a time from a bound source surface onto a target surface: a plain
 * square-texture pass, a named shader filter, a three-input blend with two PNG overlays, or a
 * three-input pass built from a head mask and a video. startEffect stores weak references to the
 * surfaces, installs the square pass, fills the filter table and registers the per-draw callback
 * and touch handling; stopEffect undoes all of that, so the two calls are paired. After
 * startActionEffect, the action manager's notifications to effectListener choose which pass runs,
 * or move and resize the square pass. Each start method first releases whatever pass exists. Most
 * entry points do nothing, or return -1, unless called on the renderer's work thread.
 */
package com.bralefen.video_render.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.welsatix.effect.MTActionManager;
import com.welsatix.effect.MTActionTargetListener;
import com.bribenor.BaseGLRenderer;
import com.bribenor.BaseRender;
import com.bribenor.BaseSurface;
import com.bribenor.BitmapBaseSurface;
import com.bribenor.BlendBaseRender;
import com.bribenor.FaceUBaseSurface;
import com.bribenor.FaceUMaskBaseSurface;
import com.bribenor.MediaPlayerInterface;
import com.bribenor.SourceBaseSurface;
import com.bribenor.SquareTexturesBaseRender;
import com.bribenor.ToffeeFilterBaseRender;
import com.bribenor.Video2BaseSurface;
import com.utils.base.BaseTouch2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Draws dancing effects (shader filters, sunset blend, neon lamp) from a source surface onto a target surface.
 * The effect in use is chosen by an MTActionManager loaded from an effect config.
 * <p>
 * Usage, on the GL thread:
 * <p>
 * EffectsOnDancingPlugin plugin = new EffectsOnDancingPlugin(renderer, frameRate);
 * plugin.startEffect(source, target, faceListener, isLandscape);
 * <br> to
 * plugin.stopEffect();
 * <p>
 * when you want to use effects by a specify action, it usually
 * <p>
 * plugin.startActionEffect(effectsPath);
 * <p>
 */
public class EffectsOnDancingPlugin {
    /**
     * Already converted by BaseGLRenderer.getFrameRate in the constructor; drawCallback reports
     * this value to the renderer.
     */
    public final int frameRate;
    /**
     * Held weakly, so the plugin does not keep the renderer alive; every method fetches it again
     * and gives up if it has been collected.
     */
    public final WeakReference<BaseGLRenderer> rendererRef;
    /**
     * Null until startEffect succeeds and again after stopEffect; startEffect treats a non-null
     * value here or in targetSurfaceRef as "already started".
     */
    public WeakReference<SourceBaseSurface> sourceSurfaceRef;
    public WeakReference<BaseSurface> targetSurfaceRef;
    /**
     * Read only when the neon effect is chosen through onNotifyEffect.
     */
    public WeakReference<FaceUBaseSurface.FaceUBaseSurfaceListener> faceListenerRef;
    /**
     * Default pass that copies the source onto the target; it is the only pass that applyAnchor
     * and applySurfaceScale act on, so they have no effect while another pass has replaced it.
     */
    public SquareTexturesBaseRender squareRender;
    /**
     * Shader filter pass created by startFilter; drawCallback feeds it elapsed time when it is a
     * ToffeeFilterBaseRender.
     */
    public BaseRender filterRender;
    /**
     * Blend pass created by startSunset; the touch callbacks forward gestures to it and do nothing
     * while it is null.
     */
    public BlendBaseRender blendRender;
    /**
     * Pass created by startNeonLamp from the head mask, the video and the source.
     */
    public BaseRender neonRender;
    /**
     * Sunset and shadow surfaces hold decoded PNGs and are the second and third inputs of
     * blendRender.
     */
    public BitmapBaseSurface sunsetSurface;
    public BitmapBaseSurface shadowSurface;
    /**
     * Together with mediaPlayer and videoSurface, owned by the neon effect and freed by
     * releaseFaceResources.
     */
    public FaceUMaskBaseSurface headMaskSurface;
    public MediaPlayerInterface mediaPlayer;
    public Video2BaseSurface videoSurface;
    /**
     * Set by startEffect; when true, the neon video and sunset/shadow image paths gain a
     * "_landscape" suffix.
     */
    public boolean landscape;

    /**
     * Filled in startEffect and cleared in stopEffect; startFilter scans it in order and uses the
     * first entry whose name matches.
     */
    public final ArrayList<ToffeeFilterBaseRender.ToffeeFilterInfo> filterInfos = new ArrayList<>();
    /**
     * Turns MotionEvents into down/move/up calls on touchCallback once startEffect has called
     * init.
     */
    public final BaseTouch2 touch = new BaseTouch2();
    /**
     * Non-null only between a successful startActionEffect and the next releaseEffect; the draw
     * callback calls update on it.
     */
    public MTActionManager actionManager;
    /**
     * Config directory given to startActionEffect; onNotifyEffect passes it to the neon and sunset
     * starters, which append their own file names.
     */
    public String effectDir;
    /**
     * Wall-clock millisecond mark set each time startFilter succeeds; the draw callback measures
     * filter time from it.
     */
    public long startTime;

    /**
     * Registered with the renderer at the end of startEffect and removed in stopEffect.
     */
    public final BaseGLRenderer.RunOnDraw drawCallback = new BaseGLRenderer.RunOnDraw() {
        @Override
        public void runOnDraw() {
            // Updates the action manager before the filter time is set.
            if (actionManager != null) {
                actionManager.update();
            }
            // Time passed is seconds since startFilter as a float, e.g. 2500 ms elapsed gives
            // 2.5f; other pass types get no time.
            if ((filterRender != null) && (filterRender instanceof ToffeeFilterBaseRender)) {
                ((ToffeeFilterBaseRender) filterRender).setCurrentTime((System.currentTimeMillis() - startTime) / 1000.f);
            }
        }

        @Override
        public int frameRate() {
            return frameRate;
        }

        @Override
        public void setFrameRate(int frameRate) {

        }
    };

    /**
     * Callback target for the action manager; the anchor, effect and scale notifications return
     * codes and act on the passes above.
     */
    public final MTActionTargetListener effectListener = new MTActionTargetListener() {
        @Override
        public PointF onRequireAnchor(String s) {
            return null;
        }

        // The point is taken as fractions of the target size, not pixels, because applyAnchor
        // multiplies by the target dimensions.
        @Override
        public int onNotifyAnchor(PointF pointF) {
            applyAnchor(pointF.x, pointF.y);
            return 0;
        }

        @Override
        public double onRequireAudioPulse(String s) {
            return 0;
        }

        // Chooses a pass by effect name: two names start the neon or sunset pass using effectDir,
        // four names are looked up as shader filters, and any other name leaves ret at -1.
        @Override
        public int onNotifyEffect(String name) {
            int ret = -1;
            switch (name) {
                case "跳舞光线":
                    ret = startNeonLamp(effectDir, faceListenerRef.get());
                    break;
                case "日落灯":
                    ret = startSunset(effectDir);
                    break;
                case "灵魂摆动":
                case "燥起来":
                case "快运镜":
                case "终极变色":
                    ret = startFilter(name);
                    break;
            }
            // Any failure or unknown name falls back to the plain square pass, so the target keeps
            // showing the source.
            if (ret < 0) ret = startSquareRender();
            return ret;
        }

        // The scale is a fraction of the target size; applySurfaceScale converts it to pixels.
        @Override
        public int onNotifyScale(double scale) {
            applySurfaceScale((float) scale);
            return 0;
        }
    };

    /**
     * Forwards gestures to the sunset blend pass only; with any other effect active these calls
     * are ignored.
     */
    public final BaseTouch2.TouchCallback touchCallback = new BaseTouch2.TouchCallback() {
        @Override
        public void onTouchDown(float x, float y) {
            if (blendRender != null) {
                blendRender.blendActionStart(x, y);
            }
        }

        @Override
        public void onTouchMove(float x, float y, float s) {
            if (blendRender != null) {
                blendRender.blendActionMove(x, y, s);
            }
        }

        @Override
        public void onTouchUp() {
            if (blendRender != null) {
                blendRender.blendActionStop();
            }
        }
    };

    /**
     * Construction operation
     *
     * @param renderer    bind this render
     * @param frameRate   frame rate type passed to BaseGLRenderer.getFrameRate
     */
    public EffectsOnDancingPlugin(BaseGLRenderer renderer, int frameRate) {
        // Only the renderer is bound here; surfaces come later through startEffect.
        rendererRef = new WeakReference<>(renderer);
        this.frameRate = BaseGLRenderer.getFrameRate(frameRate);
    }

    /**
     * Converts fractions to target pixels with truncation, e.g. (0.5, 0.5) on a 1080x1920 target
     * becomes (540, 960); does nothing if the square pass or target is gone.
     */
    public final void applyAnchor(float x, float y) {
        BaseSurface baseSurface = targetSurfaceRef.get();
        if ((squareRender != null) && (baseSurface != null)) {
            squareRender.setAnchorOnTarget((int) (x * baseSurface.getSurfaceWidth()), (int) (y * baseSurface.getSurfaceHeight()));
        }
    }

    /**
     * Scales both target dimensions by the same factor, e.g. 0.5 on 1080x1920 gives a 540x960
     * square pass; the int cast truncates.
     */
    public final void applySurfaceScale(float scale) {
        BaseSurface baseSurface = targetSurfaceRef.get();
        if ((squareRender != null) && (baseSurface != null)) {
            squareRender.setSizeOnTarget((int) (scale * baseSurface.getSurfaceWidth()), (int) (scale * baseSurface.getSurfaceHeight()));
        }
    }

    /**
     * Only takes effect when called on the GL thread.
     */
    public void updateSurfaceSize(int width, int height) {
        // Touch mapping state is changed only on the GL work thread, the same thread that handles
        // touch events and the blend pass.
        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null) || (renderer.getWorkThread() != Thread.currentThread()))
            return;

        if (touch != null) touch.setSurfaceSize(width, height);
    }

    /**
     * Only takes effect when called on the GL thread.
     */
    public void updateViewport(BaseRender.DisplayMode displayMode, int x, int y, int width, int height) {
        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null) || (renderer.getWorkThread() != Thread.currentThread()))
            return;
        if (touch != null) touch.setViewport(displayMode, x, y, width, height);
    }

    /**
     * Only takes effect when called on the GL thread.
     */
    public void updateViewLayout(int x, int y, int width, int height) {
        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null) || (renderer.getWorkThread() != Thread.currentThread()))
            return;

        if (touch != null) touch.setViewLayout(x, y, width, height);
    }

    /**
     * Ends any action manager session with done() before freeing the passes, so it gets no further
     * update calls.
     */
    public final void releaseEffect() {
        if (actionManager != null) {
            actionManager.done();
            actionManager = null;
        }
        releaseAll();
    }

    /**
     * Frees every pass and resource: filter, sunset blend, neon resources, then the square pass.
     */
    public final void releaseAll() {
        releaseMainRender();
        releaseBitmapResources();
        releaseFaceResources();
        // The square pass is released last and, unlike the three helpers above, without a thread
        // check.
        if (squareRender != null) {
            squareRender.release();
            squareRender = null;
        }
    }

    /**
     * Releases the neon pass before the video surface, player and head mask it reads from; each
     * field is nulled so a second call is a no-op.
     */
    public final void releaseFaceResources() {
        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null) || (renderer.getWorkThread() != Thread.currentThread()))
            return;
        if (neonRender != null) {
            neonRender.release();
            neonRender = null;
        }
        if (videoSurface != null) {
            renderer.releaseBaseSurface(videoSurface);
            videoSurface = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (headMaskSurface != null) {
            renderer.releaseBaseSurface(headMaskSurface);
            headMaskSurface = null;
        }
    }

    /**
     * Releases the blend pass before the two bitmap surfaces it draws from.
     */
    public final void releaseBitmapResources() {
        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null) || (renderer.getWorkThread() != Thread.currentThread()))
            return;

        if (blendRender != null) {
            blendRender.release();
            blendRender = null;
        }
        if (shadowSurface != null) {
            renderer.releaseBaseSurface(shadowSurface);
            shadowSurface = null;
        }
        if (sunsetSurface != null) {
            renderer.releaseBaseSurface(sunsetSurface);
            sunsetSurface = null;
        }
    }

    public final void releaseMainRender() {
        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null) || (renderer.getWorkThread() != Thread.currentThread()))
            return;

        if (filterRender != null) {
            filterRender.release();
            filterRender = null;
        }
    }

    /**
     * Rebuilds the plain copy pass from source to target; returns -1 if the renderer, either
     * reference or either surface is gone, or if the renderer refuses the pass.
     */
    public final int startSquareRender() {
        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null) || (sourceSurfaceRef == null) || (targetSurfaceRef == null))
            return -1;

        SourceBaseSurface source = sourceSurfaceRef.get();
        BaseSurface target = targetSurfaceRef.get();
        if ((source == null) || (target == null))
            return -1;

        // Clears any current effect first, so the square pass never runs alongside another pass.
        releaseAll();
        // The subclass resets the viewport to the source's full size whenever the source resizes,
        // so output keeps matching the new dimensions.
        squareRender = (SquareTexturesBaseRender) renderer.addBaseRender(source, new SquareTexturesBaseRender() {
            @Override
            public void sourceSurfaceSizeChanged(SourceBaseSurface sourceBaseSurface) {
                super.sourceSurfaceSizeChanged(sourceBaseSurface);
                this.setViewport(BaseRender.DisplayMode.FULL, 0, 0, sourceBaseSurface.getSurfaceWidth(), sourceBaseSurface.getSurfaceHeight());
            }
        }, target, false);
        // A null result from the renderer or a failed cast leaves squareRender null and reports
        // failure.
        if (squareRender == null)
            return -1;
        // Sets the initial viewport once here, because the size-change hook only fires on later
        // resizes.
        squareRender.setViewport(BaseRender.DisplayMode.FULL, 0, 0, source.getSurfaceWidth(), source.getSurfaceHeight());
        return 0;
    }

    /**
     * Returns null off the GL thread so callers cannot reach the blend pass from another thread.
     */
    public BlendBaseRender getBlendRender() {
        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null) || (renderer.getWorkThread() != Thread.currentThread()))
            return null;

        return blendRender;
    }

    /**
     * Binds the source and target surfaces and registers the shader filters.
     * Returns 0 on success, 1 if already started, -1 on error.
     */
    public int startEffect(SourceBaseSurface source, BaseSurface target, FaceUBaseSurface.FaceUBaseSurfaceListener faceListener, boolean isLandscape) {
        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null))
            return -1;

        if ((renderer.getWorkThread() != Thread.currentThread()))
            return -1;

        // Returns 1 without rebinding while a previous start has not been stopped.
        if ((sourceSurfaceRef != null) || (targetSurfaceRef != null))
            return 1;
        // Only weak references are kept, so the caller must keep the surfaces and listener alive
        // for the whole effect.
        sourceSurfaceRef = new WeakReference<>(source);
        targetSurfaceRef = new WeakReference<>(target);
        faceListenerRef = new WeakReference<>(faceListener);
        landscape = isLandscape;

        // On success ret is 0, and that value is what startEffect finally returns.
        int ret = startSquareRender();
        if (ret < 0) {
            // stopEffect nulls the references again, so a failed start can be retried.
            stopEffect();
            return ret;
        }

        // Each entry pairs a name with the same pass-through vertex shader and a fragment shader.
        // This first one blurs toward (0.5, 0.5) with 21 weighted samples (t from 0 to 20
        // inclusive) and blends in a vertical color mask. Progress follows sin(2*time) mapped to
        // 0..1, and the blur strength rises and falls with it: progress 0.5 gives 0.6*(1 -
        // cos(pi))/2 = 0.6, and progress 1 gives 0.
        filterInfos.add(new ToffeeFilterBaseRender.ToffeeFilterInfo("空间隧道",
                "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    textureCoordinate = aTextureCoord.xy;\n" +
                        "}",
                "precision highp float;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float iGlobalTime;\n" +

                        "const float STRENGTH = 0.6;\n" +
                        "const float PI = 3.141592653589793;\n" +

                        "float Linear_ease(in float begin, in float change, in float duration, in float time) {\n" +
                        "    return change * time / duration + begin;\n" +
                        "}\n" +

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
                        "}"
        ));

        /**凌波微步*/
        filterInfos.add(new ToffeeFilterBaseRender.ToffeeFilterInfo("凌波微步",
                "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    textureCoordinate = aTextureCoord.xy;\n" +
                        "}",
                "precision mediump float; //指定默认精度\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "void main() {\n" +
                        "    gl_FragColor = mix(texture2D(inputImageTexture, textureCoordinate),\n" +
                        "                       texture2D(inputImageTexture2, textureCoordinate), 0.75);\n" +
                        "}"
        ));
        /**灵魂摆动*/
        filterInfos.add(new ToffeeFilterBaseRender.ToffeeFilterInfo("灵魂摆动",
                "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    textureCoordinate = aTextureCoord.xy;\n" +
                        "}",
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
                        "}"
        ));
        /**燥起来*/
        filterInfos.add(new ToffeeFilterBaseRender.ToffeeFilterInfo("燥起来",
                "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    textureCoordinate = aTextureCoord.xy;\n" +
                        "}",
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
                        "}\n"
        ));
        // Tiles the image 2x2 and alternately slides it: ceil(1.5*time) mod 2 picks horizontal or
        // vertical movement, with opposite directions for the two halves. For example, at time 0.5
        // speedTime is 0.75, s is 1, and x shifts by plus or minus 0.375 before tiling.
        filterInfos.add(new ToffeeFilterBaseRender.ToffeeFilterInfo("炫酷转动",
                "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    textureCoordinate = aTextureCoord.xy;\n" +
                        "}",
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
                        "}"
        ));
        /**动感分屏*/
        filterInfos.add(new ToffeeFilterBaseRender.ToffeeFilterInfo("动感分屏",
                "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    textureCoordinate = aTextureCoord.xy;\n" +
                        "}",
                "precision highp float;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float iGlobalTime;\n" +
                        "void main() {\n" +
                        "    float c = ceil(mod(iGlobalTime * 2., 3.));\n" +
                        "    vec2 uv = fract(textureCoordinate * c);\n" +
                        "    gl_FragColor = texture2D(inputImageTexture, uv);\n" +
                        "}"
        ));
        /**虚拟镜像*/
        filterInfos.add(new ToffeeFilterBaseRender.ToffeeFilterInfo("虚拟镜像",
                "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    textureCoordinate = aTextureCoord.xy;\n" +
                        "}",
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
                        "}"
        ));
        /**终极变色*/
        filterInfos.add(new ToffeeFilterBaseRender.ToffeeFilterInfo("终极变色",
                "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    textureCoordinate = aTextureCoord.xy;\n" +
                        "}",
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
                        "}"
        ));
        // Zooms toward the center during the first three quarters of each second, then snaps back.
        // For example, fract(time) = 0.5 gives f near 4.20 and a factor 1 - 0.6*sin(2.10), about
        // 0.48, so the image appears about twice as large.
        filterInfos.add(new ToffeeFilterBaseRender.ToffeeFilterInfo("Stretch",
                "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    textureCoordinate = aTextureCoord.xy;\n" +
                        "}",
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
                        "}"
        ));
        // Runs a Sobel filter on luma with samples two pixels apart (offsets divided by
        // iResolution), then adds a ripple color scaled by the squared gradient, so strong edges
        // glow and flat areas keep their original color.
        filterInfos.add(new ToffeeFilterBaseRender.ToffeeFilterInfo("Eglow",
                "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    textureCoordinate = aTextureCoord.xy;\n" +
                        "}",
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
                        "}\n"
        ));
        /**快运镜*/
        filterInfos.add(new ToffeeFilterBaseRender.ToffeeFilterInfo("快运镜",
                "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    textureCoordinate = aTextureCoord.xy;\n" +
                        "}",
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
                        "}"
        ));

        // Installed only after the square pass succeeded, so a failed start leaves no callback to
        // remove.
        renderer.addRunOnDraw(drawCallback);
        // Touch routing starts after the surfaces are bound; stopEffect calls touch.release.
        touch.init(touchCallback);
        return ret;
    }

    /**
     * Events are dropped off the GL thread, so the blend pass only ever sees gestures on that
     * thread.
     */
    public void onTouchEvent(MotionEvent event) {
        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null) || (renderer.getWorkThread() != Thread.currentThread()))
            return;

        if (touch != null) touch.onTouchEvent(event);
    }

    /**
     * Loads the action config from {@code dir + "/effect.cfg"} and starts the square render.
     * Returns 0 on success, -1 on error.
     */
    public int startActionEffect(String dir) {
        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null))
            return -1;
        if (renderer.getWorkThread() != Thread.currentThread())
            return -1;

        // Discards any earlier action session and effect before loading a new config.
        releaseEffect();
        actionManager = new MTActionManager();
        // On init failure the manager is shut down and dropped at once, leaving no session behind.
        if (actionManager.init(dir + "/effect.cfg", effectListener) < 0) {
            actionManager.done();
            actionManager = null;
            return -1;
        }
        // Stored only after init succeeds, so notifications can build paths from it.
        effectDir = dir;
        // Requires startEffect to have bound surfaces first; without them startSquareRender
        // returns -1 and the whole session is released.
        if (startSquareRender() < 0) {
            releaseEffect();
            return -1;
        }
        // Centers the square pass on the target until the action manager sends its own anchor.
        applyAnchor(0.5f, 0.5f);
        return 0;
    }

    /**
     * Returns 0 on success and -1 for an empty path, a null listener, a call off the GL thread,
     * unbound or collected surfaces, or any setup failure.
     */
    public final int startNeonLamp(String configPath, FaceUBaseSurface.FaceUBaseSurfaceListener listener) {
        if ((configPath == null) || (configPath.equals(""))) return -1;
        if (listener == null) return -1;

        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null) || (renderer.getWorkThread() != Thread.currentThread()))
            return -1;
        if ((sourceSurfaceRef == null) || (targetSurfaceRef == null)) return -1;

        SourceBaseSurface source = sourceSurfaceRef.get();
        BaseSurface target = targetSurfaceRef.get();
        if ((source == null) || (target == null))
            return -1;

        // Clears the current pass before allocating the mask, video and neon pass.
        releaseAll();
        headMaskSurface = new FaceUMaskBaseSurface();
        // The head mask is sized to the current source and reads from configPath + "/headmask".
        if (headMaskSurface.init(configPath + "/headmask", listener, source.getSurfaceWidth(), source.getSurfaceHeight()) >= 0) {
            String videoPath = configPath + "/NeonLamp";
            // e.g. configPath "/fx" with landscape set gives "/fx/NeonLamp_landscape.mp4" below.
            if (landscape) videoPath += "_landscape";
            mediaPlayer = new MediaPlayerInterface();
            videoSurface = new Video2BaseSurface();
            if (videoSurface.initWithUrl(videoPath + ".mp4", 0, mediaPlayer, null, null) >= 0) {
                // Input order is head mask, video, then source; a null render argument is passed,
                // unlike the other starters.
                neonRender = renderer.addBaseRender(new SourceBaseSurface[]{headMaskSurface, videoSurface, source}, null, target, false);
                if (neonRender != null) return 0;
            }
        }
        // Reached on any failed step; frees whatever parts were created so none are left
        // half-built.
        releaseFaceResources();
        return -1;
    }

    /**
     * Same return codes as startNeonLamp; loads "sunset" and "shadow" PNGs from configPath, with
     * "_landscape" added when landscape is set.
     */
    public final int startSunset(String configPath) {
        if ((configPath == null) || (configPath.equals(""))) return -1;
        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null) || (renderer.getWorkThread() != Thread.currentThread()))
            return -1;
        if ((sourceSurfaceRef == null) || (targetSurfaceRef == null)) return -1;

        SourceBaseSurface source = sourceSurfaceRef.get();
        BaseSurface target = targetSurfaceRef.get();
        if ((source == null) || (target == null))
            return -1;

        releaseAll();

        // e.g. "/fx" with landscape set gives "/fx/sunset_landscape.png" and
        // "/fx/shadow_landscape.png".
        String sunsetPath = configPath + "/sunset";
        String shadowPath = configPath + "/shadow";
        if (landscape) {
            sunsetPath += "_landscape";
            shadowPath += "_landscape";
        }
        sunsetSurface = new BitmapBaseSurface();
        Bitmap bitmap = BitmapFactory.decodeFile(sunsetPath + ".png");
        // The decoded bitmap goes straight to init; a failed init ends at the cleanup below.
        if (sunsetSurface.init(bitmap, true) >= 0) {
            shadowSurface = new BitmapBaseSurface();
            Bitmap bitmap2 = BitmapFactory.decodeFile(shadowPath + ".png");
            if (shadowSurface.init(bitmap2, true) >= 0) {
                // Inputs are the source first, then sunset, then shadow; the viewport hook below
                // depends on the source being at index 0.
                blendRender = (BlendBaseRender) renderer.addBaseRender(new SourceBaseSurface[]{source, sunsetSurface, shadowSurface},
                        new BlendBaseRender(9) {
                            @Override
                            public void sourceSurfaceSizeChanged(SourceBaseSurface sourceBaseSurface) {
                                super.sourceSurfaceSizeChanged(sourceBaseSurface);
                                // Only a resize of the source resets the viewport; changes to the
                                // two bitmap surfaces are ignored.
                                if (sourceBaseSurface == mSourceBaseSurfaces[0])
                                    this.setViewport(BaseRender.DisplayMode.FULL, 0, 0, sourceBaseSurface.getSurfaceWidth(), sourceBaseSurface.getSurfaceHeight());
                            }
                        }, target, false);
                if (blendRender != null) {
                    blendRender.setViewport(BaseRender.DisplayMode.FULL, 0, 0, source.getSurfaceWidth(), source.getSurfaceHeight());
                    return 0;
                }
            }
        }
        // Frees any bitmap surface created before the failing step.
        releaseBitmapResources();
        return -1;
    }

    /**
     * Returns 0 on success; -1 for an empty name, a call off the GL thread, unbound surfaces, or a
     * name not found in filterInfos.
     */
    public final int startFilter(String name) {
        if ((name == null) || (name.equals(""))) return -1;
        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null) || (renderer.getWorkThread() != Thread.currentThread()))
            return -1;
        if ((sourceSurfaceRef == null) || (targetSurfaceRef == null)) return -1;

        SourceBaseSurface source = sourceSurfaceRef.get();
        BaseSurface target = targetSurfaceRef.get();
        if ((source == null) || (target == null))
            return -1;

        releaseAll();
        // filterRender was just nulled by releaseAll, so it stays null when no entry matches or
        // the renderer refuses the pass.
        for (ToffeeFilterBaseRender.ToffeeFilterInfo info : filterInfos) {
            if (info.mName.equals(name)) {
                filterRender = renderer.addBaseRender(source, new ToffeeFilterBaseRender(info) {
                    @Override
                    public void sourceSurfaceSizeChanged(SourceBaseSurface surface) {
                        super.sourceSurfaceSizeChanged(surface);
                        this.setViewport(BaseRender.DisplayMode.FULL, 0, 0, surface.getSurfaceWidth(), surface.getSurfaceHeight());
                    }
                }, target, false);
                break;
            }
        }
        if (filterRender == null) {
            releaseMainRender();
            return -1;
        }
        // Resets the time base so each newly started filter begins its animation at 0 seconds.
        startTime = System.currentTimeMillis();
        // Initial viewport at full source size; the subclass hook keeps it in step with later
        // source resizes.
        filterRender.setViewport(BaseRender.DisplayMode.FULL, 0, 0, source.getSurfaceWidth(), source.getSurfaceHeight());
        return 0;
    }

    /**
     * Undoes startEffect in reverse: touch, effect resources and session, draw callback, filter
     * table, then the references. Does nothing off the GL thread.
     */
    public void stopEffect() {
        BaseGLRenderer renderer = rendererRef.get();
        if ((renderer == null) || (renderer.getWorkThread() != Thread.currentThread()))
            return;

        touch.release();
        releaseEffect();
        renderer.removeRunOnDraw(drawCallback);
        // Cleared so the next startEffect does not add the filters a second time.
        filterInfos.clear();
        // With the references nulled, startEffect accepts a new binding and the start methods
        // return -1.
        sourceSurfaceRef = null;
        targetSurfaceRef = null;
        faceListenerRef = null;
    }
}
