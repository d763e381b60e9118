/*
 * Connects an IView to the GAppModel singleton. Requests from the UI for the app list, and for
 * adding or removing apps from the load set, go straight to the model. Model callbacks are
 * forwarded to the view as item indexes or flags. Once onDestroy nulls the view, any later
 * callbacks are ignored.
 */
package com.google.android.gmsapps.tv.presenter

import com.google.android.gmsapps.tv.model.GAppModel
import com.google.android.gmsapps.tv.model.bean.AppInfoBean
import com.google.android.gmsapps.tv.ui.IView

class AppDownloadPresenter(var mView: IView?) : GAppModel.AppModelCallback {

    init {
        // Registration happens in the constructor, so model events can reach this presenter before
        // getAppList is ever called.
        GAppModel.getInstance().registerAppModelCallback(this)
    }

    fun getAppList() {
        GAppModel.getInstance().getAppList()
    }

    fun addLoadAppInfo(appInfoBean: AppInfoBean) {
        GAppModel.getInstance().addLoadAppInfo(appInfoBean)
    }

    fun removeLoadAppInfo(appInfoBean: AppInfoBean) {
        GAppModel.getInstance().removeLoadAppInfo(appInfoBean)
    }


    override fun updateAppList(list: MutableList<AppInfoBean>) {
        mView?.updateAppList(list)
    }

    override fun installing(info: AppInfoBean) {
        // Only the item's index reaches the view, which uses it directly as an adapter position.
        mView?.loadingApp(info.index)
    }

    override fun installed(info: AppInfoBean) {
        mView?.installSuccess(info.index)
    }

    override fun loadingApps(load: Boolean) {
        mView?.loadingApps(load)
    }

    override fun appAllInstalled(isAllInstalled: Boolean, status: Int) {
        mView?.appAllInstalled(isAllInstalled, status)
    }

    override fun loadFailed(info: AppInfoBean?) {
        mView?.loadFailed(info)
    }

    fun onDestroy() {
        mView = null
    }
}
