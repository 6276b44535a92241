/*
 * Declares the MVP pairing for the home goods list: the presenter fetches customer info from a
 * JSON string and Sanke info, and the view receives each result wrapped in BaseEntity.
 */
package com.lanbedex.selfserviceorder.ui.activity.goods

import com.lanbedex.selfserviceorder.base.IPresenter
import com.lanbedex.selfserviceorder.base.IView
import com.lanbedex.selfserviceorder.bean.CustomerBean
import com.lanbedex.selfserviceorder.net.BaseEntity

class HomeGoodsListContract  {

    interface View : IView {

        fun setCustomerInfo(baseEntity: BaseEntity<CustomerBean>)
        fun setSankeInfo(baseEntity: BaseEntity<CustomerBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getCustomerInfo(json : String)
        fun getSankeInfo()
    }


}
