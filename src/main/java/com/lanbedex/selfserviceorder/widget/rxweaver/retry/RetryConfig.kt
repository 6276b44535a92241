package com.lanbedex.selfserviceorder.widget.rxweaver.retry

/**
 * How often a failed stream is subscribed again, and how long to wait before each try.
 */
data class RetryConfig(
    val maxRetries: Int = 0,
    val delayMillis: Long = 0
) {
    /**
     * A negative maxRetries also retries nothing, because the first error already exceeds it.
     */
    companion object {
        /**
         * Retries nothing: the error goes straight on.
         */
        @JvmStatic
        fun none() = RetryConfig()
    }
}
