/*
 * A status view for the Gloading library. It inflates a text-and-image layout, and for each status
 * code it sets the label, the background colour and the visibility. A lazily built KProgressHUD
 * spinner is shown for loading and dismissed for every other handled status. After a failure,
 * clicking the view runs the retry Runnable passed in.
 */
package com.lanbedex.selfserviceorder.widget.loading

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.billy.android.loading.Gloading
import com.lanbedex.selfserviceorder.R
import com.kaopiz.kprogresshud.KProgressHUD

/**
 * 全局loading
 */
class GlobalLoadingStatusView(private var mContext: Context?, private var retryTask: Runnable?) : LinearLayout(mContext), View.OnClickListener {
    private val mTextView: TextView
    private val mImageView: ImageView
    /**
     * Every handled branch calls show or dismiss, so the HUD is created by the first setStatus
     * call with a handled code.
     */
    private val loadingView: KProgressHUD by lazy {
        KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("加载中...")
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_global_loading_status, this, true)
        mTextView = inflate.findViewById(R.id.text)
        mImageView = inflate.findViewById(R.id.image)

    }

    @SuppressLint("SwitchIntDef")
    fun setStatus(status: Int) {
        // These defaults apply to a code no branch matches: transparent background, str_none text,
        // view visible, HUD untouched.
        var color = ContextCompat.getColor(context, R.color.transparent)
        var hiding = false
        var strId = R.string.str_none
        when (status) {
            Gloading.STATUS_LOADING -> {
                strId = R.string.loading
                color = ContextCompat.getColor(context, R.color.transparent)

                // The view itself goes GONE, so only the HUD spinner shows while loading.
                hiding = true

                loadingView.show()
            }
            Gloading.STATUS_LOAD_SUCCESS -> {
                //load success
                color = ContextCompat.getColor(context, R.color.transparent)

                hiding = true

                loadingView.dismiss()
            }
            Gloading.STATUS_LOAD_FAILED -> {
                //show failed, click to retry
                color = ContextCompat.getColor(context, R.color.white)
                strId = R.string.load_failed

                hiding = false

                loadingView.dismiss()

                // This branch is the only one that registers the click handler that runs
                // retryTask.
                setOnClickListener(this)
            }
            Gloading.STATUS_EMPTY_DATA -> {
                color = ContextCompat.getColor(context, R.color.white)
                strId = R.string.empty

                hiding = true

                loadingView.dismiss()

            }
        }
        mTextView.setText(strId)
        setBackgroundColor(color)
        // The view is left visible only for the failed status and for unmatched codes.
        visibility = if (hiding) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View) {
        // A null retryTask makes the click do nothing.
        retryTask?.run()
    }
}
