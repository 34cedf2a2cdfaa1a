/*
 * Handles the end of a RemoteConfigHelper fetch by clearing its fetching flag, recording success
 * as activated and logging a remote_config event with the fetch time in seconds.
 */
package app.sticker.config

import android.os.SystemClock
import app.billing.AppUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal object FetchCompleteListener : OnCompleteListener<Boolean> {

    override fun onComplete(task: Task<Boolean>) {
        RemoteConfigHelper.fetching = false

        // A failed fetch leaves activated false, so a later fetch call may retry.
        RemoteConfigHelper.activated = task.isSuccessful
        val status = if (RemoteConfigHelper.activated) "success" else "failed"

        val extra = AppUtils.createBundle()
        val time = seconds(SystemClock.elapsedRealtime() - RemoteConfigHelper.fetchStartTime)
        extra.putString("duration_s", "$time")
        AppUtils.logEvent("remote_config", status, extra)
    }

    /**
     * Rounds to the nearest second: 1499 ms gives 1, and 1500 ms gives 2.
     */
    private fun seconds(ms: Long) = (ms + 500) / 1000
}
