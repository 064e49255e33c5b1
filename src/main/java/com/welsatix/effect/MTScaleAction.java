/*
 * Plays a scale animation from keyframes and reports each computed scale to the listener.
 * buildTemplateGraph reads id, type, beginTime, duration and a "track" array, and each object in
 * that array becomes an MTFValueItem keyframe in the order it appears. On each update the base
 * update runs first. The elapsed time is then matched against consecutive keyframe pairs and the
 * resulting scale goes out through proc. Once the action is done, the last keyframe's scale is
 * sent instead.
 */
package com.welsatix.effect;

import android.util.JsonReader;

import com.welsatix.math.MTMathUtils;
import com.welsatix.utils.MTLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MTScaleAction extends MTAction {
    private static final String TAG = "MTScaleAction";

    /**
     * One keyframe: a time and the scale wanted at that time. A track object keeps the defaults of
     * time 0 and scale 1 for any key it omits.
     */
    public static class MTFValueItem {
        private double time;
        private double scale;

        public MTFValueItem() {
            this.time = 0;
            this.scale = 1;
        }

        public MTFValueItem(double time, double scale) {
            this.time = time;
            this.scale = scale;
        }

        public double getScale() {
            return scale;
        }

        public double getTime() {
            return time;
        }

        public void setScale(double scale) {
            this.scale = scale;
        }

        public void setTime(double time) {
            this.time = time;
        }
    }

    /**
     * Keyframes in the order they were added. update only finds a pair when the times ascend,
     * because it tests each neighbouring pair as a closed interval.
     */
    private List<MTFValueItem> track = new ArrayList<>();

    public MTScaleAction(MTActionManager manager) {
        super(manager);
        name = "MTScaleAction_" + MTActionManager.getNameId();
    }

    /**
     * Parses one track object and skips any key other than "time" and "scale". The item is
     * appended only after endObject succeeds, so an IOException adds nothing and returns -65539.
     */
    public int buildGraphTrackItem(JsonReader jsonReader) {
        String name;
        try {
            MTFValueItem item = new MTFValueItem();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                name = jsonReader.nextName();
                int hashCode = name.hashCode();
                // 65535 means no key matched. Each hash match is confirmed with equals before a
                // case is chosen.
                char c = 65535;
                if (hashCode != 3560141) {
                    if (hashCode == 109250890 && name.equals("scale")) {
                        c = 1;
                    }
                } else if (name.equals("time")) {
                    c = 0;
                }
                switch (c) {
                    case 0:
                        item.setTime(jsonReader.nextDouble());
                        break;
                    case 1:
                        item.setScale(jsonReader.nextDouble());
                        break;
                    default:
                        MTLog.i(TAG, "name not parse");
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            this.addTrackItem(item);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            MTLog.e(TAG, "parseJson: error fatal");
            return -65539;
        }
    }

    /**
     * Stops at the first element that fails and returns its code.
     */
    public int buildGraphTracks(JsonReader jsonReader) {
        int result = 0;
        try {
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                result = buildGraphTrackItem(jsonReader);
                if (result != 0) {
                    MTLog.e(TAG, "buildGraphTrackItem err:" + result);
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

    @Override
    public int buildGraph() {
        // Always returns 0 without reading serialInfo. This action is configured only through
        // buildTemplateGraph.
        return 0;
    }

    @Override
    public int buildTemplateGraph(JsonReader jsonReader) {
        MTLog.i(TAG, "buildTemplateGraph entry");
        try {
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                char c = 65535;
                // The key is mapped to a case number first, and the second switch reads the value.
                // A key that matches nothing keeps 65535, and its value is skipped.
                switch (name.hashCode()) {
                    case -1992012396:
                        if (name.equals("duration")) {
                            c = 3;
                            break;
                        }
                        break;
                    case -1072839914:
                        if (name.equals("beginTime")) {
                            c = 2;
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
                    case 110621003:
                        if (name.equals("track")) {
                            c = 4;
                            break;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        this.id = jsonReader.nextString();
                        continue;
                    case 1:
                        this.type = jsonReader.nextString();
                        continue;
                    case 2:
                        beginTime = jsonReader.nextDouble();
                        continue;
                    case 3:
                        duration = jsonReader.nextDouble();
                        if (duration < 0)
                            duration = Float.MAX_VALUE;
                        continue;
                    case 4:
                        // Track errors are logged inside buildGraphTracks, and this method still
                        // returns 0 for them.
                        buildGraphTracks(jsonReader);
                        continue;
                    default:
                        MTLog.i(TAG, "name not parse");
                        jsonReader.skipValue();
                        continue;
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
     * Sends the scale to the listener. Without a listener the value is only logged.
     */
    public void proc(double scale) {
        MTLog.i(TAG, "20210319 proc real scale:" + scale + ", time:" + elapsed);
        if(listener != null) {
            listener.onNotifyScale(scale);
        }
    }

    @Override
    public void update(double time) {
        super.update(time);
        MTLog.i(TAG, "update entry, time:" + elapsed);
        // While the action is done, every call sends the last keyframe's scale again. An empty
        // track sends nothing.
        if (isDone()) {
            //如果始终没有命中，认为值是最后一个track元素
            if (track.size() > 0) {
                MTFValueItem item = track.get(track.size() - 1);
                proc(item.getScale());
            }
            return;
        }
        // Local copy of the elapsed field, read after the base update has run.
        double elapsed = this.elapsed;
        // Pairs are checked from the start, and the first whose closed interval holds elapsed is
        // used, so a time shared by two pairs goes to the earlier pair. Nothing is sent this call
        // if elapsed is before the first or after the last keyframe, or if the track has fewer
        // than two items.
        for (int i = 1; i < track.size(); i++) {
            MTFValueItem item1 = track.get(i - 1);
            MTFValueItem item2 = track.get(i);
            if (elapsed >= item1.getTime() && elapsed <= item2.getTime()) {
                double scale;
                // When both scales are equal the ratio is skipped, so a zero-length interval with
                // a single scale needs no division.
                if (item1.getScale() != item2.getScale()) {
                    // Position within the pair, from 0 to 1. With keyframes at times 2 and 6 and
                    // elapsed 3, the ratio is (3 - 2) / (6 - 2) = 0.25.
                    double ratio = (elapsed - item1.getTime()) / (item2.getTime() - item1.getTime());
                    scale = MTMathUtils.interpLinearValue(item1.getScale(), item2.getScale(), ratio);
                } else
                    scale = item1.getScale();
                proc(scale);
                break;
            }
        }
    }

    public void addTrackItem(MTFValueItem item) {
        track.add(item);
    }

    /**
     * Returns the live list, so any change the caller makes affects update.
     */
    public List<MTFValueItem> getTrack() {
        return track;
    }

    /**
     * Replaces the list reference. Later addTrackItem calls append to the list passed in.
     */
    public void setTrack(List<MTFValueItem> track) {
        this.track = track;
    }
}
