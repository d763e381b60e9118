/*
 * Keeps the address of the app list endpoint as a compile-time constant.
 */
package com.google.android.gmsapps.tv.utils

class Constant {
    companion object {
        const val UPDATE_APP_API = "https://apps.sample.example/api/v1/gms/getapps"
    }
}
