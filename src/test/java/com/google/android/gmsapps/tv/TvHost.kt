package com.google.android.gmsapps.tv

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host's part that the launch and the tests share: the main looper and the TV remote.
 */
object TvHost {
    /** Runs the main looper, a frame at a time, until done() holds. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for the app" }
            Thread.sleep(20)
        }
    }

    /**
     * Delivers a key as the remote does, down then up; an arrow that no view handles moves the
     * focus as the view root does, or, where nothing has the focus, gives it its default place.
     */
    fun pressKey(activity: Activity, keyCode: Int) {
        val handled = activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        val direction = when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
            KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
            KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
            KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT
            else -> null
        }
        val focused = activity.window.decorView.findFocus()
        if (!handled && direction != null) {
            if (focused == null) activity.window.decorView.requestFocusFromTouch()
            else focused.focusSearch(direction)?.requestFocus(direction)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}
