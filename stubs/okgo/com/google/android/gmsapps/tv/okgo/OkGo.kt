/*
 * Stand-in for the OkGo network library, which no registry serves: only the members this app
 * calls, on OkHttp.
 */
package com.google.android.gmsapps.tv.okgo

import android.app.Application
import okhttp3.OkHttpClient

class OkGo private constructor() {
    private var app: Application? = null
    val okHttpClient = OkHttpClient()

    fun init(app: Application): OkGo {
        this.app = app
        return this
    }

    companion object {
        private val INSTANCE = OkGo()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
