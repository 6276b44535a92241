/*
 * Asks for external-storage write permission as soon as the view is set up, then routes the app
 * onward. If it is granted, a three-second timer fires a navigation to the banner route through
 * ARouter and the splash closes. If it is denied, a toast asks for the permission and the activity
 * closes; when no rationale would be shown, the system app details page is opened as well. Both
 * the permission stream and the timer are bound to this activity's lifecycle through AutoDispose,
 * so a pending navigation is dropped if the activity is destroyed first.
 */
package com.lanbedex.selfserviceorder.ui.activity

import android.Manifest
import android.view.View

import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.lanbedex.selfserviceorder.base.BaseActivity
import com.lanbedex.selfserviceorder.extenstion.showSystemAppDetailsPage
import com.lanbedex.selfserviceorder.extenstion.toast
import com.lanbedex.selfserviceorder.ui.CommonContract
import com.lanbedex.selfserviceorder.ui.CommonPresenter
import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions

import io.reactivex.rxjava3.core.Observable

import java.util.concurrent.TimeUnit

/**
 * 闪屏页
 */
class SplashActivity : BaseActivity<CommonContract.View, CommonPresenter>(), CommonContract.View {

    // No layout of its own
    override fun getLayoutId(): Int = EMPTY_LAYOUT

    override fun initPresenter(): CommonPresenter {
        return CommonPresenter()
    }

    override fun initToolBar(): View? = null

    override fun initView() {
        applyPermissions()
    }

    override fun getData() {

    }


    /**
     * requestEachCombined merges the outcome into one Permission, so exactly one branch below runs
     * per request.
     */
    private fun applyPermissions() {
        RxPermissions(this)
            .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .to(AutoDispose.autoDisposable<Permission>(AndroidLifecycleScopeProvider.from(this@SplashActivity)))
            .subscribe { permission ->
                when {
                    permission.granted -> {

                        Observable.timer(3, TimeUnit.SECONDS)
                            .to(AutoDispose.autoDisposable<Long>(AndroidLifecycleScopeProvider.from(this)))
                            .subscribe {
                                ARouter.getInstance()
                                    .build("/ui/activity/banner/BannerActivity")
                                    .navigation()
                                // Finishing after navigation keeps the splash screen out of the
                                // back stack.
                                finish()
                            }

                    }

                    // Denied while a rationale could still be shown, so the user could be asked
                    // again later; the activity just closes.
                    permission.shouldShowRequestPermissionRationale -> {
                        this.toast("请授予所有权限")
                        finish()
                    }

                    else -> {
                        this.toast("请授予所有权限")
                        finish()
                        // Runs after finish(), which does not stop this block, so the settings
                        // page still opens where the user can grant the permission.
                        this.showSystemAppDetailsPage()
                    }
                }

            }


    }


}
