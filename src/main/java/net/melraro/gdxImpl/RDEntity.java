/*
 * Binds a glTF scene to a stream of face-tracking data and to manual placement. loadSubInfo reads
 * a configured transform and mode flags, and can load texture-animation and expression configs. On
 * each frame processData parses a face mesh message and, by the enabled flags, drives the model
 * transform from the face matrix, overwrites mesh vertex positions with landmarks, or feeds twoEye
 * and lipsOpen values to the expression processor. The move, rotate and scale methods each start
 * again from the base pose that applyTransform stores. setSceneManager must come before any step
 * that reaches the camera.
 */
package net.melraro.gdxImpl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.welsatix.math.MTMathUtils;
import com.welsatix.ogre.edit.EDTransformInfo;
import com.welsatix.utils.MTFileUtils;
import com.nativecore.utils.IntervalLog;
import com.nativecore.utils.LogDebug;

import net.melraro.gdxImpl.express.RDExpressionProcess;
import net.melraro.gltf.scene3d.scene.Scene;
import net.melraro.gltf.scene3d.scene.SceneAsset;
import net.melraro.gltf.scene3d.scene.SceneManager;
import net.melraro.physical.PTEntity;
import net.melraro.physical.PTNativeWorld;
import net.melraro.proto.FacemeshProto;
import net.melraro.proto.VectorProto;

public class RDEntity extends Scene {
    public static final String LOG_TAG = "RDEntity";
    /**
     * Equals the 50 written inline in the rotateVal formula of computeFaceRotation.
     */
    public static final float ROTATE_OFFSET = 50.0F;
    public SceneManager sceneManager;
    /**
     * basePosition, baseRotation and baseScale hold the pose set by applyTransform; the move,
     * rotateYaw and scaleBy methods reset the working values to them first, so their arguments are
     * offsets from this pose and do not add up over calls.
     */
    public Vector3 basePosition = new Vector3(0.0F, 0.0F, 0.0F);
    public Quaternion baseRotation = new Quaternion();
    public Vector3 baseScale = new Vector3(1.0F, 1.0F, 1.0F);
    /**
     * Configured transform built in applyTransform; updateFaceTransform chains it after the face
     * matrix on every frame.
     */
    public Matrix4 transform = new Matrix4();
    /**
     * Working values that applyTransformToScene writes into modelInstance.transform.
     */
    public Vector3 position = new Vector3(0.0F, 0.0F, 0.0F);
    public Quaternion rotation = new Quaternion();
    public Vector3 scale = new Vector3(1.0F, 1.0F, 1.0F);
    /**
     * Set by createPhysics; null before that and after releaseResources.
     */
    public PTEntity physicalEntity;
    public SceneAsset sceneAsset = null;
    public RDExpressionProcess expressionProcess = null;
    public boolean meshEnabled;
    public boolean transformEnabled;
    public boolean debugEnabled;
    public boolean expressionEnabled;
    public RDFacePointDebug facePointDebug;
    public boolean cameraAdjust;
    /**
     * Allocated on the first updateFaceTransform with the message's matrix count, which
     * processFaceData holds at 16.
     */
    public float[] faceMatrix;
    /**
     * Reused across frames and across meshes; replaced only when its length no longer equals
     * vertex count times stride.
     */
    public float[] meshVertexBuffer;
    /**
     * pointA and pointB are scratch vectors for pointDistance, and each call overwrites both.
     */
    public Vector3 pointA;
    public Vector3 pointB;
    public IntervalLog logInterval;
    public Quaternion tempQuaternion;
    public Matrix4 faceTransform;
    public Matrix4 faceRotation;
    public RDTextureAnimateManager textureAnimateManager;
    /**
     * Three-float scratch that holds vertex 5 inside computeFaceRotation.
     */
    public float[] tempVector;
    public Vector3 centerVector;
    public Vector3 tempPosition = new Vector3(0.0F, 0.0F, 0.0F);
    public Vector3 tempScale = new Vector3(1.0F, 1.0F, 1.0F);
    public Quaternion tempRotation = new Quaternion();

