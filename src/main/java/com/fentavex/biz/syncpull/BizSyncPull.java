/*
 * Keeps one process-wide table of sync keys, each with an id and version, and polls a server for
 * newer data on a Timer. startTimer schedules sendRequest every period ms, and sendRequest sends
 * the whole key table in a MultiSyncRequest. Its listener keeps only items whose id matches the
 * cached key and whose version is higher, and it bumps the cached version in place. Accepted
 * values go out as one MultiSyncData to all registered listeners, posted on the handler. Keys must
 * be registered first, since sendRequest does nothing with an empty table, and stop clears the
 * keys along with the timer and request.
 */
package com.fentavex.biz.syncpull;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.syncpull.data.MultiSyncData;
import com.fentavex.biz.syncpull.data.SyncKey;
import com.fentavex.biz.syncpull.data.SyncValue;
import com.fentavex.biz.syncpull.request.MultiSyncRequest;
import com.zenredex.lib.net.HttpEngineFactory;
import com.zenredex.lib.net.IHttpEngine;
import com.zenredex.lib.net.RequestListener;
import com.zenredex.lib.net.request.IRequest;
import com.zenredex.lib.net.response.IResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class BizSyncPull {
    public final static String TAG = "MultiSyncPull";
    public volatile static BizSyncPull instance;

    /**
     * Double-checked locking: the volatile instance field lets other threads see the object only
     * once it is fully built.
     */
    public static BizSyncPull getInstance() {
        if (instance == null) {
            synchronized (BizSyncPull.class) {
                if (instance == null) {
                    instance = new BizSyncPull();
                }
            }
        }
        return instance;
    }

    public long initialDelay = 0;
    /**
     * Poll interval in ms. Responses overwrite it from the server's callfreq in seconds, and
     * startTimer resets it to 5000 if it is zero or negative.
     */
    public long period = 5000;
    /**
     * Wall-clock ms of the last resetLastSyncTime; sendRequest reports the seconds since it. Left
     * at 0, that duration becomes seconds since the epoch.
     */
    public long lastSyncTime = 0;
    /**
     * Bound to the looper of whichever thread first builds the singleton, and listener callbacks
     * run there; that thread needs a looper for this construction to succeed.
     */
    public Handler handler = new Handler(Looper.myLooper());
    /**
     * Concurrent because timer runs and other callers both read and write it. The SyncKey objects
     * inside are also mutated in place by response handling.
     */
    public ConcurrentHashMap<String, SyncKey> syncKeys = new ConcurrentHashMap<>();
    public IHttpEngine httpEngine = null;
    public Timer timer = null;
    public TimerTask timerTask = null;
    public HashSet<MultiSyncListener> listeners = new HashSet<>();

    public interface MultiSyncListener {
        void onDataChanged(MultiSyncData multiSyncData);
    }

    /**
     * Always replaces any existing entry, which resets its version and clears the deleted flag.
     */
    public void putKey(String syncKey, String syncId, long lastVersion) {
        syncKeys.put(syncKey, new SyncKey(syncKey, syncId, lastVersion, false));
    }

    /**
     * Only fills gaps: existing keys keep their id and version, and every added key gets the same
     * id and version.
     */
    public void addMissingKeys(HashSet<String> localKeys, String syncId, long lastVersion) {
        for (String localKey : localKeys) {
            if (syncKeys.get(localKey) == null) {
                syncKeys.put(localKey, new SyncKey(localKey, syncId, lastVersion, false));
            }
        }
    }

    /**
     * Returns false only when the key exists with an equal id (TextUtils.equals treats two nulls
     * as equal). Otherwise the entry is replaced with version 0, so the next positive server
     * version is accepted.
     */
    public boolean setKeyIfChanged(String syncKey, String syncId) {
        SyncKey saveSyncKey = syncKeys.get(syncKey);
        if (saveSyncKey != null && TextUtils.equals(syncId, saveSyncKey.id)) {
            return false;
        }
        syncKeys.put(syncKey, new SyncKey(syncKey, syncId, 0, false));
        return true;
    }

    /**
     * A missing key or a different id stores the entry with deleted false. The same id with a
     * higher version stores it with deleted true. The same id with an equal or lower version
     * changes nothing and returns false. E.g. cached (A, v5): updateKey(A, 7) stores v7 and
     * returns true; updateKey(A, 3) returns false.
     */
    public boolean updateKey(String syncKey, String syncId, long lastVersion) {
        SyncKey saveSyncKey = syncKeys.get(syncKey);
        if (saveSyncKey != null) {
            if (!TextUtils.equals(syncId, saveSyncKey.id)) {
                syncKeys.put(syncKey, new SyncKey(syncKey, syncId, lastVersion, false));
                return true;
            } else {
                if (saveSyncKey.version < lastVersion) {
                    syncKeys.put(syncKey, new SyncKey(syncKey, syncId, lastVersion, true));
                    return true;
                }
            }
            return false;
        } else {
            syncKeys.put(syncKey, new SyncKey(syncKey, syncId, lastVersion, false));
            return true;
        }
    }

    /**
     * Restarts the timer only if some key was new or got a new id. putKeys makes the same updates
     * without touching the timer.
     */
    public void updateKeys(HashMap<String, String> keyMap) {
        boolean changed = false;
        for (String key : keyMap.keySet()) {
            if (setKeyIfChanged(key, keyMap.get(key))) {
                changed = true;
            }
        }
        if (changed) {
            startTimer();
        }
    }

    public void putKeys(HashMap<String, String> keyMap) {
        for (String key : keyMap.keySet()) {
            setKeyIfChanged(key, keyMap.get(key));
        }
    }

    public void addListener(MultiSyncListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MultiSyncListener listener) {
        listeners.remove(listener);
    }

    public void removeKey(String syncKey) {
        syncKeys.remove(syncKey);
    }

    public void resetLastSyncTime() {
        lastSyncTime = System.currentTimeMillis();
    }


    /**
     * Applies the same per-item filter as sendRequest's listener, but also adopts an unknown key,
     * or a key with a new id, when exists is true and data is non-empty. Returns null rather than
     * an empty MultiSyncData when nothing qualified.
     */
    public MultiSyncData parseResponse(long time, JSONObject data) {
        HashMap<String, SyncValue> valueMap = new HashMap<>();
        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONObject item = data.optJSONObject(key);
            if (item == null) {
                continue;
            }
            boolean exists = item.optBoolean("exists");
            String resKey = item.optString("id");
            long resVersion = item.optLong("v");
            JSONObject resData = item.optJSONObject("data");
            if (resVersion != 0 && resData != null) {
                SyncKey cacheKey = syncKeys.get(key);
                // Known key: only accept a newer version
                if (cacheKey != null && TextUtils.equals(resKey, cacheKey.id)) {
                    if (cacheKey.version < resVersion) {
                        // The version advances before the data check, so an empty payload for a
                        // key not marked deleted still uses up that version. A later copy of the
                        // same version is then ignored.
                        cacheKey.version = resVersion;
                        if (resData.length() != 0 || cacheKey.deleted) {
                            // A key marked deleted accepts even empty data, and its flag then
                            // takes the server's exists value.
                            cacheKey.deleted = exists;
                            valueMap.put(key, new SyncValue(cacheKey, resData));
                        }
                    }
                } else {
                    if (exists && resData.length() > 0) {
                        SyncKey newKey = new SyncKey(key, resKey, resVersion, exists);
                        syncKeys.put(key, newKey);
                        valueMap.put(key, new SyncValue(newKey, resData));
                    }
                }
            }
        }
        if (valueMap.size() > 0) {
            return new MultiSyncData(time, valueMap);
        }
        return null;
    }

    public RequestListener requestListener;

    /**
     * With no keys it returns without a request, but the timer keeps firing and calling back here.
     */
    public void sendRequest() {
        if (syncKeys.isEmpty()) {
            return;
        }
        // Replaced on every call, so the field holds only the latest listener, which stop drops.
        requestListener = new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                // Only code 200 is handled. The payload is cast to BizInfo, and its data to
                // JSONObject.
                int code = response.getCode();
                response.getMessage();
                BizInfo info = (BizInfo) response.getData();
                if (code == 200) {
                    JSONObject data = (JSONObject) info.data;
                    if (data != null) {
                        long time = data.optLong("time");
                        HashMap<String, SyncValue> valueMap = new HashMap<>();
                        // Ends as the smallest callfreq among accepted items; items whose data is
                        // dropped do not count.
                        long freq = Long.MAX_VALUE;
                        Iterator<String> iterator = data.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            JSONObject item = data.optJSONObject(key);
                            if (item == null) {
                                continue;
                            }
                            long callFreq = item.optLong("callfreq");
                            boolean exists = item.optBoolean("exists");
                            String resKey = item.optString("id");
                            long resVersion = item.optLong("v");
                            JSONObject resData = item.optJSONObject("data");
                            SyncKey cacheKey = syncKeys.get(key);
                            // Unlike parseResponse, unknown keys and id mismatches are skipped
                            // here rather than adopted.
                            if (cacheKey != null && TextUtils.equals(resKey, cacheKey.id) && resVersion != 0 && resData != null) {
                                if (cacheKey.version < resVersion) {
                                    cacheKey.version = resVersion;
                                    if (resData.length() != 0 || cacheKey.deleted) {
                                        cacheKey.deleted = exists;
                                        if (callFreq < freq) {
                                            freq = callFreq;
                                        }
                                        valueMap.put(key, new SyncValue(cacheKey, resData));
                                    }
                                }
                            }
                        }
                        if (valueMap.size() > 0) {
                            // Server-suggested poll interval in seconds; restart the timer when it changes
                            if (freq < Long.MAX_VALUE && freq > 0 && freq * 1000 != period) {
                                // E.g. callfreq 10 gives period 10000 ms. startTimer then
                                // reschedules with initialDelay 0, so a request fires at once.
                                period = freq * 1000;
                                startTimer();
                            }
                            // Built once, so every listener gets the same object on the handler
                            // thread.
                            MultiSyncData multiSyncData = new MultiSyncData(time, valueMap);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (MultiSyncListener listener : listeners) {
                                        listener.onDataChanged(multiSyncData);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        };
        MultiSyncRequest request = new MultiSyncRequest();
        // Integer division truncates: 7999 ms since the last reset gives 7.
        request.duration = (System.currentTimeMillis() - lastSyncTime) / 1000;
        // The request holds the live concurrent map itself, not a copy.
        request.syncKeys = syncKeys;

        // A new engine per call; the field keeps only the latest one, and that is the one stop
        // cancels.
        httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(request);
        httpEngine.setRequestListener(requestListener);
        httpEngine.execute();
    }


    /**
     * Cancels any earlier Timer and task before creating new ones, so repeated calls leave only
     * one schedule running. A periodic Timer.schedule spaces each run from the actual start of the
     * previous one.
     */
    public void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                sendRequest();
            }
        };
        if (period <= 0) {
            period = 5000;
        }
        timer.schedule(timerTask,
                initialDelay,
                period);
    }

    /**
     * Also empties the key table, so a later startTimer sends nothing until keys are put again.
     * Listeners stay registered.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (httpEngine != null) {
            httpEngine.cancel();
            httpEngine = null;
        }

        if (requestListener != null) {
            requestListener = null;
        }
        syncKeys.clear();
    }
}
