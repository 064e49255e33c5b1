package net.melraro.physical;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.nativecore.utils.LogDebug;

import java.util.Iterator;

/**
 * PTLinkManager is responsible for the physics animation
 *  of one chain of bones in a model, with a "root" link
 *  followed by "children" links.
 */
public class PTLinkManager {
    public static final String TAG = "PTLinkManager";
    // maxlengthratio for check illegal
    public static final float MAX_LENGTH_RATIO = 1.5f;

    /**
     * Kept root first. Consecutive entries are joined by one constraint each and are updated as
     * pairs.
     */
    public Array<PTLinkBindNative> bindings = new Array<PTLinkBindNative>();

    public float stiffness = 0.1f;
    public float damping = 0.1f;
    public float friction = 0.7f;
    /**
     * Filled from the config limit in buildChain and sent as the axis of every constraint.
     */
    public Vector3 axis = new Vector3(0.1f,0.1f,0.1f);

    public PTNativeWorld world;
    public ModelInstance modelInstance;

    public PTLinkManager(PTNativeWorld nativeWorld, ModelInstance model) {
        world = nativeWorld;
        modelInstance = model;
    }

    /**
     * The steps run in this order: collect the links, attach them to the model, then create rigids
     * and constraints. Returns -1 for a missing model or start node, and otherwise the
     * createConstraints result.
     */
    public int buildChain(String start, float damping, float stiffness, float friction, Vector3 limit, int childIndex) {

        if (null == modelInstance) {
            Gdx.a.d(TAG, "setLinkList entity is null");
            return -1;
        }

        // build a chain at childIndex (each child gets its own separate chain)
        this.damping = damping;
        this.stiffness = stiffness;
        this.friction = friction;
        this.axis.I(limit);

        Node pNode = modelInstance.s(start);
        if (null == pNode) {
            Gdx.a.d(TAG, "setLinkList pNode is null");
            return -1;
        }

        // collect the chain of nodes below the start node
        addLink(pNode, childIndex);
        bindToModel();
        Gdx.a.d(TAG, "linklist size is " + this.bindings.b);

        int error = createConstraints();

        return error;
    }
    /**
     * Releases each link's rigid. The links themselves stay in bindings.
     */
    public void releaseRigids(){
        Iterator iterator = bindings.iterator();
        while(iterator.hasNext()) {
            PTLinkBindNative bind = (PTLinkBindNative)iterator.next();
            bind.release();
        }
    }

    /**
     *  addLink: adds a link from parentNode to its child at childIndex,
     *  then follows the first child recursively.
     * */
    public final void addLink(Node parentNode, int childIndex) {
        // Recursion ends at the first node for which t() is false. childIndex picks the branch
        // only at the top level, and every lower level follows child 0.
        if(!parentNode.t()){
            Gdx.a.d(TAG, "priAddLink i_parentNode has no children exit");
            return;
        }

        Node tmpParent = parentNode;

        Node tmpChildNode = tmpParent.n(childIndex);

        PTLink l = new PTLinkBindNative();

        l.setNodes(tmpParent, tmpChildNode);

        // the first link of the chain is the root
        l.setRoot(bindings.isEmpty());

        // Each link is named after its start node.
        l.setNodeName(tmpParent.a);
        l.setDamping(this.damping);
        l.setStiffness(this.stiffness);
        l.setFriction(this.friction);

        ((Array) this.bindings).a(l);

        // recursive cycle
        this.addLink(tmpChildNode, 0);
	}

    /**
     * Must run before createConstraints, which reads the rest lengths and local transforms that
     * attach computes.
     */
    public final void bindToModel(){
        Iterator iterator = bindings.iterator();
        while(iterator.hasNext())
        {
            PTLinkBindNative bind = (PTLinkBindNative)iterator.next();
            bind.attach(modelInstance);
        }
    }

