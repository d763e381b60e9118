package com.google.android.gmsapps.tv.appupdate

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.util.Log

import com.google.android.gmsapps.tv.model.GAppModel

class UpdateGppService : JobService() {
    companion object {
        const val TAG = "UpdateAppService"
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand ->" + flags)
        return START_NOT_STICKY
    }

    /**
     * Returning true tells the scheduler work may still be running after this returns. The job is
     * finished once the model has gone through its load set.
     */
    override fun onStartJob(params: JobParameters?): Boolean {
        Log.d(TAG, "onStartJob ->" + GAppModel.getInstance())
        GAppModel.getInstance().loadApp { jobFinished(params, false) }
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        return false
    }
}
