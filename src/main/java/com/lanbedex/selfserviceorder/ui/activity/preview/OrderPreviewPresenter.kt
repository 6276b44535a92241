/*
 * Sends an order preview request built from a JSON string and passes the response to the attached
 * view. It uses the same pipeline as the other presenters: scheduler transformer, global error
 * handling bound to the view, loading shown on subscribe and showSuccess on completion.
 */
package com.lanbedex.selfserviceorder.ui.activity.preview

import com.lanbedex.selfserviceorder.base.BasePresenter
import com.lanbedex.selfserviceorder.bean.OrderPreviewBean
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.utils.RxUtils

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class OrderPreviewPresenter : BasePresenter<OrderPreviewContract.View>(), OrderPreviewContract.Presenter {

    override fun previewOrder(json: String) {
        // Nothing is requested while no view is attached.
        mView?.let {
            mApiService.previewOrder(json)
                .compose(RxUtils.schedulerTransformer())
                .compose(RxUtils.processGlobalError(it))
                .subscribe(object : Observer<BaseEntity<OrderPreviewBean>>{
                    override fun onSubscribe(d: Disposable) {
                        // Registers the disposable with the base presenter.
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
}
