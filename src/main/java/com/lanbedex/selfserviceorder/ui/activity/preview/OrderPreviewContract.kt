/*
 * Declares the MVP pairing for order preview: the presenter takes an order as a JSON string and
 * the view receives the preview result in BaseEntity.
 */
package com.lanbedex.selfserviceorder.ui.activity.preview

import com.lanbedex.selfserviceorder.base.IPresenter
import com.lanbedex.selfserviceorder.base.IView
import com.lanbedex.selfserviceorder.bean.OrderPreviewBean
import com.lanbedex.selfserviceorder.net.BaseEntity

class OrderPreviewContract  {

    interface View : IView {
        fun setPreviewOrder(baseEntity: BaseEntity<OrderPreviewBean>)
    }

    interface Presenter : IPresenter<View> {
        fun previewOrder(json: String)
    }

}
