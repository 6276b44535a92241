/*
 * Loads page content for the banner screen. getPageContent does nothing when no view is attached.
 * Otherwise it sends the API call through the shared scheduler and global-error transformers,
 * registers the subscription, shows loading, passes each response to setPageContent and calls
 * showSuccess when the call completes.
 */
package com.lanbedex.selfserviceorder.ui.activity.banner

import com.lanbedex.selfserviceorder.base.BasePresenter
import com.lanbedex.selfserviceorder.bean.InfoBean
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.utils.RxUtils
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class BannerPresenter : BasePresenter<BannerContract.View>(), BannerContract.Presenter {


    override fun getPageContent() {
        // `it` is the view captured when the call starts, and every callback below reports to that
        // same view.
        mView?.let {
            mApiService.getPageContent()
                    .compose(RxUtils.schedulerTransformer())
                    .compose(RxUtils.processGlobalError(it))
                    .subscribe(object : Observer<BaseEntity<InfoBean>> {
                        override fun onSubscribe(d: Disposable) {
                            subscribe(d)
                            it.showLoading()
                        }

                        override fun onNext(t: BaseEntity<InfoBean>) {
                            it.setPageContent(t)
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
