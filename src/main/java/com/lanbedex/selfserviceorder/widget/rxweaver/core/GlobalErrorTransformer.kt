package com.lanbedex.selfserviceorder.widget.rxweaver.core

import com.lanbedex.selfserviceorder.widget.rxweaver.retry.RetryConfig
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import java.util.concurrent.TimeUnit

/**
 * Applies the app-wide handling to a request: each item is mapped by [onNextInterceptor], an error
 * is mapped by [onErrorResume], retried as [retryConfigProvider] says, and the final error is
 * passed to [onErrorConsumer] before it reaches the subscriber.
 */
class GlobalErrorTransformer<T : Any>(
    private val onNextInterceptor: (T) -> Observable<T>,
    private val onErrorResume: (Throwable) -> Observable<T>,
    private val retryConfigProvider: (Throwable) -> RetryConfig,
    private val onErrorConsumer: (Throwable) -> Unit
) : ObservableTransformer<T, T> {

    /**
     * onErrorResumeNext comes before retryWhen, so only errors that come out of onErrorResume are
     * retried. A retry subscribes to the whole request again.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream
            .flatMap { onNextInterceptor(it) }
            .onErrorResumeNext { onErrorResume(it) }
            .retryWhen { errors ->
                // Counted per subscription, so every request starts with no retries used.
                var retries = 0
                errors.flatMap { error ->
                    val config = retryConfigProvider(error)
                    // With maxRetries 2, the first two errors wait and resubscribe and the third
                    // ends the stream. The config is read for each error, but all errors share one
                    // count.
                    if (++retries <= config.maxRetries) {
                        Observable.timer(config.delayMillis, TimeUnit.MILLISECONDS)
                    } else {
                        Observable.error<Long>(error)
                    }
                }
            }
            .doOnError { onErrorConsumer(it) }
}
