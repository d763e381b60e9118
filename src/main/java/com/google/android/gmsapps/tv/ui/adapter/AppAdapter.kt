/*
 * Binds a list of AppInfoBean items into RecyclerView item views that show each app's icon, name,
 * version, install status and check mark. updateAppList supplies the list and redraws every row.
 * loadingApps sets a flag that the click handler reads. registerItemClickCallback stores the
 * listener that the click handler calls. Clicking an icon flips the item's isChecked only while
 * the flag is false, redraws that row, then reports the item and whether the toggle happened.
 */
package com.google.android.gmsapps.tv.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gmsapps.tv.R
import com.google.android.gmsapps.tv.databinding.AppItemBinding
import com.google.android.gmsapps.tv.model.bean.AppInfoBean

class AppAdapter : RecyclerView.Adapter<AppAdapter.AppViewHolder>() {
    /**
     * Null until updateAppList runs; until then getItemCount reports 0 and binding does nothing.
     */
    private var mAppList: List<AppInfoBean>? = null
    private var mCallback: ((AppInfoBean, Boolean) -> Unit)? = null
    /**
     * Set only through loadingApps; while true, icon clicks leave isChecked unchanged.
     */
    private var isLoading: Boolean = false

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppViewHolder {
        val binding = AppItemBinding.inflate(LayoutInflater.from(parent.context))
        return AppViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        mAppList?.get(position)?.let { appInfo ->
            val itemBinding = holder.binding
            // Stored because the click listener is created once in init, and it needs the position
            // this recycled view is bound to now.
            holder.mPosition = position
            Glide.with(itemBinding.appIconIv).load(appInfo.iconUrl)
                .into(itemBinding.appIconIv)
            itemBinding.appNameTv.text = appInfo.title
            itemBinding.appVersionTv.text = itemBinding.appVersionTv.context.resources.getString(
                R.string.app_version,
                appInfo.verName
            )
            // Hidden first because views are recycled, so a status other than 1 or 2 shows no
            // overlay; the progress bar and installed icon keep whatever visibility they last had.
            itemBinding.appStatusBgFl.visibility = View.GONE
            if (appInfo.appStatus == 1) {
                itemBinding.appStatusBgFl.visibility = View.VISIBLE
                itemBinding.appLoadingPb.visibility = View.GONE
                itemBinding.appInstalledIv.visibility = View.VISIBLE
            } else if (appInfo.appStatus == 2) {
                itemBinding.appStatusBgFl.visibility = View.VISIBLE
                itemBinding.appLoadingPb.visibility = View.VISIBLE
                itemBinding.appInstalledIv.visibility = View.GONE
            }
            if (appInfo.isForceInstall) {
                itemBinding.appCheckIv.setImageResource(R.drawable.ic_must_check)
                itemBinding.appIconIv.isFocusable = false
                itemBinding.itemView.isFocusable = false
            } else {
                // Rows at status 1 or 2 can't take focus, so the focus layout's left and right
                // scans pass over them.
                val isFocusable = appInfo.appStatus != 1 && appInfo.appStatus != 2
                itemBinding.appIconIv.isFocusable = isFocusable
                itemBinding.itemView.isFocusable = isFocusable
                Log.d(
                    "AppAdapterCallback", "appInfo.appStatus =  " + appInfo.appStatus +
                            "   position = " + position + "  appInfo.pkgNam = " + appInfo.pkgName
                            + " binding.appIconIv = " + itemBinding.appIconIv.isFocusable + " "
                )
                // The empty box shows only for an unchecked item at status 0; for example, an
                // unchecked item at status 1 still shows the checked image.
                itemBinding.appCheckIv.setImageResource(
                    if (!appInfo.isChecked && appInfo.appStatus == 0) R.drawable.ic_uncheckbox
                    else R.drawable.ic_checked
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return mAppList?.size ?: 0
    }


    fun updateAppList(appList: List<AppInfoBean>) {
        mAppList = appList
        notifyDataSetChanged()
    }

    fun loadingApps(loading: Boolean) {
        isLoading = loading
    }

    fun registerItemClickCallback(callback: (AppInfoBean, Boolean) -> Unit) {
        mCallback = callback
    }

    inner class AppViewHolder(val binding: AppItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var mPosition = 0
        init {
            binding.appIconIv.setOnClickListener {
                mAppList?.get(mPosition)?.let { appInfo ->
                    // The check state can only be toggled while no installation is running
                    if (!isLoading) {
                        appInfo.isChecked = !appInfo.isChecked
                        notifyItemChanged(mPosition)
                    }
                    // The callback runs even while loading, and the second argument tells the
                    // listener whether the toggle above took place.
                    mCallback?.invoke(appInfo, !isLoading)
                }
            }
        }
    }
}
