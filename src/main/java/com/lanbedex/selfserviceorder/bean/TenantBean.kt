package com.lanbedex.selfserviceorder.bean

/**
 * Fields typed Any? accept a value of any type or null, so readers must check the runtime type
 * before use. Equality and hashing cover all eighteen fields.
 */
data class TenantBean(
    val Address: Any?,
    val CompanyName: Any?,
    val ContactName: Any?,
    val ContactPhone: Any?,
    val CreationTime: String?,
    val Id: String?,
    val LastModificationTime: Any?,
    val Logo: Any?,
    val LogoInput: Any?,
    val Name: String?,
    val No: String?,
    val Remark: Any?,
    val State: Int?,
    val TenantAccountId: String?,
    val TenantAccountName: Any?,
    val TenantAccountState: Int?,
    val TenantId: Int?,
    val UseErp: Any?
)
