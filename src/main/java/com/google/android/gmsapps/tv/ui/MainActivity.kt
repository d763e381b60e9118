/*
 * Shows the installable apps in a leanback grid and starts installing them through a scheduled
 * job. The presenter created in onCreate asks the model for the list and relays model events back
 * through the IView methods, which refresh adapter items by index. Item clicks add apps to, or
 * remove them from, the model's load set. The install button schedules UpdateGppService, guarded
 * by isAllInstalled and by a two-second lock kept in isClickable and mHandler. The model's loading
 * state overrides that lock until loading ends.
 */
package com.google.android.gmsapps.tv.ui

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.leanback.widget.BaseGridView

import com.google.android.gmsapps.tv.R
import com.google.android.gmsapps.tv.appupdate.UpdateGppService
import com.google.android.gmsapps.tv.databinding.ActivityMainBinding
import com.google.android.gmsapps.tv.model.bean.AppInfoBean
import com.google.android.gmsapps.tv.presenter.AppDownloadPresenter
import com.google.android.gmsapps.tv.ui.adapter.AppAdapter
import com.google.android.gmsapps.tv.utils.Utils

class MainActivity : AppCompatActivity(), IView {
    /**
     * Checked only in onRequestPermissionsResult; a result carrying any other code falls through
     * to the failure toast.
     */
    private val REQUEST_CODE = 1
    private lateinit var binding: ActivityMainBinding
    private var mAppAdapter: AppAdapter? = null
    private var mPresenter: AppDownloadPresenter? = null
    /**
     * Set only by appAllInstalled with status 1; while true, the install button just shows a
     * toast.
     */
    private var isAllInstalled = false
    /**
     * False during the two-second lock after a press, and for as long as the model reports
     * loading.
     */
    private var isClickable = true
    // Re-enables the install button once the click delay has passed.
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            isClickable = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mAppAdapter = AppAdapter()
        binding.appGridView.adapter = mAppAdapter
        // Converts the dimension resource from pixels as a float to an int spacing value,
        // truncating any fraction.
        binding.appGridView.setItemSpacing(resources.getDimension(R.dimen.dp_36).toInt())
        binding.appGridView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
        binding.appGridView.setColumnWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.appGridView.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_PAGE)
        mPresenter = AppDownloadPresenter(this@MainActivity)
        Log.d("MainActivity", "onCreate ------> ")
        // The list arrives later through updateAppList; the grid stays empty until then.
        mPresenter?.getAppList()
        initListener()
    }

    private fun initListener() {
        binding.appInstallBt.setOnClickListener {
            if (isAllInstalled) {
                Toast.makeText(this@MainActivity, R.string.all_apps_installed, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Example: a press at 0 s clears the flag and queues the unlock for 2 s; a second
            // press at 1 s only shows a toast; a press at 2.5 s schedules the job again.
            if (isClickable) {
                isClickable = false
                mHandler.sendEmptyMessageDelayed(0, 2000)
                requestLoadAPP()
            } else {
                Toast.makeText(this@MainActivity, R.string.app_cannot_checkable, Toast.LENGTH_SHORT).show()
            }
        }
        // The adapter decides checkable and updates isChecked; here the new checked state is
        // mirrored into the model's load set.
        mAppAdapter?.registerItemClickCallback { appInfoBean, checkable ->
            if (checkable) {
                if (appInfoBean.isChecked) {
                    mPresenter?.addLoadAppInfo(appInfoBean)
                } else {
                    mPresenter?.removeLoadAppInfo(appInfoBean)
                }
            } else {
                Toast.makeText(this@MainActivity, R.string.app_cannot_checkable, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun requestLoadAPP() {
        val jobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val componentName = ComponentName(this, UpdateGppService::class.java)
        // Job id 1 is fixed, so scheduling again replaces any pending job with the same id instead
        // of queueing a second one.
        val jobInfo = JobInfo.Builder(1, componentName).build()
        jobScheduler.schedule(jobInfo)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Succeeds only when the code matches and the first grant is present and granted; an empty
        // result, such as a cancelled request, counts as failure.
        if (requestCode == REQUEST_CODE && grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLoadAPP()
        } else {
            Toast.makeText(this, R.string.authorization_install_app_failed, Toast.LENGTH_SHORT).show()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the warning reappears each time the user returns while
        // offline.
        if (!Utils.checkNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        // The pending unlock may fire while the activity is stopped, so a press made just before
        // leaving doesn't lock the button for good; it is dropped here, not on stop.
        mHandler.removeMessages(0)
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    override fun updateAppList(list: MutableList<AppInfoBean>) {
        mAppAdapter?.updateAppList(list)
    }

    override fun loadingApp(position: Int) {
        mAppAdapter?.notifyItemChanged(position)
    }

    override fun installSuccess(position: Int) {
        mAppAdapter?.notifyItemChanged(position)
    }

    override fun loadingApps(isLoading: Boolean) {
        // Dropping the pending unlock keeps the timer from re-enabling the button in the middle of
        // a load; the button unlocks only when loading becomes false.
        mHandler.removeMessages(0)
        isClickable = !isLoading
        mAppAdapter?.loadingApps(isLoading)
    }

    override fun appAllInstalled(isAllInstalled: Boolean, status: Int) {
        // The field changes only for status 1, but focusability follows the argument for every
        // status, so the two can differ.
        if (status == 1) this.isAllInstalled  = isAllInstalled
        binding.appGridView.isFocusable = !isAllInstalled
    }

    override fun loadFailed(info: AppInfoBean?) {
        if (info != null) {
            // Resets the item's appStatus to 0 before redrawing it, so the failed item no longer
            // shows its in-progress state.
            info.appStatus = 0
            mAppAdapter?.notifyItemChanged(info.index)
        }
        // The failure toast is shown even when info is null and no item can be redrawn.
        Toast.makeText(this@MainActivity, R.string.download_failed, Toast.LENGTH_SHORT).show()
    }
}
