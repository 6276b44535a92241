/*
 * Registers the app's routes with ARouter in the table form its runtime loads. The root maps each
 * group name to its group class; ARouter reads it at init and calls a group's loadInto only when a
 * path of that group is first looked up. The provider index maps the SerializationService
 * interface name to JsonServiceImpl, so a lookup by that interface and one by its path in the
 * "app" group lead to the same class. The "ui" group holds the screens as ACTIVITY routes and
 * three lists as FRAGMENT routes, each keyed by its own path.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.lanbedex.selfserviceorder.application.PathConstant
import com.lanbedex.selfserviceorder.arouter.JsonServiceImpl
import com.lanbedex.selfserviceorder.ui.activity.SplashActivity
import com.lanbedex.selfserviceorder.ui.activity.banner.BannerActivity
import com.lanbedex.selfserviceorder.ui.activity.goods.HomeGoodsListActivity
import com.lanbedex.selfserviceorder.ui.activity.preview.OrderPreviewActivity
import com.lanbedex.selfserviceorder.ui.activity.previewresult.OrderPreviewResultActivity
import com.lanbedex.selfserviceorder.ui.activity.qrcode.QrcodeActivity
import com.lanbedex.selfserviceorder.ui.activity.qrcode.SettleSuccessActivity
import com.lanbedex.selfserviceorder.ui.activity.qrcode.SettleTypeActivity
import com.lanbedex.selfserviceorder.ui.activity.setting.SettingActivity
import com.lanbedex.selfserviceorder.ui.activity.settle.GoodsSettleActivity
import com.lanbedex.selfserviceorder.ui.activity.topic.TopicActivity
import com.lanbedex.selfserviceorder.ui.fragment.firstcategory.HotSaleGoodsFragment
import com.lanbedex.selfserviceorder.ui.fragment.firstcategory.SaleGoodsFragment
import com.lanbedex.selfserviceorder.ui.fragment.secondcategory.GoodsListFragment

/**
 * ARouter's route tables, kept hand-written in the shape its compiler generates (module "app"):
 * the root names the groups (a path's first segment), each group maps its paths to their classes.
 */
class `ARouter$$Root$$app` : IRouteRoot {
    /**
     * The keys must match the group names given in each group's RouteMeta; a path whose group has
     * no entry here cannot be found.
     */
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["ui"] = `ARouter$$Group$$ui`::class.java
        routes["app"] = `ARouter$$Group$$app`::class.java
    }
}

class `ARouter$$Providers$$app` : IProviderGroup {
    override fun loadInto(providers: MutableMap<String, RouteMeta>) {
        // Keyed by the interface's full name, which is how ARouter finds the object it uses to
        // turn values into strings for withObject and back.
        providers["com.alibaba.android.arouter.facade.service.SerializationService"] = RouteMeta.build(
            RouteType.PROVIDER, JsonServiceImpl::class.java, PathConstant.JSON_SERVICE_IMPL, "app", null, -1, Int.MIN_VALUE
        )
    }
}

class `ARouter$$Group$$app` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Same RouteMeta as in the provider index, so navigating by this path gives the same
        // provider class.
        atlas[PathConstant.JSON_SERVICE_IMPL] = RouteMeta.build(
            RouteType.PROVIDER, JsonServiceImpl::class.java, PathConstant.JSON_SERVICE_IMPL, "app", null, -1, Int.MIN_VALUE
        )
    }
}

class `ARouter$$Group$$ui` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Every pair becomes an ACTIVITY route keyed by its path; if two constants share a value,
        // the later pair overwrites the earlier one in the map.
        listOf(
            PathConstant.SPLASH_ACTIVITY to SplashActivity::class.java,
            PathConstant.BANNER_ACTIVITY to BannerActivity::class.java,
            PathConstant.SETTING_ACTIVITY to SettingActivity::class.java,
            PathConstant.HOME_GOODS_LIST_ACTIVITY to HomeGoodsListActivity::class.java,
            PathConstant.TOPIC_ACTIVITY to TopicActivity::class.java,
            PathConstant.GOODS_SETTLE_ACTIVITY to GoodsSettleActivity::class.java,
            PathConstant.ORDER_PREVIEW_ACTIVITY to OrderPreviewActivity::class.java,
            PathConstant.ORDER_PREVIEW_RESULT_ACTIVITY to OrderPreviewResultActivity::class.java,
            PathConstant.SETTLE_TYPE_ACTIVITY to SettleTypeActivity::class.java,
            PathConstant.QRCODE_ACTIVITY to QrcodeActivity::class.java,
            PathConstant.SETTLE_SUCCESS_ACTIVITY to SettleSuccessActivity::class.java
        ).forEach { (path, cls) -> atlas[path] = RouteMeta.build(RouteType.ACTIVITY, cls, path, "ui", null, -1, Int.MIN_VALUE) }
        // Marked FRAGMENT so that ARouter's navigation returns a new instance of the class instead
        // of starting it.
        listOf(
            PathConstant.HOT_SALE_GOODS_FRAGMENT to HotSaleGoodsFragment::class.java,
            PathConstant.SALE_GOODS_FRAGMENT to SaleGoodsFragment::class.java,
            PathConstant.GOODS_LIST_FRAGMENT to GoodsListFragment::class.java
        ).forEach { (path, cls) -> atlas[path] = RouteMeta.build(RouteType.FRAGMENT, cls, path, "ui", null, -1, Int.MIN_VALUE) }
    }
}
