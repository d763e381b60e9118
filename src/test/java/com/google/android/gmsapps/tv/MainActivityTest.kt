package com.google.android.gmsapps.tv

import android.app.job.JobScheduler
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.BaseGridView
import com.google.android.gmsapps.tv.appupdate.UpdateGppService
import com.google.android.gmsapps.tv.ui.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class MainActivityTest {
    private val server = MockWebServer()
    private val requested = mutableListOf<String>()
    private lateinit var activity: MainActivity
    private lateinit var grid: BaseGridView

    // A is forced, B's APK is missing (404), D is installed.
    private var list = """{"app": [${app("A", true)}, ${app("B")}, ${app("C")}, ${app("D")}]}"""

    private fun app(name: String, forced: Boolean = false) =
        """{"title": "$name", "verName": "1.$name", "pkgName": "p.$name", "apkUrl": "${server.url("/$name.apk")}", "isForceInstall": $forced}"""

    @After
    fun tearDown() = server.shutdown()

    private fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requested += request.path!!
                return when (request.path) {
                    "/list" -> MockResponse().setBody(list)
                    "/B.apk" -> MockResponse().setResponseCode(404)
                    else -> MockResponse().setBody("apk").setBodyDelay(200, TimeUnit.MILLISECONDS)
                }
            }
        }
        System.setProperty("gmsapps.api", server.url("/list").toString())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        grid = activity.findViewById(R.id.app_gridView)!!
        TvHost.idleUntil { grid.childCount > 0 || ShadowToast.getTextOfLatestToast() != null }
    }

    private fun item(i: Int) = grid.findViewHolderForAdapterPosition(i)!!.itemView
    private fun check(i: Int): Drawable.ConstantState? = item(i).findViewById<ImageView>(R.id.app_check_iv)!!.drawable.constantState
    private fun icon(id: Int) = activity.getDrawable(id)!!.constantState
    private fun installed(i: Int) = item(i).findViewById<View>(R.id.app_installed_iv)!!.isShown
    private fun click(i: Int) {
        item(i).findViewById<View>(R.id.app_icon_iv)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    private fun installD() = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .installPackage(PackageInfo().apply { packageName = "p.D" })
    private fun toast(id: Int) = assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast())
    private fun jobScheduled() = activity.getSystemService(JobScheduler::class.java)!!.getPendingJob(1) != null
    private fun runJob() = Robolectric.buildService(UpdateGppService::class.java).create().get().onStartJob(null)

    @Test
    fun startShowsTheServersList() {
        installD()
        start()
        assertEquals(4, grid.adapter!!.itemCount)
        assertEquals("B", item(1).findViewById<TextView>(R.id.app_name_tv)!!.text)
        assertEquals(activity.getString(R.string.app_version, "1.B"), item(1).findViewById<TextView>(R.id.app_version_tv)!!.text)
        assertEquals(icon(R.drawable.ic_must_check), check(0))
        assertEquals(icon(R.drawable.ic_uncheckbox), check(1))
        assertTrue(installed(3))
        assertFalse(installed(1))
    }

    @Test
    fun answerWithoutListShowsDownloadFailed() {
        list = """{"other": []}"""
        start()
        toast(R.string.download_failed)
        assertEquals(0, grid.adapter!!.itemCount)
    }

    @Test
    fun pickTogglesTheCheckAndTheLoadSet() {
        start()
        click(2)
        assertEquals(icon(R.drawable.ic_checked), check(2))
        click(1)
        click(1)
        assertEquals(icon(R.drawable.ic_uncheckbox), check(1))
        runJob()
        TvHost.idleUntil { installed(2) }
        assertEquals(listOf("/list", "/A.apk", "/C.apk"), requested)
    }

    @Test
    fun offlineResumeShowsNetworkUnavailable() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        start()
        toast(R.string.network_unavailable)
    }

    @Test
    fun installButtonSchedulesTheJobOncePerDelay() {
        start()
        val button = activity.findViewById<View>(R.id.app_install_bt)!!
        button.performClick()
        assertTrue(jobScheduled())
        button.performClick()
        toast(R.string.app_cannot_checkable)
    }

    @Test
    fun installButtonWhenAllInstalled() {
        installD()
        list = """{"app": [${app("D")}]}"""
        start()
        activity.findViewById<View>(R.id.app_install_bt)!!.performClick()
        toast(R.string.all_apps_installed)
        assertFalse(jobScheduled())
    }

    @Test
    fun jobInstallsPickedAndForcedAppsAndResetsAFailedOne() {
        start()
        click(1)
        click(2)
        runJob()
        TvHost.idleUntil { installed(0) && installed(2) && ShadowToast.getTextOfLatestToast() != null }
        toast(R.string.download_failed)
        assertFalse(item(1).findViewById<View>(R.id.app_status_bg_fl)!!.isShown)
        val sessions = activity.packageManager.packageInstaller.allSessions.map { it.appPackageName }
        assertEquals(listOf("p.A", "p.C"), sessions)
    }

    @Test
    fun pickWhileLoadingIsRefused() {
        start()
        runJob()
        shadowOf(Looper.getMainLooper()).idle()
        click(2)
        toast(R.string.app_cannot_checkable)
        assertEquals(icon(R.drawable.ic_uncheckbox), check(2))
        TvHost.idleUntil { installed(0) }
    }

    @Test
    fun permissionAnswer() {
        start()
        activity.onRequestPermissionsResult(1, arrayOf(), intArrayOf(PackageManager.PERMISSION_DENIED))
        toast(R.string.authorization_install_app_failed)
        assertFalse(jobScheduled())
        activity.onRequestPermissionsResult(1, arrayOf(), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(jobScheduled())
    }

    @Test
    fun remoteMovesFocusToTheButtonAndBackAndBackKeyScrollsToTheTop() {
        start()
        val button = activity.findViewById<View>(R.id.app_install_bt)!!
        item(1).requestFocusFromTouch()
        TvHost.pressKey(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(button.isFocused)
        TvHost.pressKey(activity, KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(grid.hasFocus())
        item(3).requestFocus()
        TvHost.pressKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(button.isFocused)
        item(3).requestFocus()
        assertEquals(3, grid.selectedPosition)
        TvHost.pressKey(activity, KeyEvent.KEYCODE_BACK)
        assertEquals(0, grid.selectedPosition)
    }
}
