/*
 * Extends WebView with a JavaScript bridge that runs over prompt. addJavascriptInterface records
 * objects in jsInterfaces, clears cachedScript and re-injects the script. buildBridgeScript and
 * appendBridgeScript emit one javascript: URL that defines a window object per name, with a stub
 * per annotated, non-reserved method. Each stub sends PROTOCOL_PREFIX plus JSON {obj, func, args}
 * through prompt. handleJsPrompt decodes that and calls invokeBridgeMethod, which finds the method
 * by reflection and confirms or cancels the prompt.
 */
package com.bralefen.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.bytedance.applog.tracker.Tracker;
import com.bralefen.webview.bridge.IJSCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonWebView extends WebView implements IJSCallback {

    public static final boolean DEBUG = false;

    /**
     * Prefix the stubs put before their JSON payload; handleJsPrompt returns false for any prompt
     * message without it, leaving ordinary page prompts to the caller.
     */
    public static final String PROTOCOL_PREFIX = "MyApp:";

    /**
     * JSON keys shared by the generated stubs and by handleJsPrompt; changing one side alone
     * breaks every bridge call.
     */
    public static final String KEY_OBJ = "obj";
    public static final String KEY_FUNC = "func";
    public static final String KEY_ARGS = "args";
    /**
     * Stub parameters are this prefix plus index, e.g. a two-argument method gets
     * function(arg0,arg1).
     */
    public static final String ARG_PREFIX = "arg";

    /**
     * java.lang.Object method names that isBridgeMethod rejects even when annotated.
     */
    public static final String RESERVED_METHODS[] = new String[]{
            "getClass",
            "hashCode",
            "notify",
            "notifyAll",
            "equals",
            "toString",
            "wait",
    };

    /**
     * Name-to-object registry behind both the generated script and the lookup in
     * invokeBridgeMethod; addJavascriptInterface and removeJsInterface both clear cachedScript so
     * the next updateJsBridge rebuilds it.
     */
    public final HashMap<String, Object> jsInterfaces = new HashMap<>();
    // 缓存的注入脚本，为空时重新生成
    public String cachedScript = null;

    public CommonWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public CommonWebView(Context context, AttributeSet attr) {
        super(context, attr);
        initWebView(context);
    }

    public CommonWebView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initWebView(context);
    }

    public boolean shouldInjectBridge() {
        return true;
    }

    /**
     * Gates only the reflective removeJavascriptInterface call in removeJsInterface; the registry
     * entry is removed either way.
     */
    public boolean useReflectionRemoval() {
        return true;
    }

    public final void initWebView(Context context) {
        removeDefaultInterfaces();
    }

    @Override
    public void invokeJsCallback(final String callBackName, JSONObject jsonObject) {
        if (TextUtils.isEmpty(callBackName)) {
            return;
        }

        // With a payload the call is evaluated directly, e.g. api.refresh and {"status":1} give
        // api.refresh({"status":1}); without one, javascript:api.refresh() goes through
        // Tracker.loadUrl.
        if (jsonObject != null) {
            String jsCallback = callBackName + "(" + jsonObject + ")"; //这里根据前端的写法api.refresh({"status":1})
            evaluateJavascript(jsCallback, null);
        } else {
            String jsCallback = "javascript:" + callBackName + "()"; //这里根据前端的写法api.refresh()
            Tracker.loadUrl(this, jsCallback);
        }
    }

    /**
     * Overrides without calling super, so pages reach the object only through the prompt stubs; an
     * empty name is ignored and a repeated name replaces the earlier object.
     */
    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        jsInterfaces.put(name, object);
        cachedScript = null;
        updateJsBridge();
    }

    // 生成js代码：把对象的公开方法映射为通过prompt转发的js函数
    public final void appendBridgeScript(String objName, Object obj, StringBuilder js) {
        if (TextUtils.isEmpty(objName) || obj == null || js == null) {
            return;
        }
        Class clazz = obj.getClass();
        // The typeof check means re-injecting on each page finish leaves an already defined window
        // object as it is.
        js.append("if(typeof(window.");
        js.append(objName);
        js.append(")!='undefined'){");
        js.append("}else {");
        js.append("    window.");
        js.append(objName);
        js.append("={");
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            String funcName = method.getName();
            if (!isBridgeMethod(method)) {
                continue;
            }
            js.append("        ");
            js.append(funcName);
            js.append(":function(");
            // Example: void foo(String,int) on api becomes foo:function(arg0,arg1) {
            // prompt('MyApp:'+JSON.stringify({obj:'api',func:'foo',args:[arg0,arg1]})); },
            int argc = method.getParameterTypes().length;
            if (argc > 0) {
                int lastArg = argc - 1;
                for (int i = 0; i < lastArg; i++) {
                    js.append(ARG_PREFIX).append(i).append(",");
                }
                js.append(ARG_PREFIX).append(lastArg);
            }
            js.append(") {");
            // Non-void stubs return prompt's value, which is the string passed to result.confirm,
            // or null when the prompt is cancelled.
            if (method.getReturnType() != void.class) {
                js.append("            return ");
                js.append("prompt('");
                js.append(PROTOCOL_PREFIX);
                js.append("'+");
            } else {
                js.append("            prompt('");
                js.append(PROTOCOL_PREFIX);
                js.append("'+");
            }
            js.append("JSON.stringify({");
            js.append(CommonWebView.KEY_OBJ).append(":'").append(objName).append("',");
            js.append(CommonWebView.KEY_FUNC).append(":'").append(funcName).append("',");
            js.append(CommonWebView.KEY_ARGS).append(":[");
            if (argc > 0) {
                for (int i = 0; i < (argc - 1); i++) {
                    js.append(ARG_PREFIX).append(i).append(",");
                }
                js.append(ARG_PREFIX).append(argc - 1);
            }
            js.append("]})");
            js.append(");");
            js.append("        }, ");
        }
        js.append("    };");
        js.append("}");
    }

    public final boolean isReservedMethod(String methodName) {
        for (String name : RESERVED_METHODS) {
            if (name.equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applied when stubs are generated and again before invocation, so a prompt message naming an
     * unannotated or reserved method is cancelled even though no stub exists for it.
     */
    private boolean isBridgeMethod(Method method) {
        return !isReservedMethod(method.getName()) && method.isAnnotationPresent(JavascriptInterface.class);
    }

    /**
     * Returns null when nothing is registered, which makes executeScript inject nothing; otherwise
     * all objects go into one immediately invoked function sent as a javascript: URL.
     */
    public final String buildBridgeScript() {
        if (jsInterfaces.size() == 0) {
            cachedScript = null;
            return null;
        }
        Iterator<Map.Entry<String, Object>> iterator = jsInterfaces.entrySet().iterator();
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:(function JsAddJavascriptInterface_(){");
        // An exception while generating stops the loop and is printed, but the wrapper is still
        // closed and returned.
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                appendBridgeScript(entry.getKey(), entry.getValue(), builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.append("})()");
        return builder.toString();
    }

    /**
     * Chooses the parameter type used for method lookup: Integer maps to int, Boolean to boolean,
     * anything else to String, e.g. decoded args [1, true, "x"] look for (int, boolean, String).
     */
    public final Class<?> getJsParamType(Object arg) {
        Class<?> type = arg.getClass();
        if (type == Integer.class) {
            type = Integer.TYPE;
        } else if (type == Boolean.class) {
            type = Boolean.TYPE;
        } else {
            type = String.class;
        }
        return type;
    }

    /**
     * Returns false without touching result for messages lacking PROTOCOL_PREFIX; for bridge
     * messages it returns true only when invokeBridgeMethod succeeds and otherwise cancels the
     * prompt.
     */
    public boolean handleJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (!message.startsWith(PROTOCOL_PREFIX)) {
            return false;
        }
        String invokeMsg = message.substring(PROTOCOL_PREFIX.length());
        try {
            // Example: MyApp:{"obj":"api","func":"foo","args":[1,"x"]} gives objName api,
            // methodName foo and args {1, "x"}; a missing key throws and ends in the cancel below.
            JSONObject jsonObject = new JSONObject(invokeMsg);
            String objName = jsonObject.getString(KEY_OBJ);
            String methodName = jsonObject.getString(KEY_FUNC);
            JSONArray jsonArgs = jsonObject.getJSONArray(KEY_ARGS);
            Object[] args = null;
            if (jsonArgs != null) {
                int argc = jsonArgs.length();
                if (argc > 0) {
                    args = new Object[argc];
                    for (int i = 0; i < argc; i++) {
                        args[i] = jsonArgs.get(i);
                    }
                }
            }
            if (invokeBridgeMethod(result, objName, methodName, args)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.cancel();
        return false;
    }

    /**
     * 将jsBridge脚本注入到js上下文中，未缓存时先生成脚本。
     */
    public void updateJsBridge() {
        if (!TextUtils.isEmpty(cachedScript)) {
            executeScript();
            return;
        }
        cachedScript = buildBridgeScript();
        executeScript();
    }

    /**
     * Picks the overload whose parameter types equal those from getJsParamType, invokes it and
     * confirms with the result's toString, or an empty string for null; an unknown object name
     * cancels at once.
     */
    public final boolean invokeBridgeMethod(JsPromptResult result, String objName, String methodName, Object[] args) {
        Object obj = jsInterfaces.get(objName);
        if (obj == null) {
            result.cancel();
            return false;
        }
        Class[] argsType = null;
        int argc = args != null ? args.length : 0;
        if (argc > 0) {
            argsType = new Class[argc];
            for (int i = 0; i < argc; i++) {
                argsType[i] = getJsParamType(args[i]);
            }
        }
        boolean invoked = false;
        try {
            Method method = obj.getClass().getMethod(methodName, argsType);
            if (!isBridgeMethod(method)) {
                result.cancel();
                return false;
            }
            Object ret = method.invoke(obj, args);
            boolean isVoid = ret == null || ret.getClass() == void.class;
            result.confirm(isVoid ? "" : ret.toString());
            invoked = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including an exception thrown by the target method, leaves invoked false
        // and cancels the prompt.
        if (!invoked) {
            result.cancel();
        }
        return invoked;
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Any Throwable from the WebView implementation is printed and not rethrown.
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-injects on each finished page, since the stubs live only in the page's window.
     */
    public void onPageFinished(WebView webView) {
        updateJsBridge();
    }

    /**
     * Empty hook; RoundCornerWebView overrides it to stop clearing its corners.
     */
    public void onPageReady() {
    }

    /**
     * Calls a one-String method declared on WebView itself, looked up by name with access checks
     * off; the four checked reflection exceptions are printed, not thrown.
     */
    public final void invokeWebViewMethod(String name, String param) {
        try {
            Method method = WebView.class.getDeclaredMethod(name, String.class);
            method.setAccessible(true);
            method.invoke(this, param);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads nothing when no script is cached, and drops any exception from loading.
     */
    public final void executeScript() {
        try {
            if (!TextUtils.isEmpty(cachedScript)) {
                Tracker.loadUrl(this, cachedScript);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilding the script does not delete a window stub a page already defined; later calls
     * through it find no entry in jsInterfaces and are cancelled.
     */
    public void removeJsInterface(String name) {
        if (useReflectionRemoval()) {
            invokeWebViewMethod("removeJavascriptInterface", name);
        }
        jsInterfaces.remove(name);
        cachedScript = null;
        updateJsBridge();
    }

    /**
     * Each removal is wrapped separately, so a failure for one name does not skip the others.
     */
    public final void removeDefaultInterfaces() {
        try {
            invokeWebViewMethod("removeJavascriptInterface", "searchBoxJavaBridge_");
        } catch (Exception e) {
        }
        try {
            invokeWebViewMethod("removeJavascriptInterface", "accessibility");
        } catch (Exception e) {
        }
        try {
            invokeWebViewMethod("removeJavascriptInterface", "accessibilityTraversal");
        } catch (Exception e) {
        }
    }
}
