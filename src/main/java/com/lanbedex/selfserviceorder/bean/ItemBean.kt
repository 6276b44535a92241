package com.lanbedex.selfserviceorder.bean

/**
 * quantity is a Double, so it can hold fractional amounts; every field is nullable, so callers
 * must handle absent values.
 */
data class ItemBean (
        val availablePromotions: List<PromotionBean>?,
        val canShaidan: Boolean?,
        val coverImage: String?,
        val currentPrice: Double?,
        val id: String?,
        val isCourse: Boolean?,
        val name: String?,
        val presentList: List<PresenterBean>?,
        val productId: String?,
        val promotion: PromotionBean?,
        val promotionId: String?,
        val quantity: Double?,
        val salePrice: Double?,
        val specDisplay: String?,
        val tenantId: Int?)
