package com.lanbedex.selfserviceorder.net

/**
 * Field names match the server JSON keys, which Gson maps by name.
 */
data class Error(val code: Int, val message: String, val details: String?, val validationErrors: Any?)
