/*
 * Loads a scene described by JSON config text into a glTF SceneManager, then steps and draws it
 * once per frame. initialize must run first: it builds the scene manager, an optional offscreen
 * frame buffer and the native physics world. loadSceneConfig then fills them with a PBR
 * environment, a viewport camera and one entity per sub-scene directory. Each frame, a host calls
 * stepFrame to advance the scene manager, the entities and physics, and then calls render to draw.
 * Loaded assets, loaders and the fur shader provider collect in disposables, and release tears
 * everything down in a fixed order.
 */
package net.melraro.gdxImpl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputControllerEx;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.welsatix.ogre.edit.EDSceneItemInfo;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melraro.gdxImpl.fur.RDFurShaderProvider;
import net.melraro.gltf.loaders.gltf.GLTFLoader;
import net.melraro.gltf.scene3d.scene.SceneAsset;
import net.melraro.gltf.scene3d.scene.SceneManager;
import net.melraro.gltf.scene3d.scene.SceneModel;
import net.melraro.gltf.scene3d.scene.SceneRenderableSorterEx;
import net.melraro.gltf.scene3d.shaders.PBRShaderProvider;
import net.melraro.physical.PTNativeWorld;

public class GLTFContext {

    public final static String TAG = "GLTFContext";
    public final  static boolean DEBUG = false;

    public SceneManager sceneManager;

    public PBREnvironment environment;

    public RDFurShaderProvider furShaderProvider = null;

    public Viewport viewport;
    public PTNativeWorld nativeWorld;

    public interface entityUpdateCb {
        public void onSubSceneLoaded(GXSceneSubInfo info);
    }

    public entityUpdateCb updateCallback;

    public int depthBits = 24;
    /**
     * Largest value read from any loaded asset's e field. It only grows, and once every entity has
     * loaded it is passed to PBRShaderProvider.u.
     */
    public int maxJoints = 0;

    /**
     * Resources owned here and disposed in insertion order by release. loadSceneConfig adds each
     * scene asset and its loader, and enableFurShader adds the fur provider.
     */
    public ArrayList<Disposable> disposables = new ArrayList<Disposable>();

    /**
     * Set only when initialize is asked to render to a texture. Without it, render draws to the
     * current target, getFrameTexture returns null and getFrameTextureId returns -1.
     */
    public FrameBuffer frameBuffer = null;

    public RDEntityMgr entityMgr = new RDEntityMgr();

    public CameraInputControllerEx cameraController = null;
    public boolean inputEnabled = false;

    /**
     * Starts at all zeros. The config's color overwrites it when present, and setClearColor can
     * overwrite it later.
     */
    public GXSceneManagerInfo.MTColor clearColor = new GXSceneManagerInfo.MTColor();

    /**
     * Running totals for the step timing log. They count only frames that reach the physics step
     * in stepFrame.
     */
    public long totalStepTime = 0;
    public int frameCount = 0;
    public GLTFContext()
    {

    }


    public Texture getFrameTexture()
    {
        if(frameBuffer != null)
            return frameBuffer.M0();
        return null;
    }


    /**
     * Returns 0 after release has set entityMgr to null. Otherwise it returns the entity manager's
     * computeStyleMask result.
     */
    public int getEntityCount()
    {
        RDEntityMgr tmp = entityMgr;
        if(tmp != null)
        {
            return tmp.computeStyleMask();
        }
        return 0;
    }
    public int getFrameTextureId()
    {
        if(frameBuffer != null)
        {
            return frameBuffer.M0().M0();
        }
        return -1;
    }

    /**
     * Must precede loadSceneConfig, which uses the scene manager built here. Returns the native
     * world's init result on the first call, or 0 if a native world already exists. Debug drawing
     * is turned off only when init returned a non-negative value.
     */
    public int initialize(RDEngineListen engineListen, boolean isTexture)
    {
        sceneManager = new SceneManager(null, null, new SceneRenderableSorterEx());

        entityMgr.setListener(engineListen);

        if(isTexture)
        {
            // Sized to the window as it is at the time of this call; the last argument requests a
            // depth attachment.
            frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        }

        int result = 0;

        if(nativeWorld == null)
        {
            nativeWorld = new PTNativeWorld();

            result = nativeWorld.init();
            if(result >= 0)
            {
                nativeWorld.setDebugDrawEnabled(false);
            }
        }
        return result;
    }