    /**
     * Every mode flag starts off; textureAnimateManager, expressionProcess and facePointDebug stay
     * null until loadTextureAnimate, loadSubInfo or setDebugEnabled create them.
     */
    public RDEntity(SceneAsset sceneAsset) {
        super(sceneAsset.scene);
        this.faceTransform = new Matrix4();
        this.pointA = new Vector3();
        this.pointB = new Vector3();
        this.logInterval = new IntervalLog(2000L);
        this.tempQuaternion = new Quaternion();
        this.faceRotation = new Matrix4();
        this.textureAnimateManager = null;
        this.tempVector = new float[3];
        this.centerVector = new Vector3();
        this.meshEnabled = false;
        this.transformEnabled = false;
        this.debugEnabled = false;
        this.expressionEnabled = false;
        this.cameraAdjust = false;
        this.meshVertexBuffer = null;
        this.sceneAsset = sceneAsset;
        this.transform.w();
    }

    /**
     * Reads sceneManager.camera, so setSceneManager must have been called with a non-null manager
     * before mesh or transform mode is switched on; with both modes off the camera is left alone.
     */
    public final void resetViewIdentity() {
        if (this.meshEnabled || this.transformEnabled) {
            Camera cameraToView = this.sceneManager.camera;
            Vector3 position = cameraToView.position;
            position.x = 0.0F;
            position.y = 0.0F;
            position.z = 0.0F;
            Vector3 direction = cameraToView.direction;
            direction.x = 0.0F;
            direction.y = 0.0F;
            direction.z = -1.0F;
            cameraToView.r();
            Gdx.app.debug("RDEntity", "view set identity");
        }
    }

    /**
     * resetViewIdentity runs on every call, so turning mesh mode off still moves the camera while
     * transform mode is on.
     */
    public final void setMeshEnabled(boolean enabled) {
        this.meshEnabled = enabled;
        this.resetViewIdentity();
    }

