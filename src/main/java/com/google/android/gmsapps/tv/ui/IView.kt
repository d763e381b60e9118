package com.google.android.gmsapps.tv.ui

import com.google.android.gmsapps.tv.model.bean.AppInfoBean

interface IView {
    fun updateAppList(list: MutableList<AppInfoBean>)
    fun loadingApp(position: Int)
    fun installSuccess(position: Int)
    fun loadingApps(isLoading: Boolean)
    fun appAllInstalled(isAllInstalled: Boolean, status: Int)
    fun loadFailed(info: AppInfoBean?)
}
