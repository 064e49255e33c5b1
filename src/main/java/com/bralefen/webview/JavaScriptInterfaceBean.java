/*
 * Pairs an object with a name; both public fields stay mutable.
 */
package com.bralefen.webview;

public class JavaScriptInterfaceBean {
    public Object obj;
    public String name;

    public JavaScriptInterfaceBean(Object obj, String name) {
        this.obj = obj;
        this.name = name;
    }
}
