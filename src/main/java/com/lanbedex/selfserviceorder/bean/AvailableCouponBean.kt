package com.lanbedex.selfserviceorder.bean

/**
 * Amount is a nullable Double, so a missing value must be checked before any arithmetic.
 */
data class AvailableCouponBean(
    var Title: String?,
    var Amount: Double?,
    var CategoryName: String?,
    var TimeDisplay: String?,
    var BeginTime: String?,
    var EndTime: String?,
    var Id: String?,
    var TenantId: Int?
)
