// Stand-in for the card-manager vendor's timing monitor (toolbox library, not served): records the
// time elapsed since the last flush.
package com.spirtech.toolbox.spirtechmodule.utils;

import org.json.JSONObject;

public class TimeMonitor {

    private static final TimeMonitor instance = new TimeMonitor();
    private long start = System.currentTimeMillis();

    public static TimeMonitor getInstance() {
        return instance;
    }

    public void flush() {
        start = System.currentTimeMillis();
    }

    public JSONObject dumpInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("elapsedMs", System.currentTimeMillis() - start);
        } catch (Exception e) {
            D.x("dumpInfo", TimeMonitor.class, e);
        }
        return info;
    }
}
