package com.google.android.gmsapps.tv.utils

import android.content.Context
import android.net.ConnectivityManager

object Utils {
    fun checkNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
