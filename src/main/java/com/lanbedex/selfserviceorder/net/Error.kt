package com.lanbedex.selfserviceorder.net

/**
 * Field names match the server JSON keys, which Gson maps by name.
 */
data class Error(val Code: Int, val Message: String, val Details: String?, val ValidationErrors: Any?)
