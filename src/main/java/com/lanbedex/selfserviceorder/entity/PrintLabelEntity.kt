/*
 * Plain mutable holder for the data of one printed order label: order number, nickname, tenant
 * name, time string, items, four money amounts and a count.
 */
package com.lanbedex.selfserviceorder.entity

import com.lanbedex.selfserviceorder.bean.ItemBean

class PrintLabelEntity(var orderNum: String, var nickName: String,
                       var tenantName: String, var time: String,
                       var items: List<ItemBean>,
                       var productMoney: Double, var discountDisparity: Double,
                       var paidAccountMoney: Double, var payableMoney: Double, var count: Int) {
}
