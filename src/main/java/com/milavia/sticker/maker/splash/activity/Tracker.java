package com.milavia.sticker.maker.splash.activity;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics sink: AppUtils.logEvent records each event here; flush writes the recorded events
 * to the log and clears them, at the latest every 50 events.
 */
public final class Tracker {
    public static final List<String> events = new ArrayList<>();

    private Tracker() {
    }

    public static synchronized void track(String category, String action, Bundle extras) {
        events.add(category + "/" + action + (extras == null ? "" : " " + extras));
        if (events.size() >= 50) {
            flush();
        }
    }

    public static synchronized void flush() {
        for (String event : events) {
            Log.i("Analytics", event);
        }
        events.clear();
    }
}
