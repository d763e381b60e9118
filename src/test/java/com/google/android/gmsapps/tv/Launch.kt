package com.google.android.gmsapps.tv

import android.app.job.JobScheduler
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gmsapps.tv.appupdate.UpdateGppService
import com.google.android.gmsapps.tv.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as the TV would; not a test (mvn test leaves it out), run by name as the README
 * shows. -Dgmsapps.api points the app at the app server, -Dkeys lists remote keys to press
 * (DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT, DPAD_CENTER, BACK). A scheduled install job is run
 * as the system would. Prints the items shown and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Launch {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.app_gridView)!!
        fun items() = (0 until grid.childCount).map { grid.getChildAt(it) }
        TvHost.idleUntil {
            items().isNotEmpty() && items().all { it.findViewById<ImageView>(R.id.app_icon_iv)!!.drawable != null }
        }
        for (key in System.getProperty("keys", "").split(',').filter { it.isNotBlank() }) {
            TvHost.pressKey(activity, KeyEvent.keyCodeFromString("KEYCODE_${key.trim()}"))
        }
        if (activity.getSystemService(JobScheduler::class.java)!!.getPendingJob(1) != null) {
            println("Starting the install job")
            val service = Robolectric.buildService(UpdateGppService::class.java).create().get()
            service.onStartJob(null)
            TvHost.idleUntil { shadowOf(service).isJobFinished }
        }
        val checked = activity.getDrawable(R.drawable.ic_checked)!!.constantState
        val must = activity.getDrawable(R.drawable.ic_must_check)!!.constantState
        for (item in items()) {
            val status = when {
                item.findViewById<View>(R.id.app_status_bg_fl)!!.visibility != View.VISIBLE ->
                    when (item.findViewById<ImageView>(R.id.app_check_iv)!!.drawable.constantState) {
                        must -> "forced"
                        checked -> "picked"
                        else -> "not picked"
                    }
                item.findViewById<View>(R.id.app_installed_iv)!!.visibility == View.VISIBLE -> "installed"
                else -> "loading"
            }
            val name = item.findViewById<TextView>(R.id.app_name_tv)!!.text
            val version = item.findViewById<TextView>(R.id.app_version_tv)!!.text
            println("$name | $version | $status" + if (item.hasFocus()) " | focused" else "")
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to target/screen.png")
    }
}
