package net.melraro.gdxImpl;

/**
 * Result codes and event ids shared by the manager and per-instance listener callbacks.
 */
public class RDGdxNotify {
    public static final String         TAG = "GLTFContext";
    //----------------------------------------------------
    //消息回调
    /**成功*/
    public static final int CODE_SUCCESS                                = 1;

    /**产生这个消息*/
    public static final int CODE_NONE                                   = 0;
    /**错误*/
    public static final int CODE_ERROR                                  = -1;

    /**
     * RDGdxRender reuses ids 100 to 103 and defines 104 itself, so a new id here must not take
     * 104.
     */
    public static final int EVENT_TEXTURE_PATH                          = 100;
    public static final int EVENT_LOAD                                  = 101;
    public static final int EVENT_RELEASE                               = 102;
    public static final int EVENT_UPDATE                                = 103;

    public interface LibGdxManagerListen {
        byte[] getDetectInfo(int nIndex);
        /**
         * manager info
         *
         * @param what 事件类型
         * @param result 消息状态
         * @param msg  调试信息
         */
        void notifyMsg(int what, int result, String msg);
        /**
         * Called on the worker thread after a render queued with render(false, ...), with the
         * object that call passed in.
         */
        void notifyRenderComplete(Object finishNotify);
    }

    public interface LibGdxInstanceListen {
        /**
         * instance info
         *
         * @param eventName 实例名称
         * @param ruleid 某一个事件类型，例如 EVENT_TEXTURE_PATH
         * @param result 消息状态
         * @param msg  调试信息
         */
        void notifyMsg(String eventName, int ruleid, int result, String msg);
    }
}
