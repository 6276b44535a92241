package com.lanbedex.selfserviceorder.net

/**
 * camelCase field names; Gson's naming policy maps them to the capitalised server JSON keys.
 */
data class Error(val code: Int, val message: String, val details: String?, val validationErrors: Any?)
