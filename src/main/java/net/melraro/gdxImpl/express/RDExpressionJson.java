/*
 * Top-level JSON document for an expression setup: a list of per-bone entries and a list of bone
 * names that take a free rotation. RDExpressionProcess.init reads it through deserialize. It
 * creates one RDFreeRotateObject per name in freeRotateBones and groups items by style index into
 * expression objects.
 */
package net.melraro.gdxImpl.express;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.List;

public class RDExpressionJson {
    public static final String TAG = "RDExpressionJson";
    /**
     * Initialized empty; RDExpressionProcess.init iterates both lists without a null check, so
     * passing null to a setter would make init throw.
     */
    public List<RDExpressionItemJson> items = new ArrayList<>();      //每个骨骼的动画列表
    public List<String> freeRotateBones = new ArrayList<>();			//旋转的骨骼列表

    /**
     * Yields null for input rejected by MTUtils.isValidString or on any parse exception, which
     * RDExpressionProcess.init treats as failure and answers with -1.
     */
    public static RDExpressionJson deserialize(final String serialStr) {
        if (false == MTUtils.isValidString(serialStr)) {
            return null;
        }

        RDExpressionJson info = null;
        try {
            info = MTJSONUtils.fromJson(serialStr, RDExpressionJson.class);
        }
        catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
        }
        return info;
    }

    /**
     * Returns null for a null info, or after logging when serialization throws.
     */
    public static String serialize(RDExpressionJson info) {
        if (null == info) {
            return null;
        }

        final String serialStr;
        try {
            serialStr = MTJSONUtils.toJson(info);
        }
        catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "serialGameInfo failed");
            return null;
        }
        return serialStr;
    }

    public RDExpressionJson() {
    }

    public List<RDExpressionItemJson> getItems() {
        return items;
    }

    public List<String> getFreeRotateBones() {
        return freeRotateBones;
    }

    public void setItems(List<RDExpressionItemJson> items) {
        this.items = items;
    }

    public void setFreeRotateBones(List<String> freeRotateBones) {
        this.freeRotateBones = freeRotateBones;
    }
}
