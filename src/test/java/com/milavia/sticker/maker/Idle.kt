package com.`milavia`.sticker.maker

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Turns the main looper until [condition] holds, letting real background work (server, files) finish. */
fun idleUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}
