package com.lanbedex.selfserviceorder.bean

/**
 * All fields are nullable; Quantity is a Double, so fractional quantities are representable.
 */
data class PresenterBean(
        var ProductId: String?,
        var Name: String?,
        var Quantity: Double?,
        var SubTitle: String?,
        var SalePrice: Double?,
        var CoverImage: String?,
        var IsCourse: Boolean?,
        var ItemId: String?)
