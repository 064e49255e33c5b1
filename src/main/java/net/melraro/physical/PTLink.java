/*
 * Models one bone segment between a start node and its child. attach captures both node transforms
 * from the model, derives the rest and scaled lengths, and builds a local transform placed at the
 * segment midpoint with the rotation from computeRotation. Afterwards the root link follows the
 * model through updateRootTransform. Every other link receives its local transform through
 * setTransform and rebuilds its start transform in updateChildTransform. setNodes must run before
 * attach, which reads both nodes.
 */
package net.melraro.physical;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

/**
 *  represents a single link between a node and one of its children
 */
public class PTLink {
    public static final Vector3 UNIT_SCALE = new Vector3(1, 1, 1);

    public ModelInstance modelInstance = null;

    public boolean root = false;
    public PTLinkNode nodeA = new PTLinkNode();
    public PTLinkNode nodeB = new PTLinkNode();

    public String nodeName = "";  // name of current node
    public float restLength = 0.0f;
    public float scaledLength = 0.0f;
    public float stiffness = 0.1f;
    public float damping = 0.1f;
    public float friction = 0.7f;

    public Matrix4 localTransform = new Matrix4();
    public Matrix4 bindTransform = new Matrix4();

    /**
     * Pairs a node with working state: updateFromMatrix refreshes transform and position, and each
     * computeRotation call overwrites direction. The private constructor means only PTLink creates
     * these.
     */
    public static class PTLinkNode {
        public Node node;

        public Matrix4 transform = new Matrix4();
        public Vector3 position = new Vector3();
        public Vector3 direction = new Vector3();

        private PTLinkNode() {
        }

        /**
         * Uses this node's direction field as scratch, so any earlier direction value is lost, and
         * returns a new Quaternion on every call.
         */
        public Quaternion computeRotation(PTLinkNode nodeR) {
            Quaternion quat = new Quaternion();

            direction.I(nodeR.position);
            direction.H(position);
            direction.m();

            quat.a0(Vector3.d, direction);
            return quat;
        }

        /**
         * The order matters: transform is first taken from trans, then combined with node.h, and
         * only then is position read from the result. Position therefore reflects the combined
         * transform.
         */
        public void updateFromMatrix(Matrix4 trans) {
            transform.Y(trans);
            transform.A(node.h);
            transform.t(position);
        }

        public float distanceTo(PTLinkNode nodeR) {
            return position.E(nodeR.position);
        }

        public Vector3 midpointTo(PTLinkNode nodeR) {
            return midpoint(position, nodeR.position);
        }

        /**
         * Averages component by component into a new vector without changing either input: (0,0,0)
         * and (2,4,6) give (1,2,3).
         */
        public final Vector3 midpoint(Vector3 v1, Vector3 v2) {
            return new Vector3((v1.a + v2.a) * 0.5f,
                (v1.b + v2.b) * 0.5f,
                (v1.c + v2.c) * 0.5f);
        }
    }

    //
    // ctor
    //
    public PTLink() {
    }

    // dtor
    public void release() {
    }

    // attach to modelInstance
    public int attach(ModelInstance model) {
        // A null model returns -1 and leaves every field unchanged; every other call returns 0.
        if ( null == model) {
            return -1;
        }

        modelInstance = model;

        nodeA.updateFromMatrix(modelInstance.e);
        nodeB.updateFromMatrix(modelInstance.e);

        // compute rest length after set nodes
        restLength = nodeA.distanceTo(nodeB);
        // Example: friction 0.7 and a rest length of 2.0 give 1.4. PTLinkBindNative passes this
        // scaled length, not the rest length, to the native rigid.
        scaledLength = friction * restLength;

        //build localTransform
        Vector3 position = nodeA.midpointTo(nodeB);
        Quaternion quat = nodeA.computeRotation(nodeB);

        localTransform.b0(position, quat, UNIT_SCALE);

        // The root's damping is forced to 0 whatever value was configured. The two branches
        // combine nodeA.transform and localTransform in opposite operand order, mirroring how
        // updateRootTransform and updateChildTransform later combine each with bindTransform.
        if (root) {
            damping = 0.0f;

            bindTransform.Y(nodeA.transform).x().A(localTransform);
        }
        else {
            bindTransform.Y(localTransform).x().A(nodeA.transform);
        }

        return 0;
    }

    public boolean getRoot() {
        return root;
    }

    // root: refreshes from the model transform and rebuilds the local transform
    public void updateRootTransform() {
        if (root) {
            nodeA.updateFromMatrix(modelInstance.e);

            // For the root, localTransform is rebuilt from the model each time, the reverse of
            // children, whose localTransform arrives through setTransform.
            localTransform.Y(nodeA.transform).A(bindTransform);
        }
    }

    // children: rebuild the start transform from the local transform
    public void updateChildTransform() {
        if (!root) {
            // nodeA.transform is derived from the supplied localTransform, so setTransform must
            // already have run with current data.
            nodeA.transform.Y(localTransform).A(bindTransform);
        }
    }

    public Node getStartNode() {
        return nodeA.node;
    }

    public float getStiffness() {
        return stiffness;
    }

    public float getDamping() {
        return damping;
    }

    public float getFriction() {
        return friction;
    }

    public String getNodeName() {
        return nodeName;
    }

    public float getScaledLength() {
        return scaledLength;
    }

    public float getRestLength() {
        return restLength;
    }

    public Matrix4 getStartTransform() {
        return nodeA.transform;
    }

    public Matrix4 getLocalTransform() {
        return localTransform;
    }

    public void setRoot(boolean flag) {
        root = flag;
    }

    public void setDamping(float flag) {
        damping = flag;
    }

    public void setStiffness(float flag) {
        stiffness = flag;
    }

    public void setFriction(float flag) {
        friction = flag;
    }

    public void setNodeName(String strNode) {
        nodeName = strNode;
    }

    public void setNodes(Node startNode, Node endNode) {
        nodeA.node = startNode;
        nodeB.node = endNode;
    }

    public void setTransform(Matrix4 trans) {
        // A null matrix is ignored, leaving the previous local transform in place.
        if (null == trans) {
            return;
        }

        localTransform.Y(trans);
    }
}
