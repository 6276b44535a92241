/*
 * Holds one tenant record as a data class, so equality and copy compare every field, and each
 * field may be null.
 */
package com.lanbedex.selfserviceorder.bean

/**
 * Fields typed Any? accept values of any type, so readers must check or cast them before use.
 */
data class TenantBean(
    val address: Any?,
    val companyName: Any?,
    val contactName: Any?,
    val contactPhone: Any?,
    val creationTime: String?,
    val id: String?,
    val lastModificationTime: Any?,
    val logo: Any?,
    val logoInput: Any?,
    val name: String?,
    val no: String?,
    val remark: Any?,
    val state: Int?,
    val tenantAccountId: String?,
    val tenantAccountName: Any?,
    val tenantAccountState: Int?,
    val tenantId: Int?,
    val useErp: Any?
)
