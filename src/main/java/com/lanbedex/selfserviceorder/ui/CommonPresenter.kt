/*
 * Presenter for CommonContract.View that adds nothing beyond BasePresenter's own behavior.
 */
package com.lanbedex.selfserviceorder.ui

import com.lanbedex.selfserviceorder.base.BasePresenter

class CommonPresenter : BasePresenter<CommonContract.View>(), CommonContract.Presenter {
}
