/*
 * Runs three network requests for the settings screen and hands each reply to the attached view.
 * Each method takes the view from mView and returns without a request if none is attached. It then
 * composes the scheduler and global-error transformers onto the service call and subscribes an
 * observer. That observer passes its Disposable to the base presenter and shows loading, gives the
 * reply to one view setter, and shows success once the stream completes.
 */
package com.lanbedex.selfserviceorder.ui.activity.setting

import com.lanbedex.selfserviceorder.base.BasePresenter
import com.lanbedex.selfserviceorder.bean.InfoBean
import com.lanbedex.selfserviceorder.bean.TenantBean
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.utils.RxUtils
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class SettingPresenter : BasePresenter<SettingContract.View>(), SettingContract.Presenter {
    override fun changeDeviceName(json: String) {
        // The observer's callbacks use this captured view, not mView read again later.
        val reference = mView ?: return
        mApiService
            .changeDeviceName(json)
            .compose(RxUtils.schedulerTransformer())
            .compose(RxUtils.processGlobalError(reference))
            .subscribe(object : Observer<BaseEntity<Any>> {
                override fun onSubscribe(d: Disposable) {
                    // The Disposable goes to the base presenter's subscribe before loading is
                    // shown.
                    subscribe(d)
                    reference.showLoading()

                }

                // The whole BaseEntity is passed on, not just its result, so the view gets the
                // full reply.
                override fun onNext(t: BaseEntity<Any>) {
                    reference.setChangeDeviceName(t)
                }

                // Left empty, so an error here updates no view state; errors have already passed
                // through processGlobalError above.
                override fun onError(e: Throwable) {
                }

                // Runs only on completion, so a failed request never reaches showSuccess.
                override fun onComplete() {
                    reference.showSuccess()
                }

            })
    }

    /**
     * Same flow as changeDeviceName, but the reply carries a list of TenantBean.
     */
    override fun getLoginTenant(json: String) {
        val reference = mView ?: return
        mApiService
            .getLoginTenant(json)
            .compose(RxUtils.schedulerTransformer())
            .compose(RxUtils.processGlobalError(reference))
            .subscribe(object : Observer<BaseEntity<List<TenantBean>>> {
                override fun onSubscribe(d: Disposable) {
                    subscribe(d)
                    reference.showLoading()

                }

                override fun onNext(t: BaseEntity<List<TenantBean>>) {
                    reference.setLoginTenant(t)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    reference.showSuccess()
                }

            })
    }

    /**
     * Takes no request body; the reply carries an InfoBean for setPageContent.
     */
    override fun getPageContent() {
        val reference = mView ?: return
        mApiService
            .getPageContent()
            .compose(RxUtils.schedulerTransformer())
            .compose(RxUtils.processGlobalError(reference))
            .subscribe(object : Observer<BaseEntity<InfoBean>> {
                override fun onSubscribe(d: Disposable) {
                    subscribe(d)
                    reference.showLoading()
                }

                override fun onNext(t: BaseEntity<InfoBean>) {
                    reference.setPageContent(t)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    reference.showSuccess()
                }

            })

    }

}
