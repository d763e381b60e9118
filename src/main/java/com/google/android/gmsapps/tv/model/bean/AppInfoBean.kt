package com.google.android.gmsapps.tv.model.bean

/**
 * One app of the server's list. appStatus: 0 default, 1 installed, 2 loading; index is the item's
 * position in the list.
 */
class AppInfoBean {
    var title: String? = null
    var verName: String? = null
    var iconUrl: String? = null
    var apkUrl: String? = null
    var pkgName: String? = null
    var isForceInstall = false
    var isChecked = false
    var appStatus = 0
    var index = 0
}
