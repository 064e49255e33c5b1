/*
 * Draws face-tracked overlays with GLES20: either one full-frame mask bitmap built by the effect,
 * or animated sticker layers placed, scaled and rotated from landmark points. drawOESTexture
 * creates the program, drawable and sprite on first use. It then draws only when both face points
 * and an effect are set, taking the mask path in image mode and the sticker path otherwise.
 * setEffect must come before sticker drawing, because it fills the per-layer EffectState slots
 * that drawFaceSticker reads and advances.
 */
package com.zenvoria.drawer;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Environment;

import com.zenvoria.drawer.effect.GPFaceuEffect;
import com.bralefen.jni.FacePoints;
import com.qihoo.livecloud.gp.recorder.GPDrawable2d;
import com.qihoo.livecloud.gp.recorder.GPSprite2d;
import com.qihoo.livecloud.gp.recorder.GPTexture2dProgram;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.webrtc.GPDrawer;

public class GPFaceuDrawer extends GPDrawer {

    /**
     * Called at the end of every sticker frame in which all layers have wrapped at least once, so
     * it repeats each frame until resetEffects clears the flags.
     */
    public interface GPFaceuDrawerListener {
        void onDrawFinished();
    }

    /**
     * Orthographic projection rebuilt on every draw so that one unit equals one pixel of the
     * width-by-height target.
     */
    private float[] mvpMatrix = new float[16];
    private int counter = 0;
    /**
     * Holds the caller's PointF references, since arraycopy copies references and not the points
     * themselves.
     */
    private PointF[] facePoints;
    /**
     * Never reassigned in this class, so drawFaceSticker always takes the averaging branch and
     * masks always use the point95 landmark file.
     */
    private boolean mirrored = true;
    private GPFaceuEffect effect;

    /**
     * Per-layer animation cursor: the next frame to show and whether the layer has wrapped at
     * least once.
     */
    public class EffectState {
        public int frameIndex = 0;
        public boolean finished = false;

        private EffectState() {
        }
    }

    private EffectState effectStates[] = new EffectState[10];
    private GPSprite2d sprite;
    private GPDrawable2d drawable;
    private GPTexture2dProgram program;
    private GPFaceuDrawerListener listener;

    /**
     * Reflects every x across the width in place, changing the PointF objects themselves; width
     * 640 maps x 30 to 610.
     */
    private void mirrorX(PointF[] face, int width) {
        for (int i = 0; i < face.length; i++) {
            face[i].x = (float) width - face[i].x;
        }
    }

