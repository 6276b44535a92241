/*
 * Holds shared Rx transformers: one subscribes upstream on the io scheduler and delivers results
 * on the Android main thread. The other builds a GlobalErrorTransformer for BaseEntity streams
 * whose handlers report failures to the given IView.
 */
package com.lanbedex.selfserviceorder.utils

import com.lanbedex.selfserviceorder.base.IView
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.widget.rxweaver.core.GlobalErrorTransformer
import com.lanbedex.selfserviceorder.widget.rxweaver.retry.RetryConfig
import com.example.meikuapp.net.exception.Errors

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object RxUtils {
    fun <T> schedulerTransformer(): ObservableTransformer<T, T> {
        return ObservableTransformer<T, T> { upstream ->
            upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T : BaseEntity<*>> processGlobalError(
        view: IView
    ): GlobalErrorTransformer<T> {
        // The lambdas, in order, pass each item on unchanged, remap errors, pick a retry config
        // and report the error to the view.
        return GlobalErrorTransformer(
            { data: T -> Observable.just(data) },
            { error: Throwable ->
                if (error is ConnectException ||
                    error is SocketTimeoutException ||
                    error is UnknownHostException
                ) {
                    Observable.error(Errors.ConnectFailedException)
                } else {
                    Observable.error(error)
                }
            },
            { retrySupplierError: Throwable -> RetryConfig.none() },
            { error: Throwable ->
                when (error) {
                    is Errors.ConnectFailedException -> {
                        // Means roughly "please check whether the network is working".
                        val msg = "请检查网络是否异常"
                        view.showMsg(msg)
                        view.showError(error)
                    }
                    else -> {
                        // Other errors are printed and shown with their toString after a label
                        // meaning "other exception".
                        error.printStackTrace()
                        view.showMsg("其他异常:$error")
                        view.showError(error)
                    }
                }
            }
        )
    }
}