    public int initWithConfigPath(String configPath)
    {
        Gdx.app.d(TAG, "configPath is: " + configPath);
        return loadSceneConfig(configPath);
    }

    /**
     * Builds the environment only once, so a second call returns 0 and ignores the new cube path.
     * A negative result is logged and returned, but the environment object stays assigned.
     */
    public final int initEnvironment(final String cubePath, boolean isSkyBox)
    {
        int result = 0;
        if(environment == null) {
            environment = new PBREnvironment();
            result = environment.initialize(cubePath, sceneManager, isSkyBox);
            if (result < 0) {
                Gdx.app.f(TAG, "pbr environment init error");
            }
        }
        return result;
    }

    /**
     * The string goes straight to GXSceneManagerInfo.fromJson, so it is parsed as JSON text, not
     * opened as a file. Returns -1 on the first missing directory, glTF file or empty sub config.
     * It returns the environment's error if that setup fails, and otherwise the result of the last
     * entity step.
     */
    public final int loadSceneConfig(String configPath)
    {
        int result;
        GXSceneManagerInfo sceneInfo = GXSceneManagerInfo.fromJson(configPath);
        result = initEnvironment(sceneInfo.getCubePath(), sceneInfo.isSkyboxEnabled());
        if(result < 0)
        {
            Gdx.app.f(TAG, "createEnv failed");
            return result;
        }
        GXSceneManagerInfo.MTPosition position = sceneInfo.getPosition();
        // Leaves clearColor unchanged when the config has no color.
        sceneInfo.copyColorTo(clearColor);

        viewport = new Viewport();

        // The viewport receives the window size plus the config's x, y, width and height, so the
        // config must contain a position.
        viewport.configure(Gdx.graphics.getWidth(),Gdx.graphics.getHeight(), position.getX(), position.getY(),
                position.getWidth(), position.getHeight());

        // k1 is called again below with a camera sub-scene's camera.
        sceneManager.k1(viewport.getCamera());

        if (Gdx.input != null)
        {
            cameraController = new CameraInputControllerEx(viewport.getCamera());
            cameraController.I = 600.0f;

            // The input processor is only installed on Android.
            if(Gdx.app.getType() == Application.ApplicationType.Android) {
                Gdx.input.setInputProcessor(cameraController);
            }
        }

        List<EDSceneItemInfo> lists = sceneInfo.getSceneItems();

        // Each id names a sub-scene directory under the item's root, or under basePath when the
        // root is empty. For example, basePath /data/scene with id car gives /data/scene/car.
        for(EDSceneItemInfo eachScene : lists)
        {
            String itemRoot = eachScene.root;
            String []idArray = eachScene.IdArray;
            for(String strId: idArray)
            {
                String scenePath;
                if(RDBaseFile.isNonEmpty(itemRoot))
                {
                    scenePath = RDBaseFile.joinPath(itemRoot, strId);
                }
                else{
                    scenePath = RDBaseFile.joinPath(sceneInfo.getBasePath(), strId);
                }
                if(!RDBaseFile.fileExists(scenePath))
                {
                    Gdx.app.f(TAG, "path is not exist: " + scenePath);
                    return -1;
                }
                ArrayList<String> gltfList = RDBaseFile.listFilesWithExtension(scenePath, "gltf");
                if(gltfList.isEmpty())
                {
                    Gdx.app.f(TAG, "gltfList is empyt ");
                    return -1;
                }
                // Only the first match is used. File.listFiles has no fixed order, so a directory
                // with two .gltf files may not pick the same one each time.
                String gltfUrl = gltfList.get(0);
                if(!RDBaseFile.isNonEmpty(gltfUrl))
                {
                    Gdx.app.f(TAG, "gltfUrl is not exist: " + gltfUrl);
                    return -1;
                }

                FileHandle fileHandle = Gdx.files.e(gltfUrl);

                long t1 = System.currentTimeMillis();

                SceneAsset modelAsset = null;
                GLTFLoader gltfLoader;
                if(fileHandle.m().equalsIgnoreCase("gltf"))
                {
                    gltfLoader = new GLTFLoader();
                    modelAsset = gltfLoader.M0(fileHandle);
                }
                else{
                    gltfLoader = null;
                }
                long t2 = System.currentTimeMillis();
                Gdx.app.d(TAG, "load libgdx time ===========gltf " + (t2-t1));
                disposables.add(modelAsset);
                if(gltfLoader != null)
                {
                    disposables.add(gltfLoader);
                }

                // Holds the text of config.json, not a path. An empty result ends the load with
                // -1.
                String configPathSub = RDBaseFile.readTextFile(scenePath, "config.json");
                if(!RDBaseFile.isNonEmpty(configPathSub))
                {
                    return -1;
                }
                GXSceneSubInfo sceneSubInfo = GXSceneSubInfo.fromJson(configPathSub);

                RDEntity rdEntity = new RDEntity(modelAsset);
                result = rdEntity.setSceneManager(sceneManager);
                if (result < 0) {
                    Gdx.app.f(TAG, "scene.init error");
                    // This break leaves only the loop over this item's ids. Later scene items
                    // still load and can overwrite result.
                    break;
                }
                rdEntity.setName(strId);

                if(updateCallback != null)
                {
                    // Fires before loadSubInfo, so the callback sees the sub config before the
                    // entity applies it.
                    updateCallback.onSubSceneLoaded(sceneSubInfo);
                }

                result = rdEntity.loadSubInfo(scenePath, sceneSubInfo);

                if (result < 0) {
                    Gdx.app.f(TAG, "scene.config error");
                    break;
                }
                String phyConfigPath = RDBaseFile.joinPath(scenePath, "bt.phy");
                LogDebug.i(TAG, "20210610T path " + scenePath);
                // Physics is optional per sub-scene and is built only when the directory contains
                // a bt.phy file.
                if(RDBaseFile.fileExists(phyConfigPath))
                {
                    LogDebug.i(TAG, "20210610T phyConfigPath " + phyConfigPath);
                    rdEntity.createPhysics(nativeWorld, phyConfigPath);
                }

                // The entity is registered with the entity manager and the scene manager only
                // after its sub config has loaded without error.
                entityMgr.addEntity(rdEntity);

                sceneManager.g(rdEntity, true);

                Array<Animation> animations = modelAsset.d;

                // play the first animation in a loop
                if(animations.size > 0)
                {
                    Animation animation = animations.get(0);
                    String animationId = animation.id;
                    rdEntity.animationController.w(animationId, -1, 1.0f, null, 0.0f);
                }
                int nodeCountTmp = modelAsset.e;
                if(nodeCountTmp > maxJoints)
                {
                    maxJoints = nodeCountTmp;
                }
                // Runs for every asset, but a provider is created only while none exists yet.
                enableFurShader(modelAsset);

                if(sceneSubInfo.getType().equals(GXSceneSubInfo.TYPE_CAMERA)) {
                    // the camera is looked up by the id of the entity's last node
                    Iterator nodeIter = rdEntity.nodes.iterator();
                    String cameraName = "";
                    while (nodeIter.hasNext()) {
                        ObjectMap.Entry iterEntry = (ObjectMap.Entry) nodeIter.next();
                        Node node = (Node) iterEntry.a;
                        cameraName = node.id;
                    }
                    Camera camera = rdEntity.findCamera(cameraName);
                    sceneManager.k1(camera);
                }
            }
        }

        // Runs once after all items, so it receives the largest maxJoints value across every
        // loaded asset.
        sceneManager.o1(PBRShaderProvider.u(maxJoints));

        return result;
    }

