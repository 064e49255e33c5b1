/*
 * Holds an immutable width and height, stored exactly as given.
 */
package com.fentavex.lib.utils;

public class Size {

    public final int width;

    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
