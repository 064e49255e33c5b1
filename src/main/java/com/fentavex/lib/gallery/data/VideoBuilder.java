/*
 * Carries one media item and an optional crop rectangle through chained setters, with a static
 * field that can hold one shared builder.
 */
package com.fentavex.lib.gallery.data;

import android.content.Context;
import android.graphics.Rect;

import java.io.Serializable;

public class VideoBuilder implements Serializable {

    public static VideoBuilder instance;

    public LocalMediaData data;

    public Rect cropRect;

    public VideoBuilder setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
        return this;
    }

    public VideoBuilder setData(LocalMediaData data) {
        this.data = data;
        return this;
    }

    public void start(Context context){

    }

}
