/*
 * Applies expression data to a ModelInstance. init reads a JSON setup, creating an
 * RDFreeRotateObject for each listed bone and one RDExpressionObject for each style index, holding
 * all bones with that index. process then decodes a protobuf message on each call. Each blend
 * style value drives the expression object with the same index. An optional rotation is passed
 * through RDFUConstraint and then applied to every free-rotate bone, and process only walks what
 * init built, so init must run first.
 */
package net.melraro.gdxImpl.express;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Quaternion;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melraro.proto.ExpressionProto;
import net.melraro.proto.VectorProto;

public class RDExpressionProcess {
    public static final String TAG = "RDExpressionProcess";
    public ModelInstance modelInstance = null;
    /**
     * Keyed by the styleIndex of the JSON items; each key selects the blend style value used as
     * that object's time.
     */
    public Map<Integer, RDExpressionObject> expressionObjects = new HashMap<>();
    public List<RDFreeRotateObject> freeRotateObjects = new ArrayList<>();
    /**
     * A single instance serves every process call, so its current field carries over between
     * messages.
     */
    public RDFUConstraint constraint = new RDFUConstraint(); //角度处理

    public int process(byte[] msg) {
        int ret = 0;
        try {
            ExpressionProto.expression expressionMsg = ExpressionProto.expression.parseFrom(msg);
            // Only indices below this count are updated; with 3 blend styles, objects keyed 0 to 2
            // run and one keyed 5 is left as it was.
            int i32BlendStylesCount = expressionMsg.getBlendStylesCount();
            //skeletal
            for (Map.Entry<Integer, RDExpressionObject> entry : expressionObjects.entrySet()) {

                try {
                    int idx = entry.getKey();
                    if (idx < i32BlendStylesCount) {
                        float fTime = expressionMsg.getBlendStyles(idx);
                        RDExpressionObject obj = entry.getValue();
                        ret = obj.update(fTime);
                        if (ret < 0) {
                            LogDebug.e(TAG, "interp error");
                            // An error returns at once, skipping the rotation step and the final
                            // modelInstance.c() call.
                            return ret;
                        }
                    }
                }
                catch (NumberFormatException ex) {
                    LogDebug.e(TAG, "style is not idx");
                    ex.printStackTrace();
                }
            }

            //roll convert
            if (expressionMsg.hasRotation()) {
                VectorProto.Vector pMat = expressionMsg.getRotation();
                // The message vector is read as x, y, z, w into a new quaternion for each message.
                Quaternion quat = new Quaternion(pMat.getX(), pMat.getY(), pMat.getZ(), pMat.getW());

                // The constraint runs on quat before any bone sees it, so every free-rotate object
                // receives the same quaternion.
                constraint.apply(quat);
                for (RDFreeRotateObject object : freeRotateObjects) {
                    ret = object.rotate(quat);
                    if (ret < 0) {
                        return ret;
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException ex) {
            // An unparsable message is only logged; ret stays 0 and modelInstance.c() still runs.
            ex.printStackTrace();
        }

        if (modelInstance != null) {
            // Called once, after all node updates for the message have been made.
            modelInstance.c();
        }
        return ret;
    }

    public int init(String jsonStr, ModelInstance entity) {
        int ret = 0;
        // Assigned before the null check, so a null entity also clears modelInstance.
        modelInstance = entity;
        if (entity == null) {
            LogDebug.e(TAG, "entity is null, error");
            return -1;
        }

        RDExpressionJson objExpression = RDExpressionJson.deserialize(jsonStr);
        if (null == objExpression) {
            return -1;
        }

        List<String> bones = objExpression.getFreeRotateBones();
        // A failure returns immediately, keeping the objects created so far in freeRotateObjects
        // and skipping all items.
        for (String str : bones) {
            RDFreeRotateObject obj = new RDFreeRotateObject();
            ret = obj.init(modelInstance, str);
            if (ret < 0) {
                return ret;
            }
            freeRotateObjects.add(obj);
        }

        List<RDExpressionItemJson> itemList = objExpression.getItems();
        if (!itemList.isEmpty()) {
            for (RDExpressionItemJson jsonItem : itemList) {
                int idx = jsonItem.getStyleIndex();

                // The first item for a style index creates its object, and later items with the
                // same index add bones to it; three items with styleIndex 2 give one object
                // holding three bones.
                if (!expressionObjects.containsKey(idx)) {
                    RDExpressionObject obj = new RDExpressionObject();
                    ret = obj.init(modelInstance);
                    if (ret < 0) {
                        LogDebug.e(TAG, "expressionObj init error");
                        return ret;
                    }

                    ret = obj.addBone(jsonItem.getBoneName(), jsonItem.getMaxLen(), jsonItem.getTimeScale(), jsonItem.getTimeOffset(), jsonItem.getStartInfo(), jsonItem.getEndInfo());
                    if (ret < 0) {
                        LogDebug.e(TAG, "addBone error");
                        return ret;
                    }
                    // The object is stored only after its first bone is added, so a failing first
                    // bone leaves no entry for that index.
                    expressionObjects.put(idx, obj);
                }
                else {
                    ret = expressionObjects.get(idx).addBone(jsonItem.getBoneName(), jsonItem.getMaxLen(), jsonItem.getTimeScale(), jsonItem.getTimeOffset(), jsonItem.getStartInfo(), jsonItem.getEndInfo());
                    if (ret < 0) {
                        LogDebug.e(TAG, "addBone error");
                        return ret;
                    }
                }
            }
        }

        return ret;

    }

    public RDExpressionProcess() {
    }
}
