package com.fentavex.biz.baseui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager of the room's chat list (GradualRecycleView sets stack-from-end and
 * orientation on it).
 */
public class CustomLinearManager extends LinearLayoutManager {

    public CustomLinearManager(Context context) {
        super(context);
    }
}
