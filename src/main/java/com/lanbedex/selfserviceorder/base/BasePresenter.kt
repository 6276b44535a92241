/*
 * Holds the attached view and a CompositeDisposable, created lazily, so the RxJava subscriptions
 * registered through subscribe are cleared when the view detaches. ApiService is injected lazily
 * from Koin.
 */
package com.lanbedex.selfserviceorder.base

import com.lanbedex.selfserviceorder.net.ApiService
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.java.KoinJavaComponent

open class BasePresenter<V : IView> : IPresenter<V> {
    protected var mView: V? = null
    private var mCompositeDisposable: CompositeDisposable? = null

    protected val mApiService: ApiService  by KoinJavaComponent.inject(ApiService::class.java)


    override fun attachView(view: V) {
        mView = view

    }

    override fun detachView() {
        mView = null
        // clear disposes every added Disposable but keeps the container usable, so a later
        // attachView and subscribe still work.
        mCompositeDisposable?.clear()
    }


    override fun subscribe(disposable: Disposable) {
        // The container is created on the first subscribe, so detachView before any subscription
        // clears nothing.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable?.add(disposable)
    }


}
