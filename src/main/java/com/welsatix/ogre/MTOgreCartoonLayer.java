/*
 * Java side of a native cartoon layer drawn by the Ogre render engine. Each public call wraps its
 * static native function in a Runnable and hands it to m_OgreRender, asynchronously except for
 * stop and isAnimoji, which use runSyncTask. The lifecycle, overlay and thumbnail calls return -21
 * when there is no render object. Queued calls return 0 once queued, so a native failure shows up
 * later, either as a log line or through onNotifyError as a 4096 notification to the listener.
 * Native code calls back into onNativeNotify and onNativeRequireMessage, which relay to the
 * listener given to init. Commands, id lists and story seeks all reach nativeCommand with a JSON
 * payload.
 */
package com.welsatix.ogre;

import com.welsatix.ogre.base.MTOgreBaseLayer;
import com.welsatix.ogre.base.MTOgreBaseListener;
import com.welsatix.ogre.base.MTOgreNativeListener;
import com.welsatix.ogre.edit.EDIdArrayInfo;
import com.welsatix.ogre.edit.SEStoryUnitSeekInfo;
import com.welsatix.utils.MTLog;

import java.util.List;

public class MTOgreCartoonLayer extends MTOgreBaseLayer implements MTOgreNativeListener
{
    private static final String TAG = "MTOgreCartoonLayerJavaLayer";

    /**
     * Notification ids run consecutively from 16577, so DONE is 16578, READY 16579, STOP 16580 and
     * STORYTAG_END 16588.
     */
    public static final int MT_OGRE_CARTOON_NOTIFY_INIT                     = 16577;                // init
    public static final int MT_OGRE_CARTOON_NOTIFY_DONE                     = MT_OGRE_CARTOON_NOTIFY_INIT + 1;      // done
    public static final int MT_OGRE_CARTOON_NOTIFY_READY                    = MT_OGRE_CARTOON_NOTIFY_DONE + 1;      // play/record ready
    public static final int MT_OGRE_CARTOON_NOTIFY_STOP                     = MT_OGRE_CARTOON_NOTIFY_READY + 1;     // play/record stop
    public static final int MT_OGRE_CARTOON_NOTIFY_ADDONE                   = MT_OGRE_CARTOON_NOTIFY_STOP + 1;      // addone
    public static final int MT_OGRE_CARTOON_NOTIFY_TIPINFO                 = MT_OGRE_CARTOON_NOTIFY_ADDONE + 1;    // tip info
    public static final int MT_OGRE_CARTOON_NOTIFY_RAYHITS                  = MT_OGRE_CARTOON_NOTIFY_TIPINFO + 1;   // ray hits
    public static final int MT_OGRE_CARTOON_NOTIFY_ACTION_EOF               = MT_OGRE_CARTOON_NOTIFY_RAYHITS + 1;   // action eof
    public static final int MT_OGRE_CARTOON_NOTIFY_STORYSTART               = MT_OGRE_CARTOON_NOTIFY_ACTION_EOF + 1;   // story start
    public static final int MT_OGRE_CARTOON_NOTIFY_STORYEND                 = MT_OGRE_CARTOON_NOTIFY_STORYSTART + 1;   // story end
    public static final int MT_OGRE_CARTOON_NOTIFY_STORYTAG_START           = MT_OGRE_CARTOON_NOTIFY_STORYEND + 1;   // story tag start
    public static final int MT_OGRE_CARTOON_NOTIFY_STORYTAG_END             = MT_OGRE_CARTOON_NOTIFY_STORYTAG_START + 1;   // story tag end

    /**
     * Last animoji state, written inside render tasks by isAnimoji and setAnimoji and read back by
     * isAnimoji.
     */
    private boolean m_IsAnimoji = false;
    //--------------------------------------------
    public MTOgreCartoonLayer(MTOgreRender render)
    {
        super(render);
    }

    public void release()
    {
        super.release();
    }

