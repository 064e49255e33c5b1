/*
 * Base timed action driven by MTActionManager. The manager hands it a JsonReader positioned inside
 * an action object to fill id, type, beginTime and duration, then calls update with the seconds
 * elapsed on each tick. Elapsed time accumulates until isDone reports the duration reached, and
 * stop freezes the action so later updates do nothing. Subclasses override buildTemplateGraph and
 * update to read extra keys and act on the running time.
 */
package com.welsatix.effect;

import android.util.JsonReader;

import com.welsatix.utils.MTLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MTAction {
    private static final String TAG = "MTAction";
    /**
     * Smallest float step, used both as the default duration and as the tolerance in isDone. An
     * action whose duration is never read from JSON therefore counts as done on its first tick (0
     * + epsilon >= epsilon).
     */
    public static final float FLT_EPSILON                   =     1.192092896e-07F;

    public MTActionTargetListener listener;
    public MTActionManager manager;

    public String id = "";
    public String type = "";
    public String serialInfo = "";

    public double beginTime = 0;//s
    public double duration = FLT_EPSILON;//s
    public List<MTAction> actions = new ArrayList<>();

    public String name = "";//唯一标识符
    public double elapsed = 0;
    public boolean isFirstTick = true;
    public boolean isReady = true;

    public MTAction(MTActionManager manager){
        this.manager = manager;
        this.name = "MTAction_" + MTActionManager.getNameId();
    }

    /**
     * Reads keys of an object whose beginObject the caller already consumed, and leaves endObject
     * to the caller; unknown keys are skipped. Returns 0, or -65539 when the reader throws.
     */
    public int buildTemplateGraph(JsonReader reader) {
        MTLog.i(TAG, "buildTemplateGraph entry");
        try {
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case "id":
                        this.id = reader.nextString();
                        break;
                    case "type":
                        this.type = reader.nextString();
                        break;
                    case "beginTime":
                        this.beginTime = reader.nextDouble();
                        break;
                    case "duration":
                        this.duration = reader.nextDouble();
                        // A negative duration becomes the largest float value, so the action
                        // effectively never finishes.
                        if (this.duration < 0.0) {
                            this.duration = 3.402823466385288598117e+38;
                        }
                        break;
                    default:
                        MTLog.i(TAG, "name not parse");
                        reader.skipValue();
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            MTLog.e(TAG, "parseJson: error fatal");
            return -65539;
        }
        return 0;
    }

    public int buildGraph() {
        return 0;
    }

    public void reset(){
        this.elapsed = 0.0;
        this.isFirstTick = true;
    }

    public void update(double dt){
        if( isReady == false ) {
            return;
        }

        // The first tick after construction or reset pins elapsed at 0 and discards dt; e.g. ticks
        // of 0.5, 0.3 and 0.2 give elapsed 0, 0.3, 0.5.
        if( isFirstTick ) {
            this.isFirstTick = false;
            this.elapsed = 0.0;
        } else {
            this.elapsed += dt;
        }
    }

    /**
     * Clears isReady, and reset does not restore it, so a stopped action ignores update from then
     * on.
     */
    public void stop(){
        this.isReady = false;
    }

    public void updateStart(){
    }

    public MTActionManager getManager() {
        return manager;
    }

    public void setManager(MTActionManager manager) {
        this.manager = manager;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public double getBeginTime() {
        return beginTime;
    }

    public double getDuration() {
        return duration;
    }

    public boolean isDone() {
        return elapsed + FLT_EPSILON >= duration;
    }

    public String getName() {
        return name;
    }

    public String getSerialInfo() {
        return serialInfo;
    }

    public void setSerialInfo(String serialInfo) {
        this.serialInfo = serialInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBeginTime(Double beginTime) {
        this.beginTime = beginTime;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MTActionTargetListener getListener() {
        return listener;
    }

    public void setListener(MTActionTargetListener listener) {
        this.listener = listener;
    }
}
