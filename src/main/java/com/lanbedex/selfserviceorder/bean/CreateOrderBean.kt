package com.lanbedex.selfserviceorder.bean

import java.io.Serializable

/**
 * Serializable, so it can be placed in an Intent extra. The money fields arrive as strings.
 */
data class CreateOrderBean(
    val OrderId: String?,
    val OrderNo: String?,
    val CanPay: String?,
    val PayableMoney: String?
): Serializable
