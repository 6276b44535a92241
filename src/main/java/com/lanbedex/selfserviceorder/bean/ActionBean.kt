package com.lanbedex.selfserviceorder.bean

/**
 * Every field is nullable, so callers have to handle a missing Command.
 */
data class ActionBean(val Command: String?, val Argument: String?, val ArgumentDisplay: String?)
