/*
 * Gloading adapter that reuses convertView when it is a GlobalLoadingStatusView and otherwise
 * builds one from the holder's context and retry task, then applies the status.
 */
package com.lanbedex.selfserviceorder.widget.loading

import android.view.View
import com.billy.android.loading.Gloading

/**
 * loading
 */

class LoadingAdapter : Gloading.Adapter {
    override fun getView(
        holder: Gloading.Holder?,
        convertView: View?,
        status: Int
    ): View {
        var view = convertView as? GlobalLoadingStatusView

        if (view == null) {
            view = GlobalLoadingStatusView(holder?.context, holder?.retryTask)
        }
        view.setStatus(status)
        return view
    }
}
