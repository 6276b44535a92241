package com.lanbedex.selfserviceorder.bean

/**
 * payResult is the only non-nullable field here; construction always needs a value.
 */
data class PayResultBean(
        var payResult: String
)
