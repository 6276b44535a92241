package com.lanbedex.selfserviceorder.extenstion

import java.text.DecimalFormat

//保留两位小数
fun Double.keepToDecimals(): Double {
    val df = DecimalFormat("0.00")
    return df.format(this).toDouble()
}
