/*
 * Loads an action template from a JSON file and drives its actions in wall-clock time. init reads
 * the file, builds one MTAction per element of the top-level "actions" array through
 * MTActionFactory, and records the start time. Each update then passes the seconds since the
 * previous update to every action, and done stops them all. init must run before update, done or
 * addAction because it creates the action list, and the name and listener it sets are copied into
 * each action as it is added.
 */
package com.welsatix.effect;

import android.util.JsonReader;

import com.welsatix.utils.MTFileUtils;
import com.welsatix.utils.MTLog;
import com.welsatix.utils.MTUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class MTActionManager {

    private static final String TAG = "MTActionManager";
    /**
     * Process-wide counter behind getNameId, shared with every MTAction so that each generated
     * name gets a distinct number.
     */
    private static int mNameId = 0;
    public String name = "";//唯一标识符
    private List<MTAction> actions;
    private double startTime = 0;
    private double preTime = 0;

    public String id = "";
    public double duration = 0;

    private MTActionTargetListener listener;

    /**
     * Parses one action object. The "id" key picks the action class, and the new action then reads
     * the rest of the same object itself, so keys before "id" are skipped and only keys after it
     * reach the action. When the factory returns null, the remaining keys are skipped and 0 is
     * returned.
     */
    private int buildTemplateActionObj(JsonReader reader) {
        try {
            reader.beginObject();
            int ret = 0;
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case "id":
                        MTAction action = MTActionFactory.createAction(reader.nextString(), this);
                        if (action != null) {
                            this.addAction(action);
                            ret = action.buildTemplateGraph(reader);
                        }
                        break;
                    default:
                        MTLog.i(TAG, "name not parse");
                        reader.skipValue();
                        break;
                }

            }
            reader.endObject();
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            MTLog.e(TAG, "parseJson: error fatal");
            return -65539;
        }
    }

    private int buildTemplateActions(JsonReader reader) {
        try {
            int ret = 0;
            reader.beginArray();
            while (reader.hasNext()) {
                ret = this.buildTemplateActionObj(reader);
                if (ret != 0) {
                    MTLog.e(TAG, "buildTemplateActionObj err:" + ret);
                    // Skips the remaining elements so endArray can still close the array; the
                    // failing code is returned and later elements are not built.
                    while (reader.hasNext()) {
                        reader.skipValue();
                    }
                    break;
                }
            }
            reader.endArray();
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            MTLog.e(TAG, "parseJson: error fatal");
            return -65539;
        }
    }

    /**
     * Parses the top-level object. Returns -19 for content that MTUtils.isValidString rejects, and
     * -65539 when the reader throws. A failure inside "actions" is only logged, so the other keys
     * are still read and that failure code is what is returned.
     */
    public int buildTemplateGraph(String content) {
        if (!MTUtils.isValidString(content)) {
            return -19;
        } else {
            MTLog.i(TAG, "buildTemplateGraph entry");
            JsonReader reader = new JsonReader(new StringReader(content));

            int ret = 0;

            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    switch (name) {
                        case "id":
                            this.id = reader.nextString();
                            break;
                        case "duration":
                            this.duration = reader.nextDouble();
                            if( this.duration < 0.0)
                                this.duration = 3.402823466385288598117e+38;
                            break;
                        case  "actions":
                            ret = this.buildTemplateActions(reader);
                            if (ret != 0) {
                                MTLog.e(TAG, "build actions err:" + ret);
                            }
                            break;
                        default:
                            MTLog.i(TAG, "name not parse");
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                MTLog.e(TAG, "parseJson: error fatal");
                return -65539;
            }
            return ret;
        }
    }

    public void done(){
        for(MTAction action:actions){
            action.stop();
        }
    }

    /**
     * useParam is a file path. The list is recreated on every call, so a second init drops the
     * previous actions.
     */
    public int init(String useParam, MTActionTargetListener listener){

        if (!MTUtils.isValidString(useParam)) {
            return -19;
        }

        MTLog.i(TAG, "init entry, path:" + useParam);
        this.listener = listener;
        // Set before parsing so that addAction prefixes each action with this name and hands it
        // this listener.
        name = "MTActionManager_" + getNameId();
        this.actions = new ArrayList<>();

        String content = MTFileUtils.readFile(useParam);

        int ret = this.buildTemplateGraph(content);
        if (ret != 0) {
            return ret;
        } else {
            // preTime starts at the start time, so the first update's dt covers the time since
            // init.
            this.startTime = this.getCurrentTime();
            this.preTime = this.startTime;
        }

        return ret;
    }

    public int update(){
        MTLog.i(TAG, "update entry");
        double curTime = getCurrentTime();

        // dt is wall-clock seconds between calls; e.g. updates at 100.00 s and 100.05 s give 0.05.
        double dt = curTime - this.preTime;
        this.preTime = curTime;

        for(MTAction action:this.actions){
            action.update(dt);
        }
        return 0;

    }

    /**
     * Post-increment, so the first caller gets 0. Synchronized because managers and actions all
     * draw from the same static counter.
     */
    public static synchronized int getNameId(){
        return mNameId++;
    }

    public void setActions(List<MTAction> actions) {
        this.actions = actions;
    }

    public List<MTAction> getActions() {
        return actions;
    }

    public void setListener(MTActionTargetListener listener) {
        this.listener = listener;
    }

    /**
     * Renames the action to managerName_actionName and copies the current listener; a later
     * setListener does not reach actions already added. A null action is ignored.
     */
    public void addAction(MTAction action){
        if( action != null ) {
            action.setName(name + "_" +action.getName());
            action.setListener(getListener());
            this.actions.add(action);
        }
    }

    public MTActionTargetListener getListener() {
        return listener;
    }

    public double getCurrentTime(){
        return System.currentTimeMillis() / 1000.0;
    }
}
