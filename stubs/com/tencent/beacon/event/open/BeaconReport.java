// Stand-in for the Beacon analytics SDK (com.tencent.beacon.event.open.BeaconReport): keeps events in a local log, sends nothing.
package com.tencent.beacon.event.open;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicLong;

public class BeaconReport {
    private static final String TAG = "BeaconReport";
    private static final int MAX_KEPT_EVENTS = 200;
    private static final BeaconReport INSTANCE = new BeaconReport();

    private final AtomicLong nextId = new AtomicLong(1);
    private final Deque<BeaconEvent> events = new ArrayDeque<>();
    private boolean strictMode;
    private boolean logAble;
    private String model = "";
    private String userID = "";
    private String channelID = "";
    private String appKey;
    private BeaconConfig config;

    private BeaconReport() {
    }

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void setStrictMode(boolean strict) {
        strictMode = strict;
    }

    public void setLogAble(boolean able) {
        logAble = able;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    /**
     * Unlike the real SDK, which sets up reporting here, this only stores appKey and config and
     * logs the model, user and channel values; those values are not added to events.
     */
    public synchronized void start(Context context, String appKey, BeaconConfig config) {
        if (strictMode && (appKey == null || appKey.isEmpty())) {
            throw new IllegalArgumentException("appKey is empty");
        }
        this.appKey = appKey;
        this.config = config;
        log("start appKey=" + appKey + " model=" + model + " user=" + userID + " channel=" + channelID);
    }

    /** Keeps the event in the local log (the newest MAX_KEPT_EVENTS); nothing leaves the device. */
    public synchronized EventResult report(BeaconEvent event) {
        if (appKey == null) {
            return new EventResult(-1, EventResult.ERROR_CODE_NOT_STARTED, "beacon not started");
        }
        if (event == null || event.getCode().isEmpty()) {
            return new EventResult(-1, EventResult.ERROR_CODE_INVALID_EVENT, "event code is empty");
        }
        long id = nextId.getAndIncrement();
        events.addLast(event);
        // The deque is only an in-memory record, not an upload queue: with MAX_KEPT_EVENTS at 200,
        // the 201st report drops the oldest kept event.
        while (events.size() > MAX_KEPT_EVENTS) {
            events.removeFirst();
        }
        log("#" + id + " " + event);
        return new EventResult(id, EventResult.ERROR_CODE_SUCCESS, "kept locally");
    }

    private void log(String msg) {
        if (logAble) {
            Log.d(TAG, msg);
        }
    }
}
