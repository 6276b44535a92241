/*
 * Fetches a topic's detail for the JSON request and hands the view only the reply's result. It
 * does nothing if no view is attached. Loading shows at subscription, and success shows only on
 * completion.
 */
package com.lanbedex.selfserviceorder.ui.activity.topic

import com.lanbedex.selfserviceorder.base.BasePresenter
import com.lanbedex.selfserviceorder.bean.TopicBean
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.utils.RxUtils
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class TopicPresenter : BasePresenter<TopicContract.View>(), TopicContract.Presenter {
    override fun getZhuantiDetail(json: String) {
        // The callbacks use this captured view, not mView read again later.
        val reference = mView ?: return
        mApiService
            .getZhuantiDetail(json)
            .compose(RxUtils.schedulerTransformer())
            .compose(RxUtils.processGlobalError(reference))
            .subscribe(object : Observer<BaseEntity<TopicBean>> {
                override fun onSubscribe(d: Disposable) {
                    subscribe(d)
                    reference.showLoading()
                }

                override fun onNext(t: BaseEntity<TopicBean>) {
                    // Only result is passed on, and the view's setter accepts null for it.
                    reference.setZhuantiDetail(t.result)
                }

                // Empty, so an error shows no success; handling is left to processGlobalError.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    reference.showSuccess()
                }

            })
    }

}
