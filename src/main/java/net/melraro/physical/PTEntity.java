/*
 * Ties one model instance to the native physics world. loadConfig reads the JSON config, switches
 * debug drawing as configured and builds a PTLinkManager chain for each child of every configured
 * node. Afterwards syncFromNative pushes root links to their rigids, and update, after a short
 * warm-up, writes rigid results back into the chain nodes. releaseLinks frees the rigids of every
 * stored manager.
 */
package net.melraro.physical;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Vector3;
import com.welsatix.utils.MTFileUtils;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;

import net.melraro.gdxImpl.RDBaseFile;

/**
 * Physics entity bound to a model instance.
 */
public class PTEntity {
    public static final String TAG = "PTEntity";
    // Number of update calls skipped before the links are first updated
    public static final int WARMUP_FRAMES = 5;

    public ModelInstance modelInstance = null;
    public ArrayList<PTLinkManager> linkManagers = new ArrayList<PTLinkManager>();

    public int frameCount = 0;

    public void releaseLinks() {
        for (PTLinkManager manager : linkManagers) {
            manager.releaseRigids();
        }
    }

    /**
     * Returns -1 for null arguments, an invalid world, a missing file or JSON that fails to parse;
     * otherwise it returns the result of priBuildConstraint. modelInstance is stored before the
     * file check, so it stays set even when loading fails.
     */
    public int loadConfig(PTNativeWorld nativeWorld, ModelInstance model, String jsonfile) {
        if (null == nativeWorld || null == model) {
            return -1;
        }

        if (!nativeWorld.isValid()) {
            return -1;
        }

        modelInstance = model;

        if (!RDBaseFile.fileExists(jsonfile)) {
            Gdx.a.f(TAG, "jsonPath " + jsonfile + " is not exist! ");
            return -1;
        }

        PTConfigJson configJson = PTConfigJson.parseJson(MTFileUtils.readFile(jsonfile));
        if (configJson == null) {
            return -1;
        }

        nativeWorld.setDebugDrawEnabled(configJson.getEnabled());
        int err = priBuildConstraint(nativeWorld, configJson);
        if (err < 0) {
            Gdx.a.f(TAG, "priBuildConstraint err " + err);
            return err;
        }
        return err;
    }

    /**
     * An entry whose node is null or fails node.t() returns -1 at once. A failing buildChain
     * releases only that manager's rigids. Chains already added for earlier children or entries
     * stay in linkManagers.
     */
    public final int priBuildConstraint(PTNativeWorld nativeWorld, PTConfigJson configJson) {
        for (PTConfigJson.PTSingleInfo singleInfo : configJson.getSingleInfos())
        {
            Node node = modelInstance.s(singleInfo.getNodeName());
            if (node == null || !node.t()) {
                return -1;
            }

            // One chain per child of the configured node
            for (int i = 0; i < node.p(); i++) {
                // A fresh manager per child keeps each chain separate, because buildChain appends
                // to a single bindings list and treats the first link in it as the root.
                PTLinkManager linkManager = new PTLinkManager(nativeWorld, modelInstance);
                int err = linkManager.buildChain(singleInfo.getNodeName(), singleInfo.getDamping(),
                    singleInfo.getStiffness(), singleInfo.getFriction(),
                    new Vector3(singleInfo.getLimit().getLimitX(), singleInfo.getLimit().getLimitY(), singleInfo.getLimit().getLimitZ()),
                    i);
                if (err < 0) {
                    linkManager.releaseRigids();
                    return err;
                }
                linkManagers.add(linkManager);
            }
        }

        return 0;
    }

    public void syncFromNative() {
        for (PTLinkManager linkManager : linkManagers) {
            linkManager.syncFromNative();
        }
    }

    public void update() {
        // Example: calls one to five raise frameCount from 0 to 5 and return early; the sixth call
        // and every later one update the links. frameCount is never reset.
        if (frameCount < WARMUP_FRAMES) {
            frameCount++;
            return;
        }
        // Only the link updates are timed, and the result is logged on every call after warm-up.
        long starttime = System.currentTimeMillis();
        for (PTLinkManager manager : linkManagers) {
            manager.updateLinks();
        }
        long endtime = System.currentTimeMillis();
        LogDebug.i(TAG,"endstat " + (endtime - starttime) + " size " + linkManagers.size());
        if (modelInstance != null) {
            modelInstance.c();
        }
    }
}
