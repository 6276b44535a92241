package com.lanbedex.selfserviceorder.net

/**
 * All fields are nullable because Gson may leave any of them absent; check Success and Error
 * before Result.
 */
data class BaseEntity<T>(val result: T?, val error: Error?, val success: Boolean?)
