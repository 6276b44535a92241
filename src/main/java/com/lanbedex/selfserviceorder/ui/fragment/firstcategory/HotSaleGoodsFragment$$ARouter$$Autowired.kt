/*
 * Injects ARouter arguments into HotSaleGoodsFragment: inject casts the target, then copies the
 * HOT_SALE_LIST_JSON and PRODUCT_ITEM_LIST_JSON strings from its arguments bundle into the
 * matching autowired fields.
 */
package com.lanbedex.selfserviceorder.ui.fragment.firstcategory

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name
class `HotSaleGoodsFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HotSaleGoodsFragment
        // Throws if the fragment has no arguments bundle; a missing key leaves the field null.
        substitute.hotSaleListJson = substitute.arguments!!.getString("HOT_SALE_LIST_JSON")
        substitute.productItemListJson = substitute.arguments!!.getString("PRODUCT_ITEM_LIST_JSON")
    }
}
