/*
 * Injects the fragment's PRODUCT_ITEM_LIST_JSON argument into its productItemListJson field, and
 * looks up the router's serialization service on each call.
 */
package com.lanbedex.selfserviceorder.ui.fragment.secondcategory

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GoodsListFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GoodsListFragment
        // This needs an arguments bundle on the fragment, since the non-null assertion throws
        // without one; a missing key leaves the field null.
        substitute.productItemListJson = substitute.arguments!!.getString("PRODUCT_ITEM_LIST_JSON")
    }
}
