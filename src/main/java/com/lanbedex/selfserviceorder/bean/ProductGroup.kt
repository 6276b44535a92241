package com.lanbedex.selfserviceorder.bean

/**
 * FromPrice and ToPrice are separate nullable values; nothing here enforces FromPrice not
 * exceeding ToPrice.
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
