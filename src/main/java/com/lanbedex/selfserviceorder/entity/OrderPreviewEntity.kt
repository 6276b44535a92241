package com.lanbedex.selfserviceorder.entity

/**
 * promotionId is null when the product has no promotion applied.
 */
data class OrderPreviewEntity(
        var productId: String,
        var quantity: Int,
        var promotionId: String?
)
