/*
 * One keyframe of an anchor track: a time in seconds and the point that applies at that time.
 */
package com.welsatix.effect;

import android.graphics.PointF;

public class MTAnchorItem {
    /**
     * Boxed so that a keyframe without a "time" key stays null, which MTAnchorAction.update skips.
     */
    public Double time;//秒
    public PointF anchor;

    public MTAnchorItem(){

    }

    public MTAnchorItem(double time, PointF anchor){
        this.time = time;
        this.anchor = anchor;
    }

    public PointF getAnchor() {
        return anchor;
    }

    public Double getTime() {
        return time;
    }

    public void setAnchor(PointF anchor) {
        this.anchor = anchor;
    }

    public void setTime(Double time) {
        this.time = time;
    }
}
