package net.melraro.physical;

/**
 * Native physics binding - bridges PTLink to native rigid
 *   init native rigid with PTLink params
 *   release native rigid
 */
public class PTLinkBindNative extends PTLink {
    public PTNativeWorld world;
    public PTNativeRigid rigid;

    //
    // ctor
    //
    public PTLinkBindNative(){
        super();
    }

    // dtor
    @Override
    public void release() {
        // Clearing rigid makes a second release a no-op and makes getNativeHandle return 0.
        if (rigid != null) {
            rigid.release();
            rigid = null;
        }

        super.release();
    }

    // root node
    // root: updates the body space
    @Override
    public void updateRootTransform() {
        // createRigid must have run first, because rigid is used without a check.
        if (getRoot()) {
            super.updateRootTransform();
            rigid.updateTransform(super.getLocalTransform());
        }
    }

    // children nodes
    // update the transform in the rigid body link space
    @Override
    public void updateChildTransform() {
        if (!getRoot()) {
            // Children take their local transform from the rigid before the base class rebuilds
            // the start transform from it.
            super.setTransform(rigid.getTransform());
        }
        super.updateChildTransform();
    }

    // create native rigid with PTLink params
    public int createRigid(PTNativeWorld world) {
        // Must follow attach. Damping, stiffness, scaled length and local transform are read from
        // this link at this point.
        this.world = world;
        rigid = new PTNativeRigid();
        return rigid.init(this.world.getHandle(), super.getDamping(), super.getStiffness(),
            super.getScaledLength(), super.getRoot(), super.getLocalTransform());
    }

    /**
     * Returns 0 when no rigid has been created or after release.
     */
    public long getNativeHandle() {
        return rigid != null ? rigid.getHandle() : 0;
    }
}
