/*
 * Application entry point: initializes the OkGo client with this Application and keeps the
 * application context in ApplicationContext for later lookups.
 */
package com.google.android.gmsapps.tv

import android.app.Application

import com.google.android.gmsapps.tv.okgo.OkGo
import com.google.android.gmsapps.tv.utils.ApplicationContext

class CommonApp : Application() {
    override fun onCreate() {
        super.onCreate()
        OkGo.getInstance().init(this)
        ApplicationContext.appContext = applicationContext
    }
}
