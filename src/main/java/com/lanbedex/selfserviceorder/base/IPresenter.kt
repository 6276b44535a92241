package com.lanbedex.selfserviceorder.base

import io.reactivex.rxjava3.disposables.Disposable

/**
 * V is contravariant so a presenter for a general view can be attached to a more specific one.
 */
interface IPresenter<in V : IView> {

    /**
     * 绑定
     *
     * @param view
     */
    fun attachView(view: V)

    /**
     * 解绑
     *
     */
    fun detachView()

    /**
     * 绑定生命周期
     *
     * @param disposable
     */
    fun subscribe(disposable: Disposable)


}
