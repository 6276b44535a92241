/*
 * Shows the pay-type choices for an order and moves on to QrcodeActivity with the chosen one.
 * initView stores the incoming CreateOrderBean in an activity-scoped ViewModel. It shows the
 * WeChat and Alipay buttons only when their enable flags are set in sharedPreferencesInfo, and
 * wires each button to toQrcode with its own type. toQrcode copies both order extras into the next
 * intent along with the type, while the back button only finishes this screen.
 */
package com.lanbedex.selfserviceorder.ui.activity.qrcode

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.application.Constant
import com.lanbedex.selfserviceorder.base.BaseActivity
import com.lanbedex.selfserviceorder.bean.CreateOrderBean
import com.lanbedex.selfserviceorder.ui.CommonContract
import com.lanbedex.selfserviceorder.ui.CommonPresenter

/**
 * 选择支付方式：offers the pay types the saved settings allow and opens the pay-code screen.
 * Started with CREATE_ORDER_BEAN (Serializable) and ORDER_PREVIEW_BEAN (JSON).
 */
class SettleTypeActivity : BaseActivity<CommonContract.View, CommonPresenter>(),
    CommonContract.View {

    /**
     * Scoped to this activity, so the stored order outlives a configuration change.
     */
    private val settleTypeViewModel: SettleTypeViewModel by lazy {
        ViewModelProvider(this).get(SettleTypeViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_settle_type

    override fun initPresenter() = CommonPresenter()

    override fun initToolBar(): View? = null

    override fun initView() {
        // A missing extra gives null, and that null is passed on to QrcodeActivity as it is.
        settleTypeViewModel.createOrderBeanLiveData.value =
            intent.getSerializableExtra(Constant.CREATE_ORDER_BEAN) as CreateOrderBean?
        findViewById<TextView>(R.id.tv_wechat_pay).apply {
            // An unset flag counts as off; with both flags off, neither button shows and only back
            // is left.
            visibility = if (sharedPreferencesInfo.getBoolean(Constant.WECHAT_PAY_ENABLE, false)) View.VISIBLE else View.GONE
            setOnClickListener { toQrcode(Constant.WECHAT_TYPE) }
        }
        findViewById<TextView>(R.id.tv_alipay).apply {
            visibility = if (sharedPreferencesInfo.getBoolean(Constant.ALIPAY_ENABLE, false)) View.VISIBLE else View.GONE
            setOnClickListener { toQrcode(Constant.ALIPAY_TYPE) }
        }
        // Back to the order confirmation.
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
    }

    /**
     * QrcodeActivity reads CREATE_ORDER_BEAN as Serializable and ORDER_PREVIEW_BEAN as JSON, so
     * both are passed on as they came.
     */
    private fun toQrcode(settleType: Int) {
        startActivity(Intent(this, QrcodeActivity::class.java).also { intent ->
            intent.putExtra(Constant.SETTLE_TYPE, settleType)
            intent.putExtra(Constant.CREATE_ORDER_BEAN, settleTypeViewModel.createOrderBeanLiveData.value)
            // Here this.intent is the activity's own intent, while the lambda's intent is the new
            // one being filled.
            intent.putExtra(Constant.ORDER_PREVIEW_BEAN, this.intent.getStringExtra(Constant.ORDER_PREVIEW_BEAN))
        })
    }

    /**
     * Nothing is loaded, because everything this screen shows comes from the intent and the saved
     * settings.
     */
    override fun getData() {
    }
}
