/*
 * Carries a command with its argument and argument display text, each nullable.
 */
package com.lanbedex.selfserviceorder.bean

data class ActionBean(val command: String?, val argument: String?, val argumentDisplay: String?)
