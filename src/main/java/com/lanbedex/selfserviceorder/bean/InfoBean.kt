package com.lanbedex.selfserviceorder.bean

/**
 * Every field is nullable, so a missing or null key still builds an instance and readers must
 * supply their own defaults. Field names are camelCase; the naming policy maps them to the
 * capitalised incoming keys.
 */
data class InfoBean (
    val adImageList: List<ActionAndImageBean>?,
    val apkDownloadUrl: String?,
    val aplipayEnabled: Boolean?,
    val cateList: List<Cate>?,
    val currentVersion: String?,
    val cuxiaoImageList: List<ActionAndImageBean>?,
    val needUpgrade: Boolean?,
    val productGroupList: List<ProductGroup>?,
    val productItemList: List<ProductItem>?,
    val rexiaoImageList: List<ActionAndImageBean>?,
    val sankeCustomerEnabled: Boolean?,
    val sankeCustomerId: String?,
    val scanLoginEnabled: Boolean?,
    val scanLoginImage: String?,
    val screenImageList: List<String>?,
    val screenVideoUrl: String?,
    val weixinPayEnabled: Boolean?,
    val templateName: String?,
    val deviceName: String?,
    val rexiaoMenuImage: String?,
    val cuxiaoMenuImage: String?
)
