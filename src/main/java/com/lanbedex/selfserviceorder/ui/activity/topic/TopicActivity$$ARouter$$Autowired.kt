package com.lanbedex.selfserviceorder.ui.activity.topic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the route extras into the fields of TopicActivity; ARouter finds this class by its name.
 */
class `TopicActivity$$ARouter$$Autowired` :
    ISyringe {
    private var serializationService: SerializationService? = null
    /**
     * Reads the activity's current intent, so it must run after the activity has one, for example
     * in onCreate.
     */
    override fun inject(target: Any) {
        // The service is fetched but not used by this injector.
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Throws ClassCastException for any target but TopicActivity.
        val substitute = target as TopicActivity
        // Both values are null when the starting Intent lacks these extras; callers must send "id"
        // and "PRODUCT_ITEM_LIST_JSON".
        substitute.id = substitute.intent.getStringExtra("id")
        substitute.productItemListJson =
            substitute.intent.getStringExtra("PRODUCT_ITEM_LIST_JSON")
    }
}
