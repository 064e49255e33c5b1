/*
 * Empty package-private class whose constructor does nothing.
 */
package com.fentavex.lib.imageload;

class Test {
    public Test() {

    }
}