    /**
     * Acts only when input was enabled. The Android input call is skipped on a non-Android
     * backend. Called on every drawn frame from render().
     */
    public final void releaseInput() {
        if (inputEnabled && Gdx.input != null) {
            if(cameraController != null)
            {
                cameraController.q1();
            }
            if (Gdx.input instanceof AndroidInput) {
                ((AndroidInput)Gdx.input).y();
            }
        }
    }

    /**
     * Walks the asset's model materials. For a material whose type value is 1, it creates an
     * RDFurShaderProvider, queues it for disposal and passes it to the scene manager's m1. Does
     * nothing once a provider exists, or when the asset, its scene model or the model is null.
     */
    public final void enableFurShader(SceneAsset sceneAsset)
    {
        if(furShaderProvider == null && sceneAsset != null)
        {
            SceneModel sceneModel = sceneAsset.c;
            if(sceneModel != null)
            {
                Model model = sceneModel.b;
                if(model != null)
                {
                    for(Material mat : model.materials)
                    {
                        int type = mat.w();
                        if(type == 1)
                        {
                            furShaderProvider = new RDFurShaderProvider();
                            disposables.add(furShaderProvider);
                            sceneManager.m1(furShaderProvider);
                        }
                    }
                }
            }
        }
    }

    /**
     * The environment is released while the scene manager still exists, since
     * PBREnvironment.release clears its attributes. The scene manager is disposed after the frame
     * buffer and before the native world. entityMgr and sceneManager become null, so the methods
     * guarded by null checks skip them afterward.
     */
    public void release() {
        if (Gdx.input != null && Gdx.app.getType() == Application.ApplicationType.Android) {
            Gdx.input.setInputProcessor(null);
        }

        if (entityMgr != null) {
            entityMgr.releaseAll();
            entityMgr = null;
        }

        if(environment != null)
        {
            environment.release();
            environment = null;
        }

        Iterator<Disposable> diter = disposables.iterator();
        while (diter.hasNext()) {
            diter.next().dispose();
        }
        // Emptying the list keeps a second release from disposing the same objects again.
        disposables.clear();

        if(frameBuffer != null) {
            frameBuffer.dispose();
            frameBuffer = null;
        }

        if (sceneManager != null) {
            sceneManager.dispose();
            sceneManager = null;
        }

        if(nativeWorld != null)
        {
            nativeWorld.dispose();
        }

        LogDebug.i(TAG, "release GLTF");
    }

