package com.lanbedex.selfserviceorder.bean

/**
 * amount is a nullable Double, so a missing value must be checked before any arithmetic.
 */
data class AvailableCouponBean(
    var title: String?,
    var amount: Double?,
    var categoryName: String?,
    var timeDisplay: String?,
    var beginTime: String?,
    var endTime: String?,
    var id: String?,
    var tenantId: Int?
)
