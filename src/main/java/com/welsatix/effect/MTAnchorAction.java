/*
 * Action that moves an anchor point along a keyframe track and reports it to the listener.
 * buildTemplateGraph reads the base action keys plus a "track" array of {time, anchor:[x, y]}
 * objects into MTAnchorItem entries, kept in file order. Each update advances elapsed through
 * MTAction.update. Once the action is done, it sends the last keyframe's anchor; before that, it
 * finds the keyframe pair around elapsed and sends the interpolated point through proc.
 */
package com.welsatix.effect;

import android.graphics.PointF;
import android.util.JsonReader;

import com.welsatix.math.MTMathUtils;
import com.welsatix.utils.MTLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MTAnchorAction extends MTAction {

    private static final String TAG = "MTAnchorAction";

    private List<MTAnchorItem> track = new ArrayList<>();

    public MTAnchorAction(MTActionManager manager) {
        super(manager);
        // Replaces the name set by MTAction's constructor, so constructing one takes two counter
        // values.
        this.name = "MTAnchorAction_" + MTActionManager.getNameId();
    }

    /**
     * Reads a JSON number array; the first two values become the anchor's x and y as floats and
     * extra values are ignored. Fewer than two values leave the item's anchor unset. Returns 0, or
     * -65539 when the reader throws.
     */
    public int buildAnchor(JsonReader reader, MTAnchorItem item){

        try {
            List<Double> points = new ArrayList<>();
            reader.beginArray();
            while (reader.hasNext()) {
                points.add(reader.nextDouble());
            }
            reader.endArray();
            if (points.size() >= 2) {
                item.setAnchor(new PointF(points.get(0).floatValue(), points.get(1).floatValue()));
            }
        }catch (IOException e) {
            e.printStackTrace();
            MTLog.e(TAG, "parseJson: error fatal");
            return -65539;
        }
        return 0;
    }

    public int buildGraphTrackItem(JsonReader reader){

        try {
            MTAnchorItem item = new MTAnchorItem();
            int ret = 0;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case "time":
                        Double time = reader.nextDouble();
                        item.setTime(time);
                        break;
                    case "anchor":
                        ret = buildAnchor(reader, item);
                        break;
                    default:
                        MTLog.i(TAG, "name not parse");
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // The item is appended even if it lacks a time or anchor; update skips pairs with a
            // missing time, and proc ignores a null anchor.
            this.addTrackItem(item);
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            MTLog.e(TAG, "parseJson: error fatal");
            return -65539;
        }
    }

    /**
     * Builds items in array order, which update relies on when it scans consecutive pairs. On the
     * first nonzero code it stops and returns that code.
     */
    public int buildGraphTracks(JsonReader reader) {
        try {
            int ret = 0;
            reader.beginArray();
            while (reader.hasNext()) {
                ret = this.buildGraphTrackItem(reader);
                if (ret != 0) {
                    MTLog.e(TAG, "buildGraphTrackItem err:" + ret);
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

    @Override
    public int buildGraph() {
        return 0;
    }

    @Override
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
                        if( this.duration < 0.0)
                            this.duration = 3.402823466385288598117e+38;
                        break;
                    case "track":
                        buildGraphTracks(reader);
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

    /**
     * Forwards the point to the listener that MTActionManager.addAction assigned. A null point is
     * dropped before logging, and without a listener the point is only logged.
     */
    public void proc(PointF anchor){
        if( anchor == null ){
            return;
        }
        MTLog.i(TAG, "20210319 proc real anchor, x:"+anchor.x + " ,y:" + anchor.y + ", time:"+elapsed);
        if( this.listener != null ) {
            this.listener.onNotifyAnchor(anchor);
        }
    }

    @Override
    public void update(double dt){
        super.update(dt);
        MTLog.i(TAG, "update entry, time:"+elapsed);

        // Once done, every update resends the last keyframe's anchor, so the final position holds;
        // an empty track sends nothing.
        if( this.isDone() ){
            if( this.track.size() > 0 ){
                proc(this.track.get(this.track.size()-1).getAnchor());
            }
        } else {
            // Scans consecutive keyframes for the first pair whose times enclose elapsed. If
            // elapsed falls before the first keyframe or past the last, nothing is sent.
            double newTime = elapsed;
            for(int i=1; i<this.track.size(); i++) {
                MTAnchorItem preItem = track.get(i-1);
                MTAnchorItem curItem = track.get(i);
                if (preItem.getTime() == null || curItem.getTime() == null) {
                    continue;
                }
                if( newTime >= preItem.getTime() && newTime <= curItem.getTime()){
                    // Fraction of the way through the segment; e.g. keyframes at 1.0 s and 3.0 s
                    // with elapsed 1.5 give t = 0.25, which MTMathUtils.interpLinearValueP uses to
                    // blend the two anchors.
                    double t = (newTime - preItem.getTime())/(curItem.getTime() - preItem.getTime());
                    PointF anchor = MTMathUtils.interpLinearValueP(preItem.anchor, curItem.anchor, (float)t);
                    proc(anchor);
                    break;
                }
            }
        }
    }

    public List<MTAnchorItem> getTrack() {
        return track;
    }

    public void setTrack(List<MTAnchorItem> track) {
        this.track = track;
    }

    public void addTrackItem(MTAnchorItem item) {
        this.track.add(item);
    }
}
