package com.lanbedex.selfserviceorder.entity

/**
 * PromotionId is null when the product has no promotion applied.
 */
data class OrderPreviewEntity(
        var ProductId: String,
        var Quantity: Int,
        var PromotionId: String?
)