    private void drawFaceSticker(int width, int height) {

        Matrix.orthoM(mvpMatrix, 0, 0, width, 0, height, -1, 1);

        int TextureNumber = effect.getTextureCount();

        // Fixed landmark indices. p0 and p1 give the reference distance and angle, p2 is the
        // anchor for mid type 1 and x4 for mid type 3, and x0 to x3 only feed the averaging below.
        int p0 = 39, p1 = 57, p2 = 69;
        int x0 = 45, x1 = 51, x2 = 66, x3 = 71, x4 = 78;

        // Each anchor is set, in this frame's copy of facePoints, to the mean of a pair, so neither
        // the caller's points nor later frames see it. Example: x values 100 and 140 give 120.
        PointF[] facePoints = this.facePoints.clone();
        if (mirrored) {
            // average paired landmarks to get the anchor points
            facePoints[p0] = new PointF((facePoints[p0].x + facePoints[x0].x) / 2.0f, (facePoints[p0].y + facePoints[x0].y) / 2.0f);
            facePoints[p1] = new PointF((facePoints[x1].x + facePoints[p1].x) / 2.0f, (facePoints[x1].y + facePoints[p1].y) / 2.0f);
            facePoints[p2] = new PointF((facePoints[x2].x + facePoints[x3].x) / 2.0f, (facePoints[x2].y + facePoints[x3].y) / 2.0f);

        } else {
            p0 = 77;
            p1 = 74;
            p2 = 46;
            x4 = 87;
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        int[] textures = new int[TextureNumber];
        // One texture name per layer, generated for this frame and deleted before returning.
        GLES20.glGenTextures(TextureNumber, textures, 0);

        // Distance from p0 to p1; points (100,200) and (160,280) give sqrt(60*60 + 80*80) = 100.
        float dis = (float) Math.sqrt((facePoints[p1].x - facePoints[p0].x) * (facePoints[p1].x - facePoints[p0].x) + (facePoints[p1].y - facePoints[p0].y) * (facePoints[p1].y - facePoints[p0].y));
        // Angle of the p0 to p1 line in degrees, negated. Example: p0 (100,200) and p1 (200,300)
        // give atan(-100 / -100) = 45, so -45. atan keeps results within plus or minus 90, and
        // equal x values reach plus or minus 90 through an infinite ratio.
        float faceRot = (float) -(Math.atan((facePoints[p0].y - facePoints[p1].y) / (facePoints[p0].x - facePoints[p1].x)) * 180 / Math.PI);

        for (int k = 0; k < TextureNumber; k++) {

            // A null bitmap skips drawing this layer, but its frame still advances below.
            Bitmap tempBitmap = effect.getTextureBitmap(k, effectStates[k].frameIndex);
            if (tempBitmap != null) {
                float tempX = 0, tempY = 0;
                int midType = effect.getMidType(k);
                float qhAnchorOffsetX = effect.getAnchorOffsetX(k);
                float qhAnchorOffsetY = effect.getAnchorOffsetY(k);
                float qhAsizeOffsetX = effect.getAsizeOffsetX(k);
                float qhAsizeOffsetY = effect.getAsizeOffsetY(k);

                // Picks the layer's anchor, with y flipped against the height: with height 720, a
                // landmark y of 200 becomes 520.
                switch (midType) {
                    case 0:
                        tempX = (facePoints[p0].x + facePoints[p1].x) / 2.0f;
                        tempY = height - (facePoints[p0].y + facePoints[p1].y) / 2.0f;
                        break;

                    case 1:
                        tempX = facePoints[p2].x;
                        tempY = height - facePoints[p2].y;
                        break;

                    case 2:
                        // Mid type 2 uses no landmarks: it takes half the gap between the
                        // configured size and mid values, which is scaled further down.
                        tempX = ((float) qhAsizeOffsetX - effect.getMidX(k)) / 2;
                        tempY = ((float) qhAsizeOffsetY - effect.getMidY(k)) / 2;
                        break;

                    case 3:
                        tempX = facePoints[x4].x;
                        tempY = height - facePoints[x4].y;
                        break;

                    default:
                        // unknown anchor type: stop drawing this frame, releasing its textures and
                        // blending first
                        GLES20.glDeleteTextures(TextureNumber, textures, 0);
                        GLES20.glDisable(GLES20.GL_BLEND);
                        return;
                }

                float qhScale = 0.0f;
                // Scale type 1 takes the ratio as a fixed scale. Otherwise the scale follows face
                // size: distance 100 over ratio 50 gives 2.
                if (effect.getScaleType(k) == 1) {   /////// scale parameter
                    qhScale = effect.getScaleRatio(k);
                } else {
                    qhScale = dis / effect.getScaleRatio(k);
                }

                if (midType == 2) {
                    tempX *= qhScale * 2;
                    tempY *= qhScale * 2;
                }

                float qhFaceRot = 0.0f;

                if (midType != 2) {
                    // Mid types other than 2 go through TransformPonits with the layer size,
                    // anchor offsets, face angle and scale. A zero anchor offset is passed as
                    // 0.0000001f, and a null result keeps the untransformed position.
                    float[] pos = FacePoints.TransformPonits(tempX, tempY, qhAsizeOffsetX, qhAsizeOffsetY, (qhAnchorOffsetX == 0 ? 0.0000001f : qhAnchorOffsetX), (qhAnchorOffsetY == 0 ? 0.0000001f : qhAnchorOffsetY), faceRot, qhScale, 1);
                    if (pos != null) {
                        tempX = pos[0];
                        tempY = pos[1];
                    }
                }

                qhFaceRot = faceRot;
                // Radius type 1 replaces the face angle with the fixed configured rotation.
                if (effect.getRadiusType(k) == 1) {
                    qhFaceRot = effect.getRadius(k);
                }

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[k]);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, tempBitmap, 0);

                if (effect.getScaleType(k) == 1) {
                    // Scale type 1 doubles the size: width 100 and scale 1.5 give 300, against 150
                    // for other types.
                    sprite.setScale(qhAsizeOffsetX * qhScale * 2.0f, qhAsizeOffsetY * qhScale * 2.0f);
                } else {
                    sprite.setScale(qhAsizeOffsetX * qhScale * 1.0f, qhAsizeOffsetY * qhScale * 1.0f);
                }

                sprite.setPosition(tempX, tempY);
                sprite.setTexture(textures[k]);
                sprite.setRotation(qhFaceRot);
                sprite.draw(program, mvpMatrix);
            }

            // Advancing even when no bitmap was drawn keeps missing frames from stalling the
            // layer.
            advanceEffect(k);
        }

