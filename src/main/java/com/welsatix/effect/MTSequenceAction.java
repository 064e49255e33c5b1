/*
 * Runs child actions one after another, each until it reports done, and can replay them after a
 * reset. Children come from a JSON template: the "actions" array holds objects whose "id" picks
 * the type from the factory, and the child then parses the rest of its object. The inherited
 * actions list holds children not yet started. getNextAction moves each started child to
 * freeActions, and reset puts them back in front so the original order returns.
 */
package com.welsatix.effect;

import android.util.JsonReader;

import com.welsatix.utils.MTLog;
import com.welsatix.utils.MTUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class MTSequenceAction extends MTAction{
    private static final String TAG = "MTSequenceAction";
    /**
     * Children already taken by getNextAction, kept in start order so that reset can restore them
     * and stop can reach them.
     */
    private List<MTAction> freeActions = new ArrayList<>();
    /**
     * The child currently being updated. It is null before the first update and after reset.
     */
    private MTAction curAction = null;

    public MTSequenceAction(MTActionManager manager) {
        super(manager);
        name = "MTSequenceAction_" + MTActionManager.getNameId();
    }

    /**
     * Returns the child's own buildTemplateGraph result, so a child parse error stops the array.
     * When the factory returns null, the result stays 0 and the other keys are skipped.
     */
    private int buildTemplateActionObj(JsonReader jsonReader) {
        String name;
        try {
            jsonReader.beginObject();
            int result = 0;
            while (jsonReader.hasNext()) {
                name = jsonReader.nextName();
                char c = 65535;
                int hashCode = name.hashCode();
                if(hashCode == 3355) {
                    if (name.equals("id")) {
                        c = 0;
                    }
                }

                switch (c) {
                    case 0:
                        MTAction action = MTActionFactory.createAction(jsonReader.nextString(), manager);
                        if (action != null) {
                            this.addAction(action);
                            result = action.buildTemplateGraph(jsonReader);
                        }
                        break;
                    default:
                        MTLog.i(TAG, "name not parse");
                        jsonReader.skipValue();
                        break;
                }
            }

            jsonReader.endObject();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            MTLog.e(TAG, "parseJson: error fatal");
            return -65539;
        }
    }

    private int buildTemplateActions(JsonReader jsonReader) {
        int result = 0;
        try {
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                result = buildTemplateActionObj(jsonReader);
                if (result != 0) {
                    MTLog.e(TAG, "buildTemplateActionObj err:" + result);
                    // Skips the elements left in the array so endArray can close it and the error
                    // code, not -65539, is returned.
                    while (jsonReader.hasNext()) {
                        jsonReader.skipValue();
                    }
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
     * The child's name gets this action's name as a prefix, the child gets the current listener,
     * and it joins the end of the pending list.
     */
    public void addAction(MTAction action) {
        if (action != null) {
            action.setName(name + "_" + action.getName());
            action.setListener(getListener());
            this.actions.add(action);
        }
    }

    @Override
    public int buildGraph() {
        if(!MTUtils.isValidString(serialInfo)) return -19;

        StringReader strReader = new StringReader(serialInfo);
        JsonReader jsonReader = new JsonReader(strReader);
        try {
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
                char c = 65535;
                switch (name.hashCode()) {
                    case -1992012396:
                        if (name.equals("duration")) {
                            c = 2;
                            break;
                        }
                        break;
                    case -1161803523:
                        if (name.equals("actions")) {
                            c = 3;
                            break;
                        }
                        break;
                    case 3355:
                        if (name.equals("id")) {
                            c = 0;
                            break;
                        }
                        break;
                    case 3575610:
                        if (name.equals("type")) {
                            c = 1;
                            break;
                        }
                        break;
                }

                switch (c) {
                    case 0:
                        this.id = jsonReader.nextString();
                        break;

                    case 1:
                        this.type = jsonReader.nextString();
                        break;
                    case 2:
                        duration = jsonReader.nextDouble();
                        if (duration < 0)
                            duration = Float.MAX_VALUE;
                        break;
                    case 3:
                        // A failed child list is logged and returned after all keys are read.
                        // Later keys are still parsed.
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
    public void reset() {
        // For example, with children A, B and C where A and B have started, actions is [C] and
        // freeActions is [A, B]. addAll at index 0 gives [A, B, C] again, and then each child is
        // reset.
        curAction = null;
        actions.addAll(0, freeActions);
        freeActions.clear();
        for(MTAction action : actions) {
            action.reset();
        }
    }

    @Override
    public void stop() {
        // Both lists are walked so that started and pending children are all stopped. curAction is
        // among the started ones.
        for(MTAction action : actions) {
            action.stop();
        }
        for(MTAction action : freeActions) {
            action.stop();
        }
    }

    @Override
    public void update(double time) {
        if (isDone())
            return;
        // The sequence moves on only when there is no current child or the current one has
        // finished. So the call in which a child finishes does not start the next one.
        if (curAction == null || curAction.isDone()) {
            curAction = getNextAction();
        }
        // A child that is already done when taken is not updated. The next call moves past it.
        if (curAction != null && !curAction.isDone())
            curAction.update(time);
    }

    /**
     * Holds only the pending children. Started ones are in freeActions.
     */
    public List<MTAction> getActions() {
        return actions;
    }

    @Override
    public boolean isDone() {
        // Done once no child is pending and the current one has finished. A sequence with no
        // children is done at once.
        if (actions.isEmpty() && (curAction == null || curAction.isDone())) {
            return true;
        }
        return false;
    }

    /**
     * Takes the first pending child and records it as started. Returns null when no child is
     * pending.
     */
    private MTAction getNextAction() {
        MTAction action = null;
        if (actions.size() > 0) {
            action = actions.get(0);
            actions.remove(action);
            freeActions.add(action);
        }
        return action;
    }

    public void setActions(List<MTAction> actions) {
        // Replaces only the pending list. freeActions and curAction are kept, so reset still puts
        // earlier children in front.
        this.actions = actions;
    }
}