    /**
     * Queues nativeDoSettings with the settings string; a nonzero native result is only logged,
     * not sent to the listener.
     */
    public int doSettings(final String info)
    {
        MTLog.i(TAG, "setLayerInfo entry");

        if (m_OgreRender == null) {
            return -21;
        }

        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = vmNativeDoSettings(info);
                if (ret != 0) {
                    MTLog.e(TAG, "stop err:" + ret);
                }
            }
        });
        return 0;
    }

    /**
     * Returns -21 before touching the base layer when there is no render object. super.init is
     * called before the native init task is queued, and that task passes the inherited m_LayerId
     * and m_InitInfo. The window id is read now on the calling thread, and the layer itself is
     * passed as native listener so native callbacks arrive at onNativeNotify.
     */
    public int init(String info, MTOgreRenderWindow window, MTOgreBaseListener listener)
    {
        MTLog.i(TAG, "init entry");

        if (m_OgreRender == null) {
            return -21;
        }

        super.init(info, window, listener);

        final int wndId = window.getWindowId();
        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = vmNativeInit(m_LayerId, m_InitInfo, MTOgreCartoonLayer.this, wndId);
                if (ret != 0) {
                    onNotifyError(ret);
                }
            }
        });

        return 0;
    }

    /**
     * Runs super.stop, then nativeDone through runSyncTask instead of the async queue; the native
     * result is only logged and 0 is returned either way.
     */
    public int stop()
    {
        MTLog.i(TAG, "stop entry");

        if (m_OgreRender == null) {
            return -21;
        }

        super.stop();

        m_OgreRender.runSyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = vmNativeDone();
                if (ret != 0) {
                    MTLog.e(TAG, "stop err:" + ret);
                }
            }
        });

        return 0;
    }

    /**
     * The four arguments are copied into final locals for the anonymous Runnable and passed in the
     * same order to nativeLoadOverlay; native failures only reach the log.
     */
    public int loadOverlay(String name_, String absolutePath_, String insertPoint_, String currentPath_)
    {

        MTLog.i(TAG, "loadOverlay entry");

        if (m_OgreRender == null) {
            return -21;
        }

        final String overlayName = name_;
        final String absolutePath = absolutePath_;
        final String insertPoint = insertPoint_;
        final String currentPath = currentPath_;


        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = vmLoadOverlay(overlayName,absolutePath,insertPoint,currentPath);
                if (ret != 0) {
                    MTLog.e(TAG, "loadOverlay err:" + ret);
                }
            }
        });

        return 0;
    }

    /**
     * Queues nativeUnLoadOverlay with no arguments; like loadOverlay, a failure is only logged.
     */
    public int unloadOverlay()
    {

        MTLog.i(TAG, "unloadOverlay entry");

        if (m_OgreRender == null) {
            return -21;
        }


        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = vmUnLoadOverlay();
                if (ret != 0) {
                    MTLog.e(TAG, "loadOverlay err:" + ret);
                }
            }
        });

        return 0;
    }

    /**
     * The answer is read from m_IsAnimoji after runSyncTask, so it reflects the native query only
     * if that task has finished by the time runSyncTask returns.
     */
    public boolean isAnimoji(String name)
    {
        MTLog.i(TAG, "isAnimoji name: " + name);

        final String roleName = name;

        m_OgreRender.runSyncTask(new Runnable() {
            @Override
            public void run() {
                m_IsAnimoji = vmIsAnimoji(roleName);
            }
        });

        return m_IsAnimoji;
    }

    /**
     * Inside the task m_IsAnimoji is set to enable even when nativeSetAnimoji fails, after the
     * error has gone to the listener; the 0 returned here only means the task was queued.
     */
    public int setAnimoji(String name, boolean enable)
    {
        MTLog.i(TAG, "setAnimoji name " + name + " enable " + enable);

        final String roleName = name;

        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = vmSetAnimoji(roleName,enable);
                if(ret != 0) {
                    MTLog.e(TAG, "setAnimoji error!");
                    onNotifyError(ret);
                }
                m_IsAnimoji = enable;
            }
        });

        return 0;
    }

    /**
     * Passes the separator string unchanged to nativeThumbnail on the render thread; failures are
     * only logged.
     */
    public int thumbnail(final String seperate)
    {
        MTLog.i(TAG, "thumbnail entry");

        if (m_OgreRender == null) {
            return -21;
        }

        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = vmThumbnail(seperate);
                if (ret != 0) {
                    MTLog.e(TAG, "stop err:" + ret);
                }
            }
        });

        return 0;
    }

    ///////////////////////////////////////////////////////////////////////////
    //native callback
    public int onNativeNotify(int type, int value, String msg)
    {
        MTLog.i(TAG, "native notify id:" + type + ", value:" + value + ", desc:" + msg);

        if (m_Listener != null) {
            m_Listener.onNotify(type, value, msg);
        }

        return 0;
    }

    /**
     * Native code asks for a string reply here; with no listener it receives an empty string.
     */
    public String onNativeRequireMessage(String msg, int flags)
    {
        MTLog.i(TAG, "onNativeRequireMessage:" + msg + ", flags:" + flags);

        if (m_Listener != null) {
            return m_Listener.onRequireMessage(msg, flags);
        }

        return "";
    }

    ///////////////////////////////////////////////////////////////////////////
    //over load
    private int onNotifyError(int errorId)
    {
        return onNotifyError(errorId, "");
    }

    /**
     * Logs the error and reports it as a notification of type 4096 whose value is errorId; returns
     * the listener's result, or 0 when no listener is set.
     */
    private int onNotifyError(int errorId, String errorMsg)
    {
        MTLog.e(TAG, "notify error, value:" + errorId + ", desc:" + errorMsg);

        if (m_Listener != null) {
            // 4096: error notification id
            return m_Listener.onNotify(4096, errorId, errorMsg);
        }

        return 0;
    }

    ///////////////////////////////////////////////////////////////////////////////
    //command
    public int command(String name,int id,String json)
    {
        return command(name,id,"",json);
    }

    /**
     * Queues nativeCommand with role name, command id, f1 and JSON; a nonzero result goes to the
     * listener as a 4096 notification carrying that result.
     */
    public int command(String name,int id,String f1,String json)
    {
        MTLog.i(TAG, "name "+ name +" command id " + id + " commandJson " + json);
        final String roleName = name;
        final int commandId = id;
        final String commandF1 = f1;
        final String commandJson = json;

        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                int ret = vmNativeCommand(roleName,commandId,commandF1,commandJson);
                if (ret != 0) {
                    MTLog.e(TAG, "command error!");
                    onNotifyError(ret);
                }
            }
        });

        return 0;
    }

    /**
     * Same as the four-argument commandSet with an empty f1.
     */
    public int commandSet(String name,int id,List<String> idArray)
    {
        return commandSet(name,id,"",idArray);
    }

    /**
     * Wraps the id list in an EDIdArrayInfo and serializes it on the calling thread; the resulting
     * JSON takes the place of the json argument of command.
     */
    public int commandSet(String name,int id,String f1,List<String> idArray)
    {
        EDIdArrayInfo idArrayInfo = new EDIdArrayInfo();
        idArrayInfo.setIdArray(idArray);
        String idArrayJson = EDIdArrayInfo.serialInfo(idArrayInfo);
        return command(name,id,f1,idArrayJson);
    }

    /**
     * Unlike command, the seek JSON is built inside the render task from the captured index, so
     * index 3 becomes an SEStoryUnitSeekInfo with seek segment 3. It is sent as command 2048 with
     * empty name and f1, and a failure is reported like any other command.
     */
    public int seekStoryUnit(int index)
    {
        MTLog.i(TAG, "seekStoryUnit " + index);
        final int segIdx = index;
        m_OgreRender.runAsyncTask(new Runnable() {
            @Override
            public void run() {
                SEStoryUnitSeekInfo info = new SEStoryUnitSeekInfo();
                info.setSeekSegIdx(segIdx);
                String json = SEStoryUnitSeekInfo.serialInfo(info);
                MTLog.i(TAG, "SE_COMMAND_STORYUNIT_SEEK json: " + json);
                // 2048: story unit seek command id
                int ret = vmNativeCommand("",2048,"",json);
                if(ret != 0){
                    MTLog.e(TAG, "command error!");
                    onNotifyError(ret);
                }
            }
        });

        return 0;
    }

    ///////////////////////////////////////////////////////////////////////////
    public static byte[] protoTest(int id) {
        return null;
    }

    /**
     * Each static native takes the layer object as its first argument, which the vm wrappers below
     * fill with this.
     */
    public native static int nativeInit(MTOgreCartoonLayer obj, int layerType, String info, MTOgreNativeListener listener, final int surfaceId);

    public native static int nativeDoSettings(MTOgreCartoonLayer obj, String info);

    public native static int nativeDone(MTOgreCartoonLayer obj);

    public native static int nativeCommand(MTOgreCartoonLayer obj,String name,int id,String f1,String commandJson);

    public native static int nativeLoadOverlay(MTOgreCartoonLayer obj,String name_,String path_,String tag_,String cnfPath_);

    public native static int nativeThumbnail(MTOgreCartoonLayer obj,String separate);

    public native static int nativeUnLoadOverlay(MTOgreCartoonLayer obj);

    public native static boolean nativeIsAnimoji(MTOgreCartoonLayer obj,String name);

    public native static int nativeSetAnimoji(MTOgreCartoonLayer obj,String name,boolean enable);

    /**
     * Returns 0 for every id.
     */
    private static int protoTestInt(final int id) {
        return 0;
    }

    /**
     * Instance wrappers that bind this as the first argument of the static natives; the queued
     * tasks above call these rather than the natives directly.
     */
    public int vmNativeInit(int layerId, String info, MTOgreNativeListener listener, final int surfaceId)
    {
        return nativeInit(this, layerId, info, listener, surfaceId);
    }

    public int vmNativeDoSettings(String info)
    {
        return nativeDoSettings(this, info);
    }

    public int vmNativeDone()
    {
        return nativeDone(this);
    }

    public int vmNativeCommand(String name,int id,String f1,String json){return nativeCommand(this,name,id,f1,json);}

    public int vmLoadOverlay(String name_,String absolutePath_,String insertPoint_,String cnfPath_){
        return nativeLoadOverlay(this,name_,absolutePath_,insertPoint_,cnfPath_);
    }

    public int vmUnLoadOverlay(){
        return nativeUnLoadOverlay(this);
    }

    public int vmThumbnail(String info){return nativeThumbnail(this,info);}

    public boolean vmIsAnimoji(String name){return nativeIsAnimoji(this,name);}
    public int vmSetAnimoji(String name,boolean enable){return nativeSetAnimoji(this,name,enable);}
}
