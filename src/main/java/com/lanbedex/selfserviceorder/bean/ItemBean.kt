package com.lanbedex.selfserviceorder.bean

/**
 * Quantity is a Double, so it can hold fractional amounts; every field is nullable, so callers
 * must handle absent values.
 */
data class ItemBean (
        val AvailablePromotions: List<PromotionBean>?,
        val CanShaidan: Boolean?,
        val CoverImage: String?,
        val CurrentPrice: Double?,
        val Id: String?,
        val IsCourse: Boolean?,
        val Name: String?,
        val PresentList: List<PresenterBean>?,
        val ProductId: String?,
        val Promotion: PromotionBean?,
        val PromotionId: String?,
        val Quantity: Double?,
        val SalePrice: Double?,
        val SpecDisplay: String?,
        val TenantId: Int?)
