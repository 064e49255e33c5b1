/*
 * Loads a set of texture animations from a JSON config and drives them together every frame. load
 * parses the config and builds one RDTextureAnimate per entry, stopping at the first failure.
 * update passes the same model instance and delta to every animation loaded so far.
 */
package net.melraro.gdxImpl;

import com.badlogic.gdx.graphics.g3d.ModelInstance;

import java.util.ArrayList;

public class RDTextureAnimateManager {
    public static final String         TAG = "RDTextureAnimateManager";

    public ArrayList<RDTextureAnimate> animates = new ArrayList<RDTextureAnimate>();

    public RDTextureAnimateManager() {
    }

    public void disposeAll() {
        for (RDTextureAnimate it : animates) {
            it.disposeTextures();
        }
        animates.clear();
    }

    public int load(String basePath, String animateJsonConfigStr) {
        int result = 0;

        RDTextureAnimateInfo config = RDTextureAnimateInfo.fromJson(animateJsonConfigStr);
        if (config == null) {
            return -1;
        }

        for (RDTextureAnimateInfo.SingleTextureAnimate animate : config.getAnimations()) {
            RDTextureAnimate textureAnimate = new RDTextureAnimate();

            result = textureAnimate.load(basePath, animate);
            // Only the failing animation's textures are disposed; animations added earlier stay in
            // animates until disposeAll is called.
            if (result < 0) {
                textureAnimate.disposeTextures();
                return result;
            }

            animates.add(textureAnimate);
        }

        // A config with no animations returns 0.
        return result;
    }

    public void update(ModelInstance instance, float deltaTime) {

        for (RDTextureAnimate it : animates) {
            it.update(instance, deltaTime);
        }
    }
}
