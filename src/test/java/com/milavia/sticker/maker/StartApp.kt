/*
 * Walks the app's screens in a Robolectric test: start follows activities from the launcher
 * intent, and write saves each screen as a text tree built by dump and, when drawing works, as a
 * PNG. TestServer.get() runs first so that the sticker.server property holds the server URL before
 * any activity exists. The screen counter numbers the files across both the activity loop and the
 * tab loop.
 */
package com.`milavia`.sticker.maker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`): starts the app as Android does, from
 * the manifest's launcher, with the server stand-in on this machine; follows each activity it starts
 * and writes the visible views of every screen reached to target/screens/, with a PNG of it where
 * native graphics loads.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        TestServer.get()
        val out = File("target/screens").apply { mkdirs() }
        val context = FunApplication.getContext()
        // This is null when the manifest has no launcher activity, and then nothing is written.
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var screen = 0
        var last: Activity? = null
        // The cap ends the walk after five activities, even if they keep starting one another.
        while (intent != null && screen < 5) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            var next: Intent? = null
            val end = System.currentTimeMillis() + 10_000
            while (next == null && System.currentTimeMillis() < end) {
                // idleFor advances the paused main looper by 200 ms so that delayed posts run, and
                // the sleep gives background threads real time. nextStartedActivity removes the
                // intent it returns. After 10 s without a new intent, next stays null and the walk
                // ends.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                Thread.sleep(10)
                next = shadowOf(activity).nextStartedActivity
            }
            write(activity, "%02d-%s".format(++screen, type.simpleName), out)
            last = activity
            intent = next
        }
        // the main screen's other tabs, as a tap on the bottom bar shows them
        val tabs = (last as? com.`milavia`.sticker.maker.home.activity.MainActivity)?.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(wasticker.animated.sticker.R.id.navView)
        for ((tab, name) in listOf(wasticker.animated.sticker.R.id.navigation_explore to "Explore", wasticker.animated.sticker.R.id.navigation_mine to "Mine")) {
            tabs ?: break
            tabs.selectedItemId = tab
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(10) }
            // After three activities, the tabs are written as 04-MainActivity-Explore and
            // 05-MainActivity-Mine.
            write(last!!, "%02d-MainActivity-%s".format(++screen, name), out)
        }
    }

    private fun write(activity: Activity, name: String, out: File) {
        val root = activity.window.decorView
        File(out, "$name.txt").writeText(StringBuilder().also { dump(root, 0, it) }.toString())
        // The text is already saved, so a failure here only drops the PNG, even when it is an
        // Error from native graphics.
        try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Throwable) {
            println("no picture of $name: $e")
        }
        println("screen $name written to $out")
    }

    private fun dump(view: View, depth: Int, out: StringBuilder) {
        // An INVISIBLE or GONE view is skipped along with its whole subtree, and each level
        // indents two more spaces.
        if (view.visibility != View.VISIBLE) return
        // getResourceEntryName throws for ids with no resource entry, such as generated ones, so
        // those views get no #id.
        val id = if (view.id != View.NO_ID) try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
        if (id.isNotEmpty()) out.append(" #").append(id)
        if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
        out.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
    }
}
