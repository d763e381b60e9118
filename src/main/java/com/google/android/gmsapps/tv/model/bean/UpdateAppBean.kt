/*
 * Holds a nullable list of AppInfoBean entries under the app property.
 */
package com.google.android.gmsapps.tv.model.bean

class UpdateAppBean {
    var app: List<AppInfoBean>? = null
}
