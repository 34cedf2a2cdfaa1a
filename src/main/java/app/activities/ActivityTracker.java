/*
 * Holds static references to activities: one weakly held current activity and a strongly held
 * list.
 */
package app.activities;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityTracker {
    public static WeakReference<Activity> currentActivity;
    public static List<Activity> activities = new ArrayList<>();
}