        GLES20.glDeleteTextures(TextureNumber, textures, 0);
        GLES20.glDisable(GLES20.GL_BLEND);

        // True for zero layers, so an effect with none notifies on every frame.
        if (allEffectsDone(TextureNumber)) {
            if (listener != null) {
                listener.onDrawFinished();
            }
        }
    }

    private void drawFaceMask(int width, int height) {

        // The mask path draws one full-frame bitmap built by the effect from the landmark points.
        Bitmap bitmap = effect.createFaceMask(facePoints, width, height, mirrored);

        Matrix.orthoM(mvpMatrix, 0, 0, width, 0, height, -1, 1);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        // The sprite spans the whole target and is centred; integer division puts width 641 at x
        // 320.
        sprite.setScale((float) width, (float) height);
        sprite.setPosition(width / 2, height / 2);
        sprite.setTexture(textures[0]);
        sprite.setRotation(0.0f);
        sprite.draw(program, mvpMatrix);

        GLES20.glDeleteTextures(1, textures, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private boolean allEffectsDone(int count) {
        for (int i = 0; i < count; i++) {
            if (!effectStates[i].finished) {
                return false;
            }
        }
        return true;
    }

    private void advanceEffect(int index) {

        // Wraps to 0 and marks the layer finished once the frame count is reached. With 3 frames,
        // the third call moves 2 to 3, which resets to 0, and a count of 0 or less wraps on every
        // call.
        effectStates[index].frameIndex++;

        if (effectStates[index].frameIndex >= effect.getFrameCount(index)) {
            effectStates[index].frameIndex = 0;
            effectStates[index].finished = true;
        }
    }

    /**
     * Writes the bitmap as PNG to the named file under the external storage root; PNG ignores the
     * quality value 100.
     */
    private void saveBitmap(Bitmap bitmap, String name) throws IOException {

        File appDir = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream fos = new FileOutputStream(appDir);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
    }

    @Override
    public void drawYUVTexture(int textures[], float[] matrix, int width, int height, int frameWidth, int frameHeight, int viewportWidth, int viewportHeight) {

    }

    @Override
    public void drawRGBTexture(int texture, float[] matrix, int width, int height, int frameWidth, int frameHeight, int viewportWidth, int viewportHeight) {

    }

    @Override
    public void drawOESTexture(int texture, float[] matrix, int width, int height, int frameWidth, int frameHeight, int viewportWidth, int viewportHeight) {

        // Created on first draw and kept until release; the sprite needs the drawable, so this
        // order must hold.
        if (program == null) {
            program = new GPTexture2dProgram(GPTexture2dProgram.ProgramType.TEXTURE_2D);
        }
        if (drawable == null) {
            drawable = new GPDrawable2d(GPDrawable2d.Prefab.RECTANGLE);
        }
        if (sprite == null) {
            sprite = new GPSprite2d(drawable);
        }

        if(null != this.facePoints && null != effect) {

            if (effect.isImageMode()) {
                drawFaceMask(width, height);
            } else {
                drawFaceSticker(width, height);
            }
        }
    }

    /**
     * A null array clears the points. Otherwise the buffer is reused while its length holds and
     * reallocated when it changes.
     */
    @Override
    public void setFacePositions(PointF[] pos, float[] landmark5, int direction) {

        if (pos == null) {
            facePoints = null;
            return;
        }

        if (facePoints != null && facePoints.length != pos.length) {
            facePoints = null;
        }

        if (facePoints == null) {
            facePoints = new PointF[pos.length];
        }

        System.arraycopy(pos, 0, facePoints, 0, pos.length);
    }

    public void resetEffects() {

        // Image-mode effects have no layer state. Existing entries are reused, restarting at frame 0
        // with finished cleared.
        if (effect != null && !effect.isImageMode()) {
            for (int i = 0; i < effect.getTextureCount(); i++) {
                if (effectStates[i] == null) {
                    effectStates[i] = new EffectState();
                }
                effectStates[i].frameIndex = 0;
                effectStates[i].finished = false;
            }
        }
    }

    /**
     * Restarts the new effect's layers at frame 0 and clears their finished flags.
     */
    public void setEffect(GPFaceuEffect effect) {
        this.effect = effect;
        resetEffects();
    }

    public void setListener(GPFaceuDrawerListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        // Drops the GL helpers so that the next drawOESTexture recreates all three; the effect,
        // points and listener are kept.
        sprite = null;
        drawable = null;

        if (program != null) {
            program.release();
        }
        program = null;
    }
}
