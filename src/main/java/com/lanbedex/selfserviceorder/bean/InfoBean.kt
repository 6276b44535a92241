package com.lanbedex.selfserviceorder.bean

/**
 * Every field is nullable, so a missing or null key still builds an instance and readers must
 * supply their own defaults. Field names keep their exact capitalised spelling because they match
 * the incoming keys by name.
 */
data class InfoBean (
    val AdImageList: List<ActionAndImageBean>?,
    val ApkDownloadUrl: String?,
    val AplipayEnabled: Boolean?,
    val CateList: List<Cate>?,
    val CurrentVersion: String?,
    val CuxiaoImageList: List<ActionAndImageBean>?,
    val NeedUpgrade: Boolean?,
    val ProductGroupList: List<ProductGroup>?,
    val ProductItemList: List<ProductItem>?,
    val RexiaoImageList: List<ActionAndImageBean>?,
    val SankeCustomerEnabled: Boolean?,
    val SankeCustomerId: String?,
    val ScanLoginEnabled: Boolean?,
    val ScanLoginImage: String?,
    val ScreenImageList: List<String>?,
    val ScreenVideoUrl: String?,
    val WeixinPayEnabled: Boolean?,
    val TemplateName: String?,
    val DeviceName: String?,
    val RexiaoMenuImage: String?,
    val CuxiaoMenuImage: String?
)
