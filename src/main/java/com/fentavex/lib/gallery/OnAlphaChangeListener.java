package com.fentavex.lib.gallery;

/**
 *文件名：OnAlphaChangeListener.java
 */
public interface OnAlphaChangeListener {

    /**
     * The alpha changed.
     *
     * @param alpha the new alpha
     */
    void onAlphaChanged(float alpha);
}
