/*
 * Serializable record of a payment result: item name, quantity and price.
 */
package com.lanbedex.selfserviceorder.event

import java.io.Serializable

data class PayResultEvent(
    var intentName: String,
    var quantity: Int,
    var price: Double
) : Serializable
