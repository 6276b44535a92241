/*
 * Copies the launching intent's "JSON" string extra into HomeGoodsListActivity's infoBeanJson when
 * ARouter injects that activity; the cast means inject throws ClassCastException if handed any
 * other target.
 */
package com.lanbedex.selfserviceorder.ui.activity.goods

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HomeGoodsListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as HomeGoodsListActivity
        target.infoBeanJson = target.intent.getStringExtra("JSON")
    }
}
