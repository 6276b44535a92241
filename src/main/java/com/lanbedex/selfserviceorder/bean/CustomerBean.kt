package com.lanbedex.selfserviceorder.bean

/**
 * isSanKe is mutable and false by default, so it can be set after construction.
 */
data class CustomerBean(val avatarUrl:String?,val customerId:String?,val nickName:String?,var isSanKe: Boolean = false)
