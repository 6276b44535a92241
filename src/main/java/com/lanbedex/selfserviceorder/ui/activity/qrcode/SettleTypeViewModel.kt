/*
 * Holds a created order in LiveData that observers can watch; it has no other logic.
 */
package com.lanbedex.selfserviceorder.ui.activity.qrcode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lanbedex.selfserviceorder.bean.CreateOrderBean

class SettleTypeViewModel(
    var createOrderBeanLiveData: MutableLiveData<CreateOrderBean> = MutableLiveData()
) : ViewModel() {
}
