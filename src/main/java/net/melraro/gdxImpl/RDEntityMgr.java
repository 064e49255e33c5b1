/*
 * Keeps an ordered list of RDEntity objects and passes calls to each in insertion order.
 * processFrame is the per-frame path: it advances every entity, works out which data styles any
 * entity needs, pulls each such buffer from the listener and hands it to every entity, stopping at
 * the first negative result. The listener must be set before processFrame whenever some entity has
 * a face mode on.
 */
package net.melraro.gdxImpl;

import com.nativecore.utils.LogDebug;

import java.util.ArrayList;

public class RDEntityMgr {
    public static final String LOG_TAG = "RDEntityMgr";
    public ArrayList<RDEntity> entities = new ArrayList<>();
    public RDEngineListen listener = null;

    public void releaseAll() {
        for (RDEntity entity : this.entities) {
            entity.releaseResources();
        }
    }

    public void resetAll() {
        for (RDEntity entity : this.entities) {
            entity.onReset();
        }
    }

    public void drawDebugAll() {
        for (RDEntity entity : this.entities) {
            entity.drawDebug();
        }
    }

    /**
     * Sets bit 1 when at least one entity has mesh, transform or expression mode on; this is the
     * only bit it sets, so with no such entity the mask is 0.
     */
    public int computeStyleMask() {
        int styleMask = 0;
        for (RDEntity entity : this.entities) {
            if (entity.isMeshEnabled() || entity.isTransformEnabled() || entity.isExpressionEnabled()) {
                styleMask |= 1;
            }
        }
        return styleMask;
    }

    /**
     * An index at or past the size gives null, while a negative index reaches ArrayList.get and
     * throws.
     */
    public RDEntity getEntity(int index) {
        return index < this.entities.size() ? this.entities.get(index) : null;
    }

    /**
     * Returns the first entity in list order whose i() equals name, or null when none does.
     */
    public RDEntity findEntity(String name) {
        for (RDEntity entity : this.entities) {
            if (entity.i().equals(name)) {
                return entity;
            }
        }

        return null;
    }

    public void pausePhysicsAll() {
        for (RDEntity entity : this.entities) {
            entity.pausePhysics();
        }

    }

    public void resumePhysicsAll() {
        for (RDEntity entity : this.entities) {
            entity.resumePhysics();
        }

    }

    public void applyTransformsAll() {
        for (RDEntity entity : this.entities) {
            entity.applyTransforms();
        }

    }

    public void rotateYawAll(float yawDegrees) {
        for (RDEntity entity : this.entities) {
            entity.rotateYaw(yawDegrees);
        }

    }

    public void scaleAll(float multiplier) {
        for (RDEntity entity : this.entities) {
            entity.scaleBy(multiplier);
        }

    }

    public void sendCommandAll(String command) {
        for (RDEntity entity : this.entities) {
            entity.sendCommand(command);
        }

    }

    public void moveXAll(float delta) {
        for (RDEntity entity : this.entities) {
            entity.moveX(delta);
        }

    }

    public void moveXYAll(float deltaX, float deltaY) {
        for (RDEntity entity : this.entities) {
            entity.moveXY(deltaX, deltaY);
        }

    }

    public void moveYAll(float delta) {
        for (RDEntity entity : this.entities) {
            entity.moveY(delta);
        }

    }

    /**
     * Returns 1 when the style-1 buffer is missing, the first negative entity result when one
     * occurs, otherwise the last entity result.
     */
    public int processFrame(float deltaTime) {
        for (RDEntity entity : this.entities) {
            entity.updateFrame(deltaTime);
        }

        int styleMask = this.computeStyleMask();
        int result = 0;
        // Fetch the buffer of every requested style and hand it to all entities
        for (int idx = 0; idx < RDConstant.DEFAULTS.length; ++idx) {
            // Each DEFAULTS entry is masked by the style mask: entry 1 with mask 1 asks for style
            // 1, while entry 2 with mask 1 gives 0 and is skipped.
            int style = RDConstant.DEFAULTS[idx] & styleMask;
            if (style != 0) {
                byte[] data = this.listener.getBuffer(style);
                if (data == null) {
                    LogDebug.i(LOG_TAG, "not get buf style is: " + style);
                    // A missing style-1 buffer ends the frame with 1; a missing buffer for any
                    // other style is only logged.
                    if (style == 1) {
                        return 1;
                    }
                } else {
                    for (RDEntity entity : this.entities) {
                        result = entity.processData(style, data);
                        if (result < 0) {
                            return result;
                        }
                    }
                }
            }
        }

        return result;
    }

    public void addEntity(RDEntity entity) {
        this.entities.add(entity);
    }

    /**
     * Returns the live list, so a caller's changes affect the manager directly.
     */
    public ArrayList<RDEntity> getEntities() {
        return this.entities;
    }

    public int getCount() {
        return this.entities.size();
    }

    public void setListener(RDEngineListen listener) {
        this.listener = listener;
    }
}
