/*
 * Runs a list of child actions as one sequence and replays that sequence a set number of times.
 * Children come from a JSON template: each object in the "actions" array names a type through
 * "id", the factory creates the child, and the child reads the rest of that object itself. All
 * children are held in one MTSequenceAction. update restarts that sequence whenever it finishes
 * and counts passes in repeatIndex until isDone reports that the last pass is complete.
 */
package com.welsatix.effect;

import android.util.JsonReader;

import com.welsatix.utils.MTLog;
import com.welsatix.utils.MTUtils;

import java.io.IOException;
import java.io.StringReader;

public class MTRepeatAction extends MTAction {
    private static final String TAG = "MTRepeatAction";
    /**
     * Holds every child. It is created in the constructor, so it exists before any action is
     * added.
     */
    private MTSequenceAction seqAction = null;
    /**
     * Zero means the action repeats without end, because isDone never returns true for it.
     */
    private int repeatCount = 0;
    /**
     * Number of completed passes. It starts at 0 and reset clears it.
     */
    private int repeatIndex = 0;

    public MTRepeatAction(MTActionManager manager) {
        super(manager);
        name = "MTRepeatAction_" + MTActionManager.getNameId();
        this.seqAction = new MTSequenceAction(manager);
    }

    /**
     * Parses one element of the "actions" array, handling only the "id" key and skipping the value
     * of any other key. The child is added before it parses, so it already has its prefixed name
     * and listener when it reads the remaining keys of the same object. If the factory returns
     * null, the later keys are skipped here. Returns 0, or -65539 when the reader throws.
     */
    private int buildTemplateActionObj(JsonReader jsonReader) {
        String name;
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                name = jsonReader.nextName();
                int hashCode = name.hashCode();
                if (!(hashCode == 3355 && name.equals("id"))) {
                    MTLog.i(TAG, "name not parse");
                    jsonReader.skipValue();
                    continue;
                }
                MTAction action = MTActionFactory.createAction(jsonReader.nextString(), manager);
                if (action != null) {
                    this.addAction(action);
                    action.buildTemplateGraph(jsonReader);
                }
            }

            jsonReader.endObject();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            MTLog.e(TAG, "parseJson: error fatal");
            return -65539;
        }
    }

    /**
     * Stops at the first element that returns nonzero and returns that code.
     */
    private int buildTemplateActions(JsonReader jsonReader) {
        int result = 0;
        try {
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                result = buildTemplateActionObj(jsonReader);
                if (result != 0) {
                    MTLog.e(TAG, "buildTemplateActionObj err:" + result);
                    break;
                }
            }
            jsonReader.endArray();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            MTLog.e(TAG, "parseJson: error fatal");
            return -65539;
        }
    }

    /**
     * Prefixes the child's name with this action's name, so "MTRepeatAction_3" and
     * "MTScaleAction_5" become "MTRepeatAction_3_MTScaleAction_5". It then gives the child the
     * current listener and appends it to the inner sequence. Null is ignored.
     */
    public void addAction(MTAction action) {
        if (action != null) {
            action.setName(name + "_" + action.getName());
            action.setListener(getListener());
            this.seqAction.addAction(action);
        }
    }

    @Override
    public int buildGraph() {
        if(!MTUtils.isValidString(serialInfo)) return -19;

        StringReader strReader = new StringReader(serialInfo);
        JsonReader jsonReader = new JsonReader(strReader);
        try {
            // The top-level object is opened here because buildTemplateGraph expects to be inside
            // an object already, as it is when a parent calls it for a nested child.
            jsonReader.beginObject();
        } catch (IOException e) {
            e.printStackTrace();
            MTLog.e(TAG, "parseJson: error fatal");
            return -65539;
        }
        return buildTemplateGraph(jsonReader);
    }

    @Override
    public int buildTemplateGraph(JsonReader jsonReader) {
        MTLog.i(TAG, "buildTemplateGraph entry");
        int result = 0;
        try {
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                switch (name) {
                    case "id":
                        this.id = jsonReader.nextString();
                        break;
                    case "type":
                        this.type = jsonReader.nextString();
                        break;
                    case "duration":
                        duration = jsonReader.nextDouble();
                        // A negative duration is treated as unbounded and replaced by
                        // Float.MAX_VALUE.
                        if (duration < 0)
                            duration = Float.MAX_VALUE;
                        break;
                    case "repeatCount":
                        repeatCount = jsonReader.nextInt();
                        break;
                    case "actions":
                        // An error here is logged and kept as the return value, but the remaining
                        // keys are still parsed.
                        result = buildTemplateActions(jsonReader);
                        if (result != 0) {
                            MTLog.e(TAG, "build actions err:" + result);
                        }
                        break;
                    default:
                        MTLog.i(TAG, "name not parse");
                        jsonReader.skipValue();
                        break;
                }
            }

            return result;
        } catch (IOException e) {
            e.printStackTrace();
            MTLog.e(TAG, "parseJson: error fatal");
            return -65539;
        }
    }

    @Override
    public boolean isDone() {
        // The action is done only when the last pass has started and the sequence has finished.
        // With repeatCount 3, passes run at repeatIndex 0, 1 and 2, so the action ends after the
        // third pass. A negative count ends it after the first pass.
        if (repeatCount == 0)
            return false;

        return repeatIndex >= repeatCount - 1 && seqAction.isDone();
    }

    @Override
    public void reset() {
        // Restores and resets the sequence's children, then clears the pass count so the whole run
        // starts over.
        this.seqAction.reset();
        this.repeatIndex = 0;
    }

    @Override
    public void setListener(MTActionTargetListener listener) {
        // Passes the listener to the inner sequence when it exists, and also keeps it on this
        // action.
        if (seqAction != null)
            this.seqAction.setListener(listener);
        this.listener = listener;
    }

    @Override
    public void update(double time) {
        if (isDone()) {
            return;
        }
        // A finished pass is reset and counted before this call's update, so the next pass starts
        // in the same tick rather than one call later.
        if (seqAction.isDone()) {
            seqAction.reset();
            repeatIndex++;
        }
        seqAction.update(time);
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    @Override
    public void stop() {
        // Stops the children through the sequence. repeatIndex is left unchanged.
        this.seqAction.stop();
    }
}
