/*
 * Holds an Android Context for business-logic subclasses; clear() drops that reference by setting
 * it to null.
 */
package com.fentavex.biz.base;

import android.content.Context;

/**
 * biz基类
 */
public class BizBase {

    public Context context;

    public BizBase(Context context) {
        this.context = context;
    }


    /**
     * 清除基类变量
     */
    public void clear() {
        context = null;

    }
}
