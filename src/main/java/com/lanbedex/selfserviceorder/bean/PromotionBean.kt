package com.lanbedex.selfserviceorder.bean

/**
 * icon defaults to -1 when not supplied. Only Id, IsC, IsZ and Name are nullable.
 */
data class PromotionBean(
    val Id: String?,
    val IsC: Boolean?, //是否是积分兑换
    val IsZ: Boolean?, //是否是赠送
    val Name: String?,
    val icon: Int = -1
)
