/*
 * Builds a PBR lighting environment from a directory of cubemap images and a BRDF lookup texture
 * and attaches it to a SceneManager. initialize checks the scene manager and the directory, calls
 * loadCubemaps, loads brdfLUT.png and optionally adds a skybox. It then stores the diffuse,
 * specular and BRDF attributes in the scene manager's attribute set. release undoes that and
 * disposes every texture it created.
 */
package net.melraro.gdxImpl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Attributes;

import net.melraro.gltf.scene3d.attributes.PBRCubemapAttribute;
import net.melraro.gltf.scene3d.attributes.PBRTextureAttribute;
import net.melraro.gltf.scene3d.scene.SceneManager;
import net.melraro.gltf.scene3d.scene.SceneSkybox;
import net.melraro.gltf.scene3d.utils.EnvironmentUtil;

public class PBREnvironment {

    public final static String TAG = "PBREnvironment";

    public SceneManager sceneManager;

    public Cubemap diffuseCubemap;
    public Cubemap environmentCubemap;
    public Cubemap specularCubemap;
    public Texture brdfTexture;
    public SceneSkybox skybox;

    /**
     * Returns -1 for a null scene manager, a missing directory or a missing brdfLUT.png, and
     * otherwise the loadCubemaps result, which is always 0. Cubemaps loaded before the BRDF check
     * fails stay in their fields for release to dispose.
     */
    public int initialize(String cubePath, SceneManager sceneManager, boolean isSkyBox)
    {
        this.sceneManager = sceneManager;
        if(this.sceneManager == null)
        {
            Gdx.app.f(TAG, "m_sceneManager null");
            return -1 ;
        }

        if(!RDBaseFile.fileExists(cubePath))
        {
            Gdx.app.f(TAG, "i_cubePath is not exist: " + cubePath);
            return -1;
        }

        int result = loadCubemaps(cubePath);
        if(result < 0)
        {
            Gdx.app.f(TAG, "createEnv error");
            return result;
        }

        String brdfPath = RDBaseFile.joinPath(cubePath, "brdfLUT.png");
        if(!RDBaseFile.fileExists(brdfPath))
        {
            Gdx.app.f(TAG, "brdfPath is not exist: " + brdfPath);
            return -1;
        }

        FileHandle brdfLUT = Gdx.files.e(brdfPath);
        brdfTexture = new Texture(brdfLUT);
        // The environment cubemap is used only for the skybox; the diffuse and specular cubemaps
        // go into the attributes below.
        if(isSkyBox) {
            skybox = new SceneSkybox(environmentCubemap);
            this.sceneManager.p1(skybox);
        }
        this.sceneManager.f.set(PBRCubemapAttribute.h(diffuseCubemap));
        this.sceneManager.f.set(PBRCubemapAttribute.i(specularCubemap));
        this.sceneManager.f.set(new PBRTextureAttribute(PBRTextureAttribute.K, brdfTexture));
        this.sceneManager.i1(1f);
        return result;
    }

    /**
     * Expects diffuse, environment and specular subdirectories under cubePath holding .png images
     * whose names start with the given prefixes; the specular call also receives a "_" separator.
     * Each call gets its own AbsoluteFileHandleResolver, so names resolve as absolute file system
     * paths.
     */
    public final int loadCubemaps(String cubePath)
    {
        FileHandleResolver fileHandleResolver = new AbsoluteFileHandleResolver();
        String diffuseCubePathNoSuffix = RDBaseFile.joinPath(cubePath, "diffuse/diffuse_");
        diffuseCubemap = EnvironmentUtil.b(fileHandleResolver, diffuseCubePathNoSuffix, ".png", EnvironmentUtil.c);

        fileHandleResolver = new AbsoluteFileHandleResolver();
        String environmentCubePathNoSuffix = RDBaseFile.joinPath(cubePath, "environment/environment_");
        environmentCubemap = EnvironmentUtil.b(fileHandleResolver, environmentCubePathNoSuffix, ".png", EnvironmentUtil.c);

        fileHandleResolver = new AbsoluteFileHandleResolver();
        String specularCubePathNoSuffix = RDBaseFile.joinPath(cubePath, "specular/specular_");
        // the specular cubemap has 9 mipmap levels
        specularCubemap = EnvironmentUtil.a(fileHandleResolver, specularCubePathNoSuffix, "_", ".png", 9, EnvironmentUtil.c);

        return 0;
     }

     /**
      * Clears every attribute in the scene manager's set, not only the three added in initialize,
      * and passes null to p1, where initialize passed the skybox. Each resource is null-checked
      * and then nulled, so release also works after a partial initialize and never disposes the
      * same resource twice.
      */
     public void release()
     {
         if(sceneManager != null)
         {
             Attributes attributes = sceneManager.f;
             if(attributes != null) {
                 attributes.clear();
             }
             sceneManager.p1(null);
         }

         if(diffuseCubemap != null) {
             diffuseCubemap.dispose();
             diffuseCubemap = null;
         }

         if(environmentCubemap != null) {
             environmentCubemap.dispose();
             environmentCubemap = null;
         }

         if(specularCubemap != null) {
             specularCubemap.dispose();
             specularCubemap = null;
         }

         if(brdfTexture != null) {
             brdfTexture.dispose();
             brdfTexture = null;
         }

         if(skybox != null) {
             skybox.dispose();
             skybox = null;
         }
     }

}
