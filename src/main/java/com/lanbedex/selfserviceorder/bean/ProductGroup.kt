package com.lanbedex.selfserviceorder.bean

/**
 * fromPrice and toPrice are separate nullable values; nothing here enforces fromPrice not
 * exceeding toPrice.
 */
data class ProductGroup(
        val cateName: String?,
        val cateSubName: String?,
        val count: Int?,
        val coverImage: String?,
        val fromPrice: Double?,
        val isC: Boolean?,
        val isZ: Boolean?,
        val name: String?,
        val nameId: String?,
        val toPrice: Double?
)
