/*
 * Defines what the banner screen and its presenter exchange: the presenter fetches page content
 * and passes the response to the view through setPageContent.
 */
package com.lanbedex.selfserviceorder.ui.activity.banner

import com.lanbedex.selfserviceorder.base.IPresenter
import com.lanbedex.selfserviceorder.base.IView
import com.lanbedex.selfserviceorder.bean.InfoBean
import com.lanbedex.selfserviceorder.net.BaseEntity

class BannerContract {

    interface View : IView {

        fun setPageContent(baseEntity: BaseEntity<InfoBean>)

    }

    interface Presenter : IPresenter<View> {
        fun getPageContent()

    }
}
