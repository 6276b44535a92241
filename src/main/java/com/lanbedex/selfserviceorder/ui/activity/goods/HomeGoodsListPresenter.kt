/*
 * Runs the two home-list requests on the shared API service and pushes each response to the
 * attached view. Both methods use the same pipeline. It applies the scheduler transformer, then
 * global error handling bound to the view. An observer then registers its disposable, shows
 * loading, forwards the result and calls showSuccess.
 */
package com.lanbedex.selfserviceorder.ui.activity.goods

import com.lanbedex.selfserviceorder.base.BasePresenter
import com.lanbedex.selfserviceorder.bean.CustomerBean
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.utils.RxUtils

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class HomeGoodsListPresenter : BasePresenter<HomeGoodsListContract.View>(),HomeGoodsListContract.Presenter {

    override fun getCustomerInfo(json: String) {
        // With no view attached nothing is requested; the view captured here is the one every
        // callback below reports to.
        mView?.let {
            mApiService.getCustomerInfo(json)
                .compose(RxUtils.schedulerTransformer())
                .compose(RxUtils.processGlobalError(it))
                .subscribe(object : Observer<BaseEntity<CustomerBean>>{
                    override fun onSubscribe(d: Disposable) {
                        // Registers the disposable with the base presenter as soon as the stream
                        // starts.
                        subscribe(d)
                        it.showLoading()
                    }

                    override fun onNext(t: BaseEntity<CustomerBean>) {
                        it.setCustomerInfo(t)
                    }

                    override fun onError(e: Throwable) {
                        // A failure also ends with showSuccess, the same call made on completion.
                        it.showSuccess()
                    }

                    override fun onComplete() {
                        it.showSuccess()
                    }

                })
        }
    }

    override fun getSankeInfo() {
        mView?.let {
            mApiService.getSankeInfo()
                    .compose(RxUtils.schedulerTransformer())
                    .compose(RxUtils.processGlobalError(it))
                    .subscribe(object : Observer<BaseEntity<CustomerBean>>{
                        override fun onSubscribe(d: Disposable) {
                            subscribe(d)
                            it.showLoading()
                        }

                        override fun onNext(t: BaseEntity<CustomerBean>) {
                            // Under RxJava's contract each emitted response reaches the view here
                            // before onComplete runs.
                            it.setSankeInfo(t)
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onComplete() {
                            it.showSuccess()
                        }

                    })
        }
    }
}
