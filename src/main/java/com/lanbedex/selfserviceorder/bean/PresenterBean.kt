package com.lanbedex.selfserviceorder.bean

/**
 * All fields are nullable; quantity is a Double, so fractional quantities are representable.
 */
data class PresenterBean(
        var productId: String?,
        var name: String?,
        var quantity: Double?,
        var subTitle: String?,
        var salePrice: Double?,
        var coverImage: String?,
        var isCourse: Boolean?,
        var itemId: String?)
