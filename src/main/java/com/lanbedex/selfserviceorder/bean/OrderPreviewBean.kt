/*
 * Serializable, all-nullable holder pairing available coupons and account money with an order.
 */
package com.lanbedex.selfserviceorder.bean

import java.io.Serializable

data class OrderPreviewBean(
     val availableCouponList: List<AvailableCouponBean>?,
     val currentAccountMoney: Double?,
     val order: OrderBean?
) : Serializable
