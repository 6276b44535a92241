/*
 * Groups empty View and Presenter interfaces, tying the Presenter type to this View.
 */
package com.lanbedex.selfserviceorder.ui

import com.lanbedex.selfserviceorder.base.IPresenter
import com.lanbedex.selfserviceorder.base.IView

class CommonContract {

    interface View : IView {

    }

    interface Presenter : IPresenter<View> {

    }

}
