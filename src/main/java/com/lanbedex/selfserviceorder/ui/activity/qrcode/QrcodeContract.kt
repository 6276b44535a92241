/*
 * Defines the pair used by the scan-to-pay screen: the presenter takes a JSON request body for
 * each payment method, and the view gets the whole BaseEntity response back in the matching
 * callback.
 */
package com.lanbedex.selfserviceorder.ui.activity.qrcode

import com.lanbedex.selfserviceorder.base.IPresenter
import com.lanbedex.selfserviceorder.base.IView
import com.lanbedex.selfserviceorder.bean.PayResultBean
import com.lanbedex.selfserviceorder.net.BaseEntity

class QrcodeContract {
    interface View : IView {
        fun setPayOrderWeixin(baseEntity: BaseEntity<PayResultBean>)
        fun setPayOrderAlipay(baseEntity: BaseEntity<PayResultBean>)
    }

    interface Presenter : IPresenter<View> {
        /**
         * 微信支付
         */
        fun payOrderWeixin(json: String)

        /**
         * 支付寶支付
         */
        fun payOrderAlipay(json: String)


    }
}
