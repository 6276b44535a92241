package com.lanbedex.selfserviceorder.bean

/**
 * icon defaults to -1 when not supplied. Only id, isC, isZ and name are nullable.
 */
data class PromotionBean(
    val id: String?,
    val isC: Boolean?, //是否是积分兑换
    val isZ: Boolean?, //是否是赠送
    val name: String?,
    val icon: Int = -1
)
