/*
 * Flipbook animation that swaps the texture inside one material's PBR texture attribute over time.
 * load reads frameCount PNG files named prefix_i.png under basePath into textures. update advances
 * elapsedTime, wraps it into one cycle of frameDuration and points the material's texture
 * descriptor at the frame for that position. disposeTextures frees every loaded texture and
 * empties the list.
 */
package net.melraro.gdxImpl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.TextureDescriptor;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;

import net.melraro.gltf.scene3d.attributes.PBRTextureAttribute;

public class RDTextureAnimate {
    public static final String       TAG = "RDTextureAnimate";

    public ArrayList<Texture>     textures = new ArrayList<Texture>();

    public int                       frameCount = 0;
    public float                   frameDuration = 0;//一轮动画的总时长

    public float                   elapsedTime = 0; // animate 使用的时间
    /**
     * The first update ignores its delta, so the animation starts at frame 0 however much time
     * passed before it.
     */
    public boolean                 bFirstUpdate = true;

    public String                  materialId = "";

    public void disposeTextures() {
        for (Texture it : textures) {
            it.dispose();
        }
        textures.clear();
    }

    public int load(String basePath, RDTextureAnimateInfo.SingleTextureAnimate animate) {
        int result = 0;

        if (animate.materialId.isEmpty() || animate.filePrefix.isEmpty() || animate.frameCount <= 0 || animate.frameDuration <= 0) {
            LogDebug.e(TAG, "param is error");
            result = -1;
        }

        frameCount = animate.frameCount;
        frameDuration = animate.frameDuration;
        materialId = animate.materialId;

        for (int i = 0; i < frameCount; i++) {
            // 文件名，例如：hair_1.png
            String gltfResPath = RDBaseFile.joinPath(basePath, animate.filePrefix + "_" + i + ".png");
            FileHandle file = Gdx.e.e(gltfResPath);
            // A null handle stops loading with -1 and leaves the textures loaded so far in the
            // list; RDTextureAnimateManager disposes them when load fails.
            if (file == null) {
                LogDebug.e(TAG, "the url is not exist " + gltfResPath);
                return -1;
            }

            // Each frame texture is created with mipmaps.
            Texture texture = new Texture(file, true);
            textures.add(texture);
        }

        return result;
    }

    public void update(ModelInstance instance, float deltaTime) {
        if (instance == null) {
            return;
        }

        if (bFirstUpdate) {
            bFirstUpdate = false;
            deltaTime = 0.0f;
        }

        elapsedTime += deltaTime;

        // These two loops wrap elapsedTime into the range from 0 up to frameDuration, negative
        // deltas included.
        while (elapsedTime >= frameDuration) {
            elapsedTime -= frameDuration;
        }

        while (elapsedTime < 0.0f) {
            elapsedTime += frameDuration;
        }

        float animationProgress = elapsedTime / frameDuration;

        // Example: frameDuration 2, frameCount 4 and elapsed 1.3 give progress 0.65, then 2.6, so
        // frame 2; the modulo keeps the index in range if the product reaches frameCount.
        int frame = ((int) (animationProgress * frameCount)) % frameCount;

        LogDebug.i(TAG, "m_materialId " + materialId + " update the animate frame is " + frame);

        // 有索引的话,不需要遍历.
        Attributes newAttrs = instance.getMaterial(materialId);

        if (null == newAttrs) {
            return;
        }

        if (!newAttrs.has(PBRTextureAttribute.A)) {
            return;
        }

        // Only the descriptor's texture is replaced; the attribute object stays in place, so the
        // material keeps its other settings.
        PBRTextureAttribute attribute = (PBRTextureAttribute) newAttrs.get(PBRTextureAttribute.A);
        // 纹理描述变更了.引用计数,且不变
        TextureDescriptor descriptor = attribute.textureDescription;
        if (descriptor != null) {
            descriptor.texture = textures.get(frame);
        }
    }
}
