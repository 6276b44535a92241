package com.lanbedex.selfserviceorder.net

/**
 * All fields are nullable because Gson may leave any of them absent; check success and error
 * before result.
 */
data class BaseEntity<T>(val result: T?, val error: Error?, val success: Boolean?)
