/*
 * Shared keys, names and settings used across the app, mostly string constants for storing and
 * passing values. One mutable string and a storage path built at startup are the only non-constant
 * members.
 */
package com.lanbedex.selfserviceorder.application

import android.os.Environment

object Constant {

    /**
     * Mutable and global, so every reader sees whatever was written last; it starts empty.
     */
    var rawdata = ""

    const val CREATE_ORDER_BEAN = "CREATE_ORDER_BEAN"
    /** vip的卡号*/
    const val CUSTOMER_NO = "CustomerNo"
    const val CUSTOMER_ID = "CustomerId"
    const val WECHAT_PAY_ENABLE = "WECHAT_PAY_ENABLE"
    const val ALIPAY_ENABLE = "ALIPAY_ENABLE"
    const val IS_SANKE = "IsSanke"
    const val ORDER_ID = "OrderId"
    const val ITEMS = "Items"
    const val COUPON_ID = "CouponId"
    const val PAID_ACCOUNT_MONEY = "PaidAccountMoney"
    const val PROMOTION_ID = "PromotionId"
    const val ORDER_PREVIEW_PARAM: String = "ORDER_PREVIEW_PARAM"
    const val ORDER_PREVIEW_BEAN: String = "ORDER_PREVIEW_BEAN"
    const val PRODUCT_ITEM_LIST_JSON: String = "PRODUCT_ITEM_LIST_JSON"
    const val HOT_SALE_LIST_JSON: String = "HOT_SALE_LIST_JSON"
    const val API_KEY = "YOUR_API_KEY"
    const val SCAN_CODE = "ScanCode"
    const val MCH_ID = "YOUR_MCH_ID" //商户id
    const val WECHAT_APPID = "YOUR_WECHAT_APPID" //扫一扫的标识
    /**
     * Integer codes for the two payment channels; they are distinct so either can be told apart.
     */
    const val ALIPAY_TYPE: Int = 0x02
    const val WECHAT_TYPE: Int = 0x01
    const val NO_PROMOTION = "00000000-0000-0000-0000-000000000000"
    const val CRASH_FILE_NAME = "crash.txt"
    const val EXCEPTION = "EXCEPTION"
    const val APP_NAME = "/SelfOrder"
    const val DEVICE_ID = "DEVICE_ID"
    const val DEVICE_NAME = "DEVICE_NAME"
    const val TENANT_ID = "TENANT_ID"
    const val TENANT_NAME = "TENANT_NAME"
    const val USER_NAME = "USER_NAME"
    const val PASSWORD = "PASSWORD"
    const val SANKE_INFO_JSON = "SANKE_INFO_JSON"
    const val IMAGE_LIST = "IMAGE_LIST"
    const val CU_SALE_LIST_JSON = "CU_SALE_LIST_JSON"
    const val SCAN_QRCODE = "SCAN_QRCODE"
    const val VIDEO_URl = "VIDEO_URl"
    const val NICK_NAME = "NICK_NAME"
    const val VIDEO_TOTAL_SIZE = "VIDEO_TOTAL_SIZE"
    const val VIDEO_CURRENT_SIZE = "VIDEO_CURRENT_SIZE"
    const val SETTLE_TYPE = "settle_type"

    /**
     * Status strings for the stages of a long-running task: cancelled, failed, in progress or
     * done.
     */
    const val CANCEL = "CANCEL"
    const val FAIL = "FAIL"
    const val PROGRESS = "PROGRESS"
    const val SUCCESS = "SUCCESS"
    const val DB_NAME = "self_order.db"
    const val ID = "id"
    const val JSON = "JSON"
    const val CATE = "CATE"
    const val VIDEO_NAME = "video.mp4"

    @JvmStatic
    val PATH = "${Environment.getExternalStorageDirectory().path}$APP_NAME/"


}
