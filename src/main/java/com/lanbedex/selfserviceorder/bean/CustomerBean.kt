package com.lanbedex.selfserviceorder.bean

/**
 * IsSanKe is mutable and false by default, so it can be set after construction.
 */
data class CustomerBean(val AvatarUrl:String?,val CustomerId:String?,val NickName:String?,var IsSanKe: Boolean = false)
