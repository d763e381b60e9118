/*
 * Holds one nullable Context in a companion property, which stays null until something assigns it.
 */
package com.google.android.gmsapps.tv.utils

import android.content.Context

class ApplicationContext {
    companion object {
        var appContext: Context? = null
    }
}