    /**
     * Creates a rigid for every link, returning the first negative result without building any
     * constraint, then joins each consecutive pair with one constraint. Returns the last result.
     */
    public final int createConstraints() {

        int error = 0;
        Iterator iterator = bindings.iterator();
        while(iterator.hasNext()) {
            PTLinkBindNative bind = (PTLinkBindNative) iterator.next();
            error = bind.createRigid(world);
            if (error < 0) {
                return error;
            }
        }

        //build constraints
        int i = 0;
        // n links give n-1 constraints, and i advances inside the loop through ++i. E.g. 3 links
        // give the pairs (0,1) and (1,2).
        while (i < bindings.b -1 ) {
            PTLinkBindNative left = bindings.get(i);
            PTLinkBindNative right = bindings.get(++i);

            Matrix4 frameA = left.getLocalTransform();
            Matrix4 frameB = right.getLocalTransform();

            // Both frames are combined with the same base, the right link's start transform.
            Matrix4 base = right.getStartTransform();

            Matrix4 frameArotation = new Matrix4();
            Matrix4 frameBrotation = new Matrix4();

            frameArotation.Y(frameA).x().A(base);
            frameBrotation.Y(frameB).x().A(base);

            PTConstraintJson json = new PTConstraintJson();
            json.setAxisVector(axis);
            json.setFrames(frameArotation, frameBrotation);
            String framesjsonResult = PTConstraintJson.toJsonString(json);

            LogDebug.i(TAG,"constraint ui json:" + framesjsonResult);

            // The first negative result stops the remaining constraints.
            error = world.addConstraint(left.getNativeHandle(), right.getNativeHandle(), framesjsonResult);
            if (error < 0) {
                break;
            }
        }

        return error;
    }

    // Get Link list
    public Array<PTLinkBindNative> getBindings() {
        return bindings;
    }

    // update the root links from the model and push them to their rigids
    public void syncFromNative() {
        Iterator iterator = bindings.iterator();
        while(iterator.hasNext())
        {
            PTLinkBindNative bind = (PTLinkBindNative)iterator.next();
            bind.updateRootTransform();
        }
    }

    public final void setNodeTransform(Matrix4 base, Matrix4 trans, Node node){
        Matrix4 aimTrans = new Matrix4();

        aimTrans.Y(base).x().A(trans);
        aimTrans.e(node.d, node.e, node.f);
    }

    /**
     * Children first take their transforms from the rigids, then each adjacent pair is written to
     * the model. A pair is skipped when the left rest length is 0 or when the distance exceeds
     * MAX_LENGTH_RATIO times the rest length.
     */
    public void updateLinks() {
        long stime =System.nanoTime();
        Iterator iterator = bindings.iterator();
        while(iterator.hasNext())
        {
            PTLinkBindNative bind = (PTLinkBindNative)iterator.next();
            bind.updateChildTransform();
        }
        long endtime =System.nanoTime();

        // update node transform according to it's rigid body
        if (!bindings.isEmpty()){
            for (int i = 0; i < this.bindings.b - 1; i++){
                Matrix4 leftTrans = bindings.get(i).getStartTransform();
                Matrix4 rightTrans = bindings.get(i + 1).getStartTransform();

                // check length
                float originLength = bindings.get(i).getRestLength();
                if (originLength > 0){
                    Vector3 leftPos= new Vector3();
                    Vector3 rightPos = new Vector3();

                    leftTrans.t(leftPos);
                    rightTrans.t(rightPos);

                    float comLength = leftPos.E(rightPos);
                    float lenTimes = comLength / originLength;
                    // E.g. a rest length of 1.0 and a distance of 1.6 give 1.6, so
                    // setNodeTransform is not called for this pair.
                    if(lenTimes > MAX_LENGTH_RATIO){
                        Gdx.a.d(TAG," the originLength " + originLength + " comLength " + comLength + " diff " + (comLength-originLength) + " lenTimes " + lenTimes);
                        continue;
                    }

                    // write the relative transform into the next link's start node
                    setNodeTransform(leftTrans, rightTrans, bindings.get(i+1).getStartNode());
                }
            }
        }
        long endtime1 =System.nanoTime();
        // Logs nanoseconds for the child update, the pair pass and the total.
        LogDebug.i(TAG,"timetest " + (endtime - stime) + " " + (endtime1 - endtime) + " " + (endtime1 - stime));
    }
}
