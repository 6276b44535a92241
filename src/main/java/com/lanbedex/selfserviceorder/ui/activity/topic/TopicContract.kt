/*
 * Pairs a view that takes a possibly null TopicBean with a presenter that requests it using a JSON
 * string.
 */
package com.lanbedex.selfserviceorder.ui.activity.topic

import com.lanbedex.selfserviceorder.base.IPresenter
import com.lanbedex.selfserviceorder.base.IView
import com.lanbedex.selfserviceorder.bean.TopicBean

class TopicContract {
    interface View : IView {
        fun setZhuantiDetail(data: TopicBean?)
    }

    interface Presenter : IPresenter<View> {
        fun getZhuantiDetail(json: String)
    }
}
