/*
 * Holds the shared Firebase Remote Config instance and the flags that keep fetches from
 * overlapping. fetch starts one fetchAndActivate at a time, and FetchCompleteListener resets the
 * flags when it ends. Readers return a default for keys that are absent.
 */
package app.sticker.config

import android.os.SystemClock
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.yield

object RemoteConfigHelper {

    @JvmField
    val remoteConfig: FirebaseRemoteConfig =
        FirebaseRemoteConfig.getInstance()

    var fetching = false
    var activated = false
    var fetchStartTime = 0L

    fun fetch() {
        // Once activated, no further fetch starts. A failed fetch leaves activated false, so a
        // later call tries again.
        if (activated || fetching) return
        fetching = true
        fetchStartTime = SystemClock.elapsedRealtime()
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(FetchCompleteListener)
    }

    fun getLongOrDefault(key: String, defaultValue: Long): Long {
        // Only keys present in remoteConfig.all are read, and any other key returns defaultValue.
        if (remoteConfig.all.keys.contains(key)) {
            return remoteConfig.getLong(key)
        }
        return defaultValue
    }

    /**
     * Waits while a fetch is running (at most [ms] milliseconds, or without limit when [ms] is 0)
     * and then reads the value.
     */
    suspend fun getString(key: String, defaultValue: String, ms: Long): String {
        if (activated) return getStringOrDefault(key, defaultValue)
        if (!fetching) fetch()
        val startT = SystemClock.elapsedRealtime()
        // yield lets other coroutines run but never sleeps, so this loop polls without pause. With
        // ms = 2000 it stops after about 2 s even if fetching is still true.
        while (
            (SystemClock.elapsedRealtime() - startT < ms || ms == 0L)
            && fetching
        ) {
            yield()
        }
        // After a timeout this reads whatever values are active at that moment, or the default.
        return getStringOrDefault(key, defaultValue)
    }

    fun getStringOrDefault(key: String, defaultValue: String): String {
        if (remoteConfig.all.keys.contains(key)) {
            return remoteConfig.getString(key)
        }
        return defaultValue
    }
}
