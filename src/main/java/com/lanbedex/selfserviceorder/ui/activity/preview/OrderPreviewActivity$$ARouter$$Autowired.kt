/*
 * Fills OrderPreviewActivity's fields from its launching intent. It looks up a
 * SerializationService through ARouter and uses it to parse the SANKE_INFO_JSON extra into a
 * CustomerBean. It also copies the PRODUCT_ITEM_LIST_JSON extra as a raw string. When no
 * serialization service is found, customerBean is left as it was and an error is logged.
 */
package com.lanbedex.selfserviceorder.ui.activity.preview

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.lanbedex.selfserviceorder.bean.CustomerBean

class `OrderPreviewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        val service = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        serializationService = service
        val substitute: OrderPreviewActivity = target as OrderPreviewActivity
        if (service != null) {
            substitute.customerBean = service.parseObject(
                substitute.intent.getStringExtra("SANKE_INFO_JSON"),
                object : TypeWrapper<CustomerBean?>() {}.type
            )
        } else {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'customerBean' in class 'OrderPreviewActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
        // Runs whether or not the service exists, so the product list string always reaches the
        // activity.
        substitute.productItemListJson =
            substitute.intent.getStringExtra("PRODUCT_ITEM_LIST_JSON")
    }
}
