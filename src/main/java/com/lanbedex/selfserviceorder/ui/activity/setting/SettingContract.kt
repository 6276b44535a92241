/*
 * Declares the settings screen's contract: the presenter's three requests, each answered by a
 * matching View callback carrying a BaseEntity result.
 */
package com.lanbedex.selfserviceorder.ui.activity.setting

import com.lanbedex.selfserviceorder.base.IPresenter
import com.lanbedex.selfserviceorder.base.IView
import com.lanbedex.selfserviceorder.bean.InfoBean
import com.lanbedex.selfserviceorder.bean.TenantBean
import com.lanbedex.selfserviceorder.net.BaseEntity

class SettingContract {
    interface View : IView {
        fun setPageContent(baseEntity: BaseEntity<InfoBean>)
        fun setLoginTenant(baseEntity: BaseEntity<List<TenantBean>>)
        fun setChangeDeviceName(baseEntity: BaseEntity<Any>)
    }

    /**
     * Both get calls and changeDeviceName take a JSON request body prepared by the view.
     */
    interface Presenter : IPresenter<View> {
        fun getPageContent()
        fun getLoginTenant(json: String)
        fun changeDeviceName(json: String)
    }
}
