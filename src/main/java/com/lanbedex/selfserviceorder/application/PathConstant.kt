/*
 * Holds the route path strings used for navigation. ARouter matches a path exactly, so each
 * constant must equal the path declared on its target. By default, ARouter takes the first segment
 * as the route group. Screens here all fall in group "ui".
 */
package com.lanbedex.selfserviceorder.application

object PathConstant {
const val SETTING_ACTIVITY = "/ui/activity/setting/SettingActivity"

const val SALE_GOODS_FRAGMENT = "/ui/fragment/firstcategory/SaleGoodsFragment"

const val HOT_SALE_GOODS_FRAGMENT = "/ui/fragment/firstcategory/HotSaleGoodsFragment"

const val SPLASH_ACTIVITY = "/ui/activity/SplashActivity"

const val GOODS_LIST_FRAGMENT="/ui/fragment/secondcategory/GoodsListFragment"

const val GOODS_SETTLE_ACTIVITY="/ui/activity/settle/GoodsSettleActivity"

const val ORDER_PREVIEW_ACTIVITY="/ui/activity/preview/OrderPreviewActivity"

const val ORDER_PREVIEW_RESULT_ACTIVITY="/ui/activity/previewresult/OrderPreviewResultActivity"

const val QRCODE_ACTIVITY="/ui/activity/qrcode/QrcodeActivity"

const val SETTLE_TYPE_ACTIVITY="/ui/activity/qrcode/SettleTypeActivity"

const val HOME_GOODS_LIST_ACTIVITY="/ui/activity/goods/HomeGoodsListActivity"

const val BANNER_ACTIVITY="/ui/activity/banner/BannerActivity"

const val TOPIC_ACTIVITY="/ui/activity/topicdetail/TopicDetailActivity"

/**
 * This path starts with "/app", so it belongs to group "app" rather than "ui".
 */
const val  JSON_SERVICE_IMPL="/app/json/service/impl"

const val  SETTLE_SUCCESS_ACTIVITY="/ui/activity/qrcode/SettleSuccessActivity"

}
