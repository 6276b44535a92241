/*
 * Sends the JSON payment body to mApiService, to the WeChat or Alipay endpoint, and hands the
 * response to the matching view callback. A request starts only if a view is attached, and that
 * captured view receives every callback. The disposable is passed to the base class's subscribe
 * before the spinner shows. onNext delivers the entity unchanged, and both error and completion
 * hide the spinner through showSuccess.
 */
package com.lanbedex.selfserviceorder.ui.activity.qrcode

import com.lanbedex.selfserviceorder.base.BasePresenter
import com.lanbedex.selfserviceorder.bean.PayResultBean
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.utils.RxUtils
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class QrcodePresenter : BasePresenter<QrcodeContract.View>(), QrcodeContract.Presenter {
    override fun payOrderWeixin(json: String) {
        // With no view attached, the API method is not called at all.
        mView?.let { view ->
            mApiService.payOrderWeixin(json)
                    .compose(RxUtils.schedulerTransformer())
                    .compose(RxUtils.processGlobalError(view))
                    .subscribe(object : Observer<BaseEntity<PayResultBean>> {
                        override fun onSubscribe(d: Disposable) {
                            subscribe(d)
                            // onSubscribe runs before any emission, so the spinner shows before a
                            // result can arrive.
                            view.showLoading()
                        }

                        override fun onNext(t: BaseEntity<PayResultBean>) {
                            // The success flag and result are read by the view, not here.
                            view.setPayOrderWeixin(t)
                        }

                        // processGlobalError shows the error; here the spinner is dismissed.
                        override fun onError(e: Throwable) = view.showSuccess()
                        override fun onComplete() {
                            // Hides the spinner on completion, after the result has already been
                            // delivered.
                            view.showSuccess()
                        }

                    })
        }
    }

    override fun payOrderAlipay(json: String) {
        // Same pipeline as payOrderWeixin; only the endpoint and the view callback differ.
        mView?.let { view ->
            mApiService.payOrderAlipay(json)
                    .compose(RxUtils.schedulerTransformer())
                    .compose(RxUtils.processGlobalError(view))
                    .subscribe(object : Observer<BaseEntity<PayResultBean>> {
                        override fun onSubscribe(d: Disposable) {
                            subscribe(d)
                            view.showLoading()
                        }

                        override fun onNext(t: BaseEntity<PayResultBean>) {
                            view.setPayOrderAlipay(t)
                        }


                        // The spinner is dismissed on error as well, since onComplete will not
                        // follow.
                        override fun onError(e: Throwable) = view.showSuccess()
                        override fun onComplete() {
                            view.showSuccess()
                        }

                    })
        }
    }


}