    /**
     * Always returns 0. With a frame buffer, all drawing below happens between begin and a. The
     * viewport rectangle, or the full window when no config was loaded, goes to Gdx.h, followed by
     * the clear color and the color and depth buffer bits.
     */
    public int render(int state)
    {
        if(frameBuffer != null)
        {
            frameBuffer.begin();
        }

        if (sceneManager != null) {
            if(viewport == null)
            {
                Gdx.h.Q0(0,0,Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
            else
            {
                Gdx.h.Q0(viewport.getX(), viewport.getY(), viewport.getWidth(), viewport.getHeight());
            }

            Gdx.h.x1(clearColor.red, clearColor.green, clearColor.blue,clearColor.alpha);

            Gdx.h.f0(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

            // FLAG_ON only clears the target without drawing the scene
            if(state != RDConstant.FLAG_ON)
            {

                // In order, entities are reset, the scene manager's c1 runs, physics debug output
                // is drawn with the scene manager's h field, entity debug is drawn, and input is
                // released.
                entityMgr.resetAll();

                sceneManager.c1();

                if (nativeWorld != null) {
                    nativeWorld.renderDebug(sceneManager.h);
                }

                entityMgr.drawDebugAll();

                releaseInput();
            }
        }

        if(frameBuffer != null) {
            frameBuffer.a();
        }

        return 0;
    }



    /**
     * Applies every entity's transforms before the scene manager's h1 runs; after release, either
     * part is skipped.
     */
    public void resetScene()
    {
        if(entityMgr != null)
        {
            entityMgr.applyTransformsAll();

        }
        if(sceneManager != null) {
            sceneManager.h1();
        }
    }



    /**
     * Rotates every entity's yaw by the given degrees; after release, nothing happens.
     */
    public void prepareEntities(float i_degree)
    {
        if(entityMgr != null)
        {
            entityMgr.rotateYawAll(i_degree);
        }
    }

    /**
     * Passes the distance to scaleAll for every entity.
     */
    public void finishEntities(float distance)
    {
        if(entityMgr != null)
        {
            entityMgr.scaleAll(distance);
        }
    }

    /**
     * Takes effect on the next render. A later loadSceneConfig overwrites it with the config color
     * if one is present.
     */
    public void setClearColor(float red, float green, float blue, float alpha)
    {
        clearColor.alpha = alpha;
        clearColor.red = red;
        clearColor.green = green;
        clearColor.blue = blue;
    }

    /**
     * Forwarded unchanged to the scene manager's n1; ignored after release.
     */
    public void setSceneAttribute(int propType, float value)
    {
        if(sceneManager != null)
        {
            sceneManager.n1(propType, value);
        }
    }

    /**
     * The JSON command string is passed unparsed to every entity through sendCommandAll.
     */
    public void setEntityProperty(String i_jsonCmd)
    {
        if(entityMgr != null)
        {
            entityMgr.sendCommandAll(i_jsonCmd);
        }
    }

    /**
     * The offset is applied to every entity through moveXAll.
     */
    public void setEntityTime(float offset)
    {
        if(entityMgr != null)
        {
            entityMgr.moveXAll(offset);
        }
    }

    /**
     * The rate is applied to every entity through moveYAll.
     */
    public void setEntityRate(float rate)
    {
        if(entityMgr != null)
        {
            entityMgr.moveYAll(rate);
        }
    }

    /**
     * Advances the scene manager, then lets the entity manager process the frame. When no STATE_ON
     * is returned, physics runs and the method returns 0.
     */
    public int stepFrame(float deltaTime)
    {
        if(sceneManager != null)
        {
            sceneManager.q1(deltaTime);
        }

        if(entityMgr != null)
        {
            int state = entityMgr.processFrame(deltaTime);

            // STATE_ON ends the frame before the physics step
            if(state == RDConstant.STATE_ON)
            {
                return state;
            }
        }

        if(entityMgr != null)
        {
            long tmBefore = System.currentTimeMillis();

            // Entities are paused before nativeWorld.step and resumed after it, so the world
            // advances only between those two calls.
            entityMgr.pausePhysicsAll();
            long tmMid = System.currentTimeMillis();
            if(nativeWorld != null) {
                nativeWorld.step(deltaTime);
            }
            long tmEms = System.currentTimeMillis();
            entityMgr.resumePhysicsAll();

            long tmAfter = System.currentTimeMillis();
            ++frameCount;
            // The logged average uses integer division, so four frames totalling 10 ms report 2.
            // The log line is written on every such frame.
            totalStepTime += (tmAfter - tmBefore);
            {
                LogDebug.i(TAG, "step before " + (tmMid - tmBefore) +
                                " step " + (tmEms - tmMid ) + " end " + (tmAfter - tmEms)
                                    + " total " + (tmAfter - tmBefore) + " average " + (totalStepTime / frameCount)
                                    +  " frame " + frameCount);
            }
        }

        return 0;
    }

    public CameraInputControllerEx getCameraController()
    {
        return cameraController;
    }

    public RDEntityMgr getEntityMgr() {
        return entityMgr;
    }

    public SceneManager getSceneManager()
    {
        return sceneManager;
    }

    /**
     * Only gates releaseInput. loadSceneConfig installs the controller on Android whatever this
     * flag holds.
     */
    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    /**
     * Must be set before loadSceneConfig to receive onSubSceneLoaded for each sub-scene.
     */
    public void setUpdateCallback(entityUpdateCb callback)
    {
        updateCallback = callback;
    }


}
