package com.lanbedex.selfserviceorder.bean

/**
 * PayResult is the only non-nullable field here; construction always needs a value.
 */
data class PayResultBean(
        var payResult: String
)
