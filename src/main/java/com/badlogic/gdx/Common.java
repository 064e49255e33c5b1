/*
 * Three public integer constants holding 100, 0 and 1.
 */
package com.badlogic.gdx;

public class Common {
    public static final int a = 100;
    public static final int b = 0;
    public static final int c = 1;
}
