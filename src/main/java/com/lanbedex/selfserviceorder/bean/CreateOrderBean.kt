/*
 * Serializable order result, with the payment flag and the amount kept as strings.
 */
package com.lanbedex.selfserviceorder.bean

import java.io.Serializable

data class CreateOrderBean(
    val orderId: String?,
    val orderNo: String?,
    val canPay: String?,
    val payableMoney: String?
): Serializable
