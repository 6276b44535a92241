package com.lanbedex.selfserviceorder.bean

/**
 * Every property is nullable, so any field missing from the source data becomes null rather than
 * failing construction. Only productMoney has a default, 0.0, which applies when the argument is
 * omitted, not when null is passed explicitly. Fields typed Any? carry no declared structure, so
 * readers must check their runtime type.
 */
data class OrderBean(

    val availablePromotions: MutableList<PromotionBean>?,//该购物车可享受的优惠列表
    val canCancel: Boolean?,
    val canCopy: Boolean?,
    val canPay: Boolean?,//是否可支付
    val canReceiveOK: Boolean?,
    val canRefund: Boolean?,
    val canRefundMoney: Boolean?,
    val canViewShipping: Boolean?,
    val coupon: Any?,
    val creationTime: String?,//创建时间
    val discountDisparity: Double?,
    val freight: Double?,//邮费
    val id: String?,
    val invoiceContentDisplay: Any?,
    val invoiceContentId: Any?,
    val invoiceTitle: Any?,
    val items: List<ItemBean>?,//订单商品列表
    val no: String?,//订单号
    val paidAccountMoney: Double?,
    val paidMoney: Double?,//实际付款
    val payableMoney: Double?,
    val presentList: List<PresenterBean>?,
    val presentMoney: Double?,
    val presentQuantity: Double?,
    val productDealMoney: Double?,
    val productMoney: Double? = 0.0,
    val promotion: PromotionBean?,//订单促销（主）
    val promotionId: String?,
    val receiver: Any?,
    val receiverId: String?,
    val state: Int?,
    val stateDisplay: String?,//订单状态
    val taxDisparity: Double?,
    val tenantId: Int?,
    val totalMoney: Double?,//总金额
    val totalProductMoney: Double?,
    val totalQuantity: Double?,//总数量
    val unpaidMoney: Double?,
    val useCouponId: Any?,
    val virtualRefId: Any?,
    val virtualType: Any?
)