    /**
     * The debug view is built once, with the screen aspect ratio (1920 by 1080 gives about 1.78);
     * a zero height skips it so nothing divides by zero. Disabling keeps the object, and
     * processFaceData and drawDebug test for the object rather than for debugEnabled.
     */
    public final void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
        if (enabled && this.facePointDebug == null) {
            int viewWidth = Gdx.graphics.getWidth();
            int viewHeight = Gdx.graphics.getHeight();
            if (viewHeight != 0) {
                this.facePointDebug = new RDFacePointDebug();
                this.facePointDebug.init4((float) viewWidth / (float) viewHeight);
            }
        }

    }

    /**
     * Position, rotation as x, y, z, w, and scale come from transformInfo. After the calls on
     * transform and modelInstance.transform, the parts are stored as the base pose and the working
     * position, rotation and scale are reset to it, so later moves start from the configured
     * placement.
     */
    public final void applyTransform(EDTransformInfo transformInfo) {
        this.transform.b0(new Vector3(transformInfo.getPx(),
                        transformInfo.getPy(),
                        transformInfo.getPz()),
                new Quaternion(transformInfo.getRx(),
                        transformInfo.getRy(),
                        transformInfo.getRz(),
                        transformInfo.getRw()),
                new Vector3(transformInfo.getSx(),
                        transformInfo.getSy(),
                        transformInfo.getSz()));
        this.transform.A(this.modelInstance.transform);
        this.modelInstance.transform.Y(this.transform);
        this.transform.e(this.basePosition, this.baseRotation, this.baseScale);
        this.position.I(this.basePosition);
        this.rotation.P(this.baseRotation);
        this.scale.I(this.baseScale);
    }

    /**
     * Runs the same camera reset as setMeshEnabled.
     */
    public final void setTransformEnabled(boolean enabled) {
        this.transformEnabled = enabled;
        this.resetViewIdentity();
    }

    /**
     * Returns -1 when the JSON file is missing, otherwise the manager's load result. The manager
     * is created once and reused; a negative load disposes and drops it, so updateFrame then skips
     * texture animation.
     */
    public final int loadTextureAnimate(String basePath, String jsonPath) {
        if (!RDBaseFile.fileExists(jsonPath)) {
            Gdx.app.f("RDEntity", "jsonPath " + jsonPath + " is not exist! ");
            return -1;
        } else {
            String jsonContent = MTFileUtils.readFile(jsonPath);
            if (this.textureAnimateManager == null) {
                this.textureAnimateManager = new RDTextureAnimateManager();
            }

            int loadResult = this.textureAnimateManager.load(basePath, jsonContent);
            if (loadResult < 0) {
                this.textureAnimateManager.disposeAll();
                this.textureAnimateManager = null;
            }

            return loadResult;
        }
    }

    /**
     * Each measure divides one landmark distance by another; the 1.0E-4F term keeps the division
     * finite when the divisor distance is 0. With fScale 5, udLen 0.02 and lrLen 0.1 give
     * openFactor 0.02*5/0.1001, about 1.0.
     */
    public final int updateExpression(FacemeshProto.facemesh faceMesh) {
        float udLen = this.pointDistance(faceMesh, 159, 145);
        float lrLen = this.pointDistance(faceMesh, 33, 133);
        float udLen1 = this.pointDistance(faceMesh, 386, 374);
        float lrLen1 = this.pointDistance(faceMesh, 362, 263);
        float fScale = 5.0F;
        // fScale stays 5 only when the message has the refine flag and it is true; otherwise it is
        // 2.5.
        if (!faceMesh.hasRefine() || !faceMesh.getRefine()) {
            fScale = 5.0F / 2.0F;
        }

        float openFactor = udLen * fScale / (lrLen + 1.0E-4F);
        float openFactor2 = udLen1 * fScale / (lrLen1 + 1.0E-4F);
        // center averages the two remapped ratios, and twoEye is 1 minus the clamped average.
        float center = (MTMathUtils.remap(openFactor, 0.3F, 1.0F) + MTMathUtils.remap(openFactor2, 0.3F, 1.0F)) * 0.5F;
        float twoEye = 1.0F - MTMathUtils.clamp(center, 0.05F, 0.95F);
        LogDebug.i("RDEntity", "twoEye " + twoEye + " fScale " + fScale + " udLenl " + udLen + " lrLenl " + lrLen + " openFactorl " + openFactor + " Center " + center);
        float udLen2 = this.pointDistance(faceMesh, 13, 14);
        float lrLen2 = this.pointDistance(faceMesh, 78, 308);
        // Same scheme with factor 3: udLen2 0.03 and lrLen2 0.3 give about 0.3 before the remap
        // and the clamp with bounds 0 and 1.
        float lipsOpen = udLen2 * 3.0F / (lrLen2 + 1.0E-4F);
        lipsOpen = MTMathUtils.remap(lipsOpen, 0.1F, 1.0F);
        lipsOpen = MTMathUtils.clamp(lipsOpen, 0.0F, 1.0F);
        byte[] expressionBytes = RDDetectConstant.buildExpression(twoEye, lipsOpen);
        return this.applyExpressionBytes(expressionBytes);
    }

    /**
     * Returns 0 without work when expression mode is off or no processor exists; otherwise returns
     * the processor's result, negative on failure.
     */
    public final int applyExpressionBytes(byte[] expressionBytes) {
        int result = 0;
        if (this.expressionEnabled && this.expressionProcess != null) {
            result = this.expressionProcess.applyExpression(expressionBytes);
            if (result < 0) {
                return result;
            }
        }

        return result;
    }

    /**
     * Every mesh of the model must have exactly one vertex per landmarkIndices entry; the first
     * mismatch returns -1 and leaves later meshes untouched.
     */
    public final int updateMeshVertices(FacemeshProto.facemesh faceMesh) {
        for (Mesh result : this.modelInstance.model.meshes) {
            int numVertices = result.m();
            if (numVertices != RDDetectConstant.landmarkIndices.length) {
                LogDebug.e("RDEntity", "numVertices is not correct " + numVertices);
                return -1;
            }

            // Byte sizes divided by 4 give float counts, so a 32-byte vertex gives stride 8;
            // baseOffset is the float offset of the attribute at r1(1), where the loop writes x,
            // y, z.
            int stride = result.s1().vertexSize / 4;
            int baseOffset = result.r1(1).offset / 4;
            boolean buildNewBuffer = false;
            if (this.meshVertexBuffer == null) {
                this.meshVertexBuffer = new float[stride * numVertices];
                buildNewBuffer = true;
            } else if (this.meshVertexBuffer.length != numVertices * stride) {
                buildNewBuffer = true;
            }

            if (buildNewBuffer) {
                this.meshVertexBuffer = new float[stride * numVertices];
            }

            // The loop writes only three floats per vertex, and every other float keeps what the
            // buffer held after this call.
            result.x1(this.meshVertexBuffer);

            // Overwrite each vertex position with its face landmark
            for (int i = 0; i < numVertices; ++i) {
                // With stride 8 and baseOffset 0, vertex 3 writes floats 24, 25 and 26.
                int vertexOffset = i * stride + baseOffset;
                int landmarkIndex = RDDetectConstant.landmarkIndices[i];
                VectorProto.Vector vertex = faceMesh.getVertices(landmarkIndex);
                this.meshVertexBuffer[vertexOffset + 0] = vertex.getX();
                this.meshVertexBuffer[vertexOffset + 1] = vertex.getY();
                this.meshVertexBuffer[vertexOffset + 2] = vertex.getZ();
            }

            result.Z1(0, this.meshVertexBuffer);
        }

        return 0;
    }

    /**
     * Takes no action and reports 0 for any command.
     */
    public int sendCommand(String command) {
        return 0;
    }

    /**
     * Stores the manager even when it is null, then reports -1 for null.
     */
    public int setSceneManager(SceneManager sceneManager) {
        this.sceneManager = sceneManager;
        return sceneManager == null ? -1 : 0;
    }

    public void onReset() {
    }

    /**
     * Only dataMask 1 reaches processFaceData; case 1 falls through to default, which returns its
     * result, and any other mask returns 0.
     */
    public int processData(int dataMask, byte[] data) {
        int result = 0;
        switch (dataMask) {
            case 1:
                result = this.processFaceData(data);
            default:
                return result;
        }
    }

    /**
     * Does nothing and returns 0 unless a mode is on. A message that fails the 16-entry matrix or
     * 468-vertex check returns -1; a parse failure is printed and returns 0.
     */
    public final int processFaceData(byte[] data) {
        int result = 0;
        if (this.meshEnabled || this.transformEnabled || this.expressionEnabled) {
            try {
                FacemeshProto.facemesh faceMesh = FacemeshProto.facemesh.parseFrom(data);
                int matLen = faceMesh.getMatrixCount();
                int vertexLen = faceMesh.getVerticesCount();
                if (matLen != 16 || vertexLen != 468) {
                    LogDebug.e("RDEntity", "matLen " + matLen + " vertexLen " + vertexLen);
                    return -1;
                }

                if (this.facePointDebug != null) {
                    this.facePointDebug.update(faceMesh);
                }

                // Runs transform, then mesh, then expression; the first negative result skips the
                // rest for this frame.
                if (this.transformEnabled) {
                    result = this.updateFaceTransform(faceMesh);
                    if (result < 0) {
                        return result;
                    }
                }

                if (this.meshEnabled) {
                    result = this.updateMeshVertices(faceMesh);
                    if (result < 0) {
                        return result;
                    }
                }

                if (this.expressionEnabled) {
                    result = this.updateExpression(faceMesh);
                    if (result < 0) {
                        return result;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Relies on processFaceData having checked that the count is 16, since faceMatrix keeps the
     * length it got on first use.
     */
    public final int updateFaceTransform(FacemeshProto.facemesh faceMesh) {
        int matLen = faceMesh.getMatrixCount();
        if (this.faceMatrix == null) {
            this.faceMatrix = new float[matLen];
        }

        for (int i = 0; i < matLen; ++i) {
            this.faceMatrix[i] = faceMesh.getMatrix(i);
        }

        boolean blendRootRotations = this.computeFaceRotation(this.faceMatrix, faceMesh);
        if (blendRootRotations) {
            // The chain on faceTransform starts from faceMatrix, adds faceRotation only when
            // computeFaceRotation returned true, then the configured transform; the outcome
            // replaces modelInstance.transform for this frame.
            this.faceTransform.d0(this.faceMatrix).A(this.faceRotation).A(this.transform);
        } else {
            this.faceTransform.d0(this.faceMatrix).A(this.transform);
        }

        this.modelInstance.transform.Y(this.faceTransform);
        return 0;
    }

    /**
     * Uses pointA and pointB as scratch, so the result must be read before the next call; indices
     * must lie within the vertex list, which processFaceData holds at 468 entries.
     */
    public final float pointDistance(FacemeshProto.facemesh faceMesh, int v1, int v2) {
        VectorProto.Vector v1_ = faceMesh.getVertices(v1);
        VectorProto.Vector v2_ = faceMesh.getVertices(v2);
        this.pointA.P0(v1_.getX(), v1_.getY(), v1_.getZ());
        this.pointB.P0(v2_.getX(), v2_.getY(), v2_.getZ());
        return this.pointA.E(this.pointB);
    }

    // In landscape, turns the face around the Y axis by its horizontal position on screen
    public final boolean computeFaceRotation(float[] faceMatrix, FacemeshProto.facemesh faceMesh) {
        // faceRotation is cleared first; the method returns false, adding no rotation, when mesh
        // mode is on or the screen is not wider than tall.
        this.faceRotation.w();
        if (!this.meshEnabled) {
            float screenWidth = Gdx.graphics.getWidth();
            float screenHeight = Gdx.graphics.getHeight();
            if (screenWidth <= screenHeight) {
                return false;
            } else {
                // Vertex 5 combined with faceMatrix gives centerVector, and the camera result for
                // it is divided by screen width and height.
                VectorProto.Vector point2d = faceMesh.getVertices(5);
                this.tempVector[0] = point2d.getX();
                this.tempVector[1] = point2d.getY();
                this.tempVector[2] = point2d.getZ();
                Matrix4 tempMatrix = new Matrix4();
                tempMatrix.d0(this.faceMatrix);
                Matrix4.E(this.faceMatrix, this.tempVector);
                this.centerVector.S0(this.tempVector);
                Camera cameraToView = this.sceneManager.camera;
                Vector3 screenCenter = cameraToView.f(this.centerVector);
                screenCenter.x /= screenWidth;
                screenCenter.y /= screenHeight;
                // A screenCenter.x of 0 gives 50, 0.5 gives 0 and 1 gives -50; 0.25 gives
                // 0.25*-100+50 = 25.
                float rotateVal = screenCenter.x * -2.0F * 50.0F + 50.0F;
                this.logInterval.Logi("RDEntity", "center v " + screenCenter + " rotate " + rotateVal);
                this.tempQuaternion.Q(Vector3.e, rotateVal);
                this.faceRotation.Z(this.tempQuaternion);
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Drops any offsets from moves, rotateYaw or scaleBy and writes the base pose back to the
     * model.
     */
    public void applyTransforms() {
        this.position.I(this.basePosition);
        this.rotation.P(this.baseRotation);
        this.scale.I(this.baseScale);
        this.applyTransformToScene();
    }

    /**
     * The yaw is applied to baseRotation, not to the current rotation, so calling with 30 twice
     * still leaves a 30 degree offset.
     */
    public void rotateYaw(float yawDegrees) {
        this.rotation.P(this.baseRotation);
        Quaternion yaw = new Quaternion(new Vector3(0.0F, 1.0F, 0.0F), yawDegrees);
        this.rotation.K(yaw);
        this.applyTransformToScene();
    }

    /**
     * Scale becomes base times multiplier: base 1 with multiplier 2 gives 2, and repeating the
     * call still gives 2.
     */
    public void scaleBy(float multiplier) {
        this.scale.I(this.baseScale);
        this.scale.c(multiplier);
        this.applyTransformToScene();
    }

    /**
     * A null world returns -1 and creates nothing. physicalEntity is set before loadConfig runs,
     * so any later call returns 0 without reloading, even when the first load returned an error.
     */
    public int createPhysics(PTNativeWorld world, String configPath) {
        if (this.physicalEntity == null) {
            if (world == null) {
                return -1;
            } else {
                this.physicalEntity = new PTEntity();
                return this.physicalEntity.loadConfig(world, this.modelInstance, configPath);
            }
        } else {
            return 0;
        }
    }

    /**
     * Position restarts from basePosition, so moveX drops any y offset left by an earlier moveY or
     * moveXY.
     */
    public void moveX(float delta) {
        this.position.I(this.basePosition);
        this.position.x += delta;
        this.applyTransformToScene();
    }

    /**
     * Both offsets are from basePosition: base (1, 0, 0) with (2, 3) gives (3, 3, 0).
     */
    public void moveXY(float deltaX, float deltaY) {
        this.position.I(this.basePosition);
        this.position.x += deltaX;
        this.position.y += deltaY;
        this.applyTransformToScene();
    }

    public void moveY(float delta) {
        this.position.I(this.basePosition);
        this.position.y += delta;
        this.applyTransformToScene();
    }

    /**
     * Without a physics entity this and resumePhysics do nothing.
     */
    public void pausePhysics() {
        if (this.physicalEntity != null) {
            this.physicalEntity.syncFromNative();
        }

    }

    public void resumePhysics() {
        if (this.physicalEntity != null) {
            this.physicalEntity.update();
        }

    }

    public void updateFrame(float deltaTime) {
        if (this.cameraAdjust) {
            this.modelInstance.transform.Y(this.sceneManager.camera.g);
            // When h() returns 0 and val[10], the M22 element of libGDX's column-major layout, is
            // also 0, that element becomes 1.0E-4 so the copied camera matrix is not left with
            // that zero.
            if (this.modelInstance.transform.h() == 0.0F) {
                float[] vals = this.modelInstance.transform.val;
                if (vals[10] == 0.0F) {
                    vals[10] = 1.0E-4f;
                }
            }
        }

        // Texture animation advances by deltaTime whatever the mode flags are.
        if (this.textureAnimateManager != null) {
            this.textureAnimateManager.update(this.modelInstance, deltaTime);
        }

    }

    /**
     * Overwrites modelInstance.transform, including one set from face data by updateFaceTransform.
     */
    public final void applyTransformToScene() {
        this.modelInstance.transform.b0(this.position, this.rotation, this.scale);
    }

    public final void setCameraAdjust(boolean cameraAdjust) {
        this.cameraAdjust = cameraAdjust;
    }

    public final void setExpressionEnabled(boolean enabled) {
        this.expressionEnabled = enabled;
    }

    /**
     * Flags map as isLooping to cameraAdjust, isAnimated to mesh mode, isVisible to transform mode
     * and isEnabled to the debug view. applyTransform runs first so the base pose is in place, and
     * the mesh and transform switches reach the camera, so setSceneManager must come earlier.
     */
    public int loadSubInfo(String basePath, GXSceneSubInfo sceneInfo) {
        int result = 0;
        EDTransformInfo transform = sceneInfo.getTransform();
        this.applyTransform(transform);
        this.setCameraAdjust(sceneInfo.isLooping());
        this.setMeshEnabled(sceneInfo.isAnimated());
        this.setTransformEnabled(sceneInfo.isVisible());
        this.setDebugEnabled(sceneInfo.isEnabled());
        // texani.config is optional; if present but its load fails, the method returns before
        // looking for expression.config.
        String jsonPath = RDBaseFile.joinPath(basePath, "texani.config");
        if (RDBaseFile.fileExists(jsonPath)) {
            result = this.loadTextureAnimate(basePath, jsonPath);
            if (result < 0) {
                Gdx.app.f("RDEntity", "priSetTextureAnimate error");
                return result;
            }
        }

        String expressConfigPath = RDBaseFile.joinPath(basePath, "expression.config");
        boolean exists = RDBaseFile.fileExists(expressConfigPath);
        // Expression mode follows only whether expression.config exists; an initialize error is
        // logged and returned, but the mode stays on and the processor is kept.
        this.setExpressionEnabled(exists);
        if (exists) {
            String expressJson = MTFileUtils.readFile(expressConfigPath);
            this.expressionProcess = new RDExpressionProcess();
            result = this.expressionProcess.initialize(expressJson, this.modelInstance);
            if (result < 0) {
                Gdx.app.f("RDEntity", "m_expressProc parse error");
            }
        }

        return result;
    }

    /**
     * Frees physics, texture animation and the debug view and nulls each, so a second call does
     * nothing; expressionProcess and sceneAsset are left as they are.
     */
    public void releaseResources() {
        if (this.physicalEntity != null) {
            this.physicalEntity.releaseLinks();
            this.physicalEntity = null;
        }

        if (this.textureAnimateManager != null) {
            this.textureAnimateManager.disposeAll();
            this.textureAnimateManager = null;
        }

        if (this.facePointDebug != null) {
            this.facePointDebug.release();
            this.facePointDebug = null;
        }

    }

    public void drawDebug() {
        if (this.facePointDebug != null) {
            this.facePointDebug.draw();
        }

    }

    public boolean isExpressionEnabled() {
        return this.expressionEnabled;
    }

    public boolean isMeshEnabled() {
        return this.meshEnabled;
    }

    public final boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public boolean isCameraAdjust() {
        return this.cameraAdjust;
    }

    public boolean isTransformEnabled() {
        return this.transformEnabled;
    }
}
