/*
 * Rotates one named bone of a ModelInstance by a delta quaternion, relative to values captured
 * when init ran. init passes translation, initialRotation and scale to node.h.e and derives offset
 * from node.h and node.g. rotate combines initialRotation with each delta, builds transform from
 * the captured translation and scale, and writes the result into node.g and then through node.g.e
 * into node.d, node.e and node.f.
 */
package net.melraro.gdxImpl.express;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

public class RDFreeRotateObject {

    public static final String TAG = "RDFreeRotateObject";
    public ModelInstance modelInstance;
    public String boneName = "";
    public Matrix4 transform = new Matrix4();
    public Matrix4 offset = new Matrix4();

    public Vector3 translation = new Vector3();
    public Vector3 scale = new Vector3();
    public Quaternion initialRotation = new Quaternion();
    public Quaternion rotation = new Quaternion();

    public int init(ModelInstance entity, String boneName) {
        if (null == entity || null == boneName || boneName.equals("")) {
            return -1;
        }

        modelInstance = entity;
        this.boneName = boneName;

        Node node = entity.getNode(boneName);
        // A missing node is not an error: init still returns 0, the captured fields keep their
        // defaults, and rotate skips the bone while the node stays missing.
        if (node != null) {
            // 记录骨骼的初始变换
            node.h.e(translation, initialRotation, scale);
            offset.Y(node.h).x().C(node.g);
        }

        return 0;
    }

    public int rotate(Quaternion delta) {
        if (modelInstance != null) {
            // The node is looked up by name on every call rather than kept from init.
            Node node = modelInstance.getNode(boneName);
            if (node != null) {
                rotation.P(initialRotation).M(delta);
                transform.b0(translation, rotation, scale);
                node.g.Y(transform).C(offset);
                // This call acts on node.g after the chain above has been applied to it, so the
                // two lines must stay in this order.
                node.g.e(node.d, node.e, node.f);
            }
        }
        // Always returns 0, so the failure check around rotate in RDExpressionProcess.process
        // never triggers.
        return 0;
    }

    public RDFreeRotateObject() {
    }
}
