/*
 * Issues the preview and create-order requests for the preview result screen and routes each
 * response to its own view callback. Both methods share one pipeline: scheduler transformer, then
 * global error handling bound to the captured view. An observer registers its disposable with the
 * base presenter and shows loading on subscribe. It forwards the result in onNext and calls
 * showSuccess on completion.
 */
package com.lanbedex.selfserviceorder.ui.activity.previewresult

import com.lanbedex.selfserviceorder.base.BasePresenter
import com.lanbedex.selfserviceorder.bean.CreateOrderBean
import com.lanbedex.selfserviceorder.bean.OrderPreviewBean
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.utils.RxUtils

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class OrderPreviewResultPresenter : BasePresenter<OrderPreviewResultContract.View>(), OrderPreviewResultContract.Presenter {

    override fun previewOrder(json: String) {
        // This request matches OrderPreviewPresenter's; only the view it reports to differs.
        mView?.let {
            mApiService.previewOrder(json)
                .compose(RxUtils.schedulerTransformer())
                .compose(RxUtils.processGlobalError(it))
                .subscribe(object : Observer<BaseEntity<OrderPreviewBean>>{
                    override fun onSubscribe(d: Disposable) {
                        subscribe(d)
                        it.showLoading()
                    }

                    override fun onNext(t: BaseEntity<OrderPreviewBean>) {
                        it.setPreviewOrder(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                        it.showSuccess()
                    }

                })
        }
    }

    override fun createOrder(json: String) {
        // The view is captured once here, so every callback reports to the view attached when the
        // call was made; without one no order is created.
        mView?.let {
            mApiService.createOrder(json)
                .compose(RxUtils.schedulerTransformer())
                .compose(RxUtils.processGlobalError(it))
                .subscribe(object : Observer<BaseEntity<CreateOrderBean>>{
                    override fun onSubscribe(d: Disposable) {
                        subscribe(d)
                        it.showLoading()
                    }

                    override fun onNext(t: BaseEntity<CreateOrderBean>) {
                        // Each emitted CreateOrderBean response reaches setCreateOrder before
                        // onComplete runs.
                        it.setCreateOrder(t)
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
