package com.lanbedex.selfserviceorder.bean

/**
 * Every property is nullable, so any field missing from the source data becomes null rather than
 * failing construction. Only ProductMoney has a default, 0.0, which applies when the argument is
 * omitted, not when null is passed explicitly. Fields typed Any? carry no declared structure, so
 * readers must check their runtime type.
 */
data class OrderBean(

    val AvailablePromotions: List<PromotionBean>?,//该购物车可享受的优惠列表
    val CanCancel: Boolean?,
    val CanCopy: Boolean?,
    val CanPay: Boolean?,//是否可支付
    val CanReceiveOK: Boolean?,
    val CanRefund: Boolean?,
    val CanRefundMoney: Boolean?,
    val CanViewShipping: Boolean?,
    val Coupon: Any?,
    val CreationTime: String?,//创建时间
    val DiscountDisparity: Double?,
    val Freight: Double?,//邮费
    val Id: String?,
    val InvoiceContentDisplay: Any?,
    val InvoiceContentId: Any?,
    val InvoiceTitle: Any?,
    val Items: List<ItemBean>?,//订单商品列表
    val No: String?,//订单号
    val PaidAccountMoney: Double?,
    val PaidMoney: Double?,//实际付款
    val PayableMoney: Double?,
    val PresentList: List<PresenterBean>?,
    val PresentMoney: Double?,
    val PresentQuantity: Double?,
    val ProductDealMoney: Double?,
    val ProductMoney: Double? = 0.0,
    val Promotion: PromotionBean?,//订单促销（主）
    val PromotionId: String?,
    val Receiver: Any?,
    val ReceiverId: String?,
    val State: Int?,
    val StateDisplay: String?,//订单状态
    val TaxDisparity: Double?,
    val TenantId: Int?,
    val TotalMoney: Double?,//总金额
    val TotalProductMoney: Double?,
    val TotalQuantity: Double?,//总数量
    val UnpaidMoney: Double?,
    val UseCouponId: Any?,
    val VirtualRefId: Any?,
    val VirtualType: Any?
)
