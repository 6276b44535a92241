package com.lanbedex.selfserviceorder.bean

/**
 * FromPrice and ToPrice are separate nullable values; nothing here enforces FromPrice not
 * exceeding ToPrice.
 */
data class ProductGroup(
        val CateName: String?,
        val CateSubName: String?,
        val Count: Int?,
        val CoverImage: String?,
        val FromPrice: Double?,
        val IsC: Boolean?,
        val IsZ: Boolean?,
        val Name: String?,
        val NameId: String?,
        val ToPrice: Double?
)
