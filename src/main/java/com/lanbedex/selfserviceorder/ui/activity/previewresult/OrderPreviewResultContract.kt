/*
 * Declares the MVP pairing for the preview result screen: the presenter can request an order
 * preview and create an order, each from a JSON string, and the view gets one callback per
 * response type.
 */
package com.lanbedex.selfserviceorder.ui.activity.previewresult

import com.lanbedex.selfserviceorder.base.IPresenter
import com.lanbedex.selfserviceorder.base.IView
import com.lanbedex.selfserviceorder.bean.CreateOrderBean
import com.lanbedex.selfserviceorder.bean.OrderPreviewBean
import com.lanbedex.selfserviceorder.net.BaseEntity

class OrderPreviewResultContract  {

    interface View : IView {
        fun setPreviewOrder(baseEntity: BaseEntity<OrderPreviewBean>)
        fun setCreateOrder(baseEntity: BaseEntity<CreateOrderBean>)
    }

    interface Presenter : IPresenter<View> {
        fun previewOrder(json: String)
        fun createOrder(json: String)
    }

}
