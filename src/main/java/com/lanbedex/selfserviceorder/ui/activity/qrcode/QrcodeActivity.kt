/*
 * Waits for a barcode scanner, which sends a payment code as key events, and pays the order with
 * it. When Enter arrives, the code and the order id are sent to the presenter's WeChat or Alipay
 * call, chosen by the "settle_type" extra. A one-second ticker counts down on the cancel label and
 * opens BannerActivity at zero, and any user interaction resets it to 60. The presenter reports
 * back through setPayOrderWeixin/setPayOrderAlipay, which pass the result string to paySuccess.
 * The spinner is driven by showLoading/showSuccess and also dismissed on failed or cancelled
 * payments.
 */
package com.lanbedex.selfserviceorder.ui.activity.qrcode

import android.content.Intent
import android.graphics.Paint
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lanbedex.selfserviceorder.application.Constant
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.base.BaseActivity
import com.lanbedex.selfserviceorder.bean.CreateOrderBean
import com.lanbedex.selfserviceorder.bean.OrderPreviewBean
import com.lanbedex.selfserviceorder.bean.PayResultBean
import com.lanbedex.selfserviceorder.db.room.viewmodel.ShoppingCartViewModel
import com.lanbedex.selfserviceorder.extenstion.toast
import com.lanbedex.selfserviceorder.glide.GlideApp
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.ui.activity.banner.BannerActivity
import com.lanbedex.selfserviceorder.utils.RxUtils
import com.google.gson.reflect.TypeToken
import com.kaopiz.kprogresshud.KProgressHUD
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class QrcodeActivity() : BaseActivity<QrcodeContract.View, QrcodePresenter>(), QrcodeContract.View {
    /**
     * Built on first use and shared by the presenter callbacks and the failure branches of
     * paySuccess.
     */
    private val loadingView: KProgressHUD by lazy {
        KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("支付中...")
    }

    /**
     * Read once on first access; it is -1 when the extra is absent.
     */
    private val type: Int? by lazy { intent?.getIntExtra("settle_type", -1) }
    private val shoppingCartViewModel: ShoppingCartViewModel by lazy { ViewModelProvider(this).get(ShoppingCartViewModel::class.java) }
    /**
     * Arrives as a Serializable extra; the non-null cast throws if the extra is missing.
     */
    private val createOrderBean: CreateOrderBean by lazy { intent?.getSerializableExtra("CREATE_ORDER_BEAN") as CreateOrderBean }
    /**
     * Arrives as a JSON string and is parsed with gson; paySuccess serializes it again unchanged.
     */
    private val previewOrderBean: OrderPreviewBean by lazy { gson.fromJson(intent.getStringExtra("ORDER_PREVIEW_BEAN"), object : TypeToken<OrderPreviewBean>() {}.type) }
    /**
     * Holds the characters typed by the scanner since the last Enter.
     */
    private var barcode = ""
    /**
     * Seconds left before BannerActivity opens; the ticker in initView decrements it and
     * onUserInteraction puts it back to 60.
     */
    var time: Long = 60;

    override fun initPresenter(): QrcodePresenter {
        return QrcodePresenter();
    }

    override fun getData() {
    }

    override fun initToolBar(): View? {
        return null
    }

    override fun initView() {
        // Plays the animated GIF from res/raw as the scan prompt.
        GlideApp.with(this)
                .asGif()
                .load(R.raw.ic_qrcode)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(findViewById<ImageView>(R.id.iv_qrcode))

        // The countdown label also serves as the cancel button.
        findViewById<TextView>(R.id.tv_time).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_select_other_type).apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { finish() }
        }

        // AutoDispose ends the ticks at the matching lifecycle event. Example: from 60, the first
        // tick shows "取消(59 S)", and after 60 ticks with no interaction time is 0 and
        // BannerActivity starts.
        Observable.interval(1, TimeUnit.SECONDS).compose(RxUtils.schedulerTransformer())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe {
                    time--
                    findViewById<TextView>(R.id.tv_time).text = "取消(${time} S)"
                    if (time == 0L)
                        startActivity(Intent(this, BannerActivity::class.java))
                }
    }

    /**
     * Every key goes back through super, so normal key handling still runs.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val unicodeChar: Char = event.unicodeChar.toChar()
            // Only the code's own characters are appended, not the Enter that ends a scan nor
            // Shift's 0; the buffer is only cleared on Enter.
            if (!unicodeChar.isISOControl()) barcode += unicodeChar
        }
        // Sends {"OrderId", "ScanCode"} as JSON to the method for the settle type; other types
        // send nothing, but the buffer is still cleared.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            when (type) {
                Constant.WECHAT_TYPE -> mPresenter?.payOrderWeixin(gson.toJson(mutableMapOf("OrderId" to createOrderBean.orderId, "ScanCode" to barcode)))
                Constant.ALIPAY_TYPE -> mPresenter?.payOrderAlipay(gson.toJson(mutableMapOf("OrderId" to createOrderBean.orderId, "ScanCode" to barcode)))
            }
            barcode = ""
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Only "SUCCESS", "FAIL" and "CANCEL" are handled, and any other string does nothing here.
     */
    private fun paySuccess(msg: String) {
        when (msg) {
            "SUCCESS" -> {
                toast("支付成功")
                // Cart records are deleted only once the payment is confirmed.
                shoppingCartViewModel.deleteAllRecords()
                Intent(this, SettleSuccessActivity::class.java).apply {
                    putExtra("ORDER_PREVIEW_BEAN", gson.toJson(previewOrderBean))
                    // The order bean was received as Serializable but is passed on as a JSON
                    // string.
                    putExtra("CREATE_ORDER_BEAN", gson.toJson(createOrderBean))
                    startActivity(this)
                }
            }
            "FAIL" -> {
                toast("支付失败，请刷新支付码后重试")
                loadingView.dismiss()
            }
            "CANCEL" -> {
                toast("支付取消，请刷新支付码后重试")
                loadingView.dismiss()
            }

        }
    }

    override fun setPayOrderWeixin(baseEntity: BaseEntity<PayResultBean>) {
        // Comparing with true makes a null success flag count as failure; a success without
        // payResult does nothing.
        if (true == baseEntity.success) {
            baseEntity.result?.payResult?.let { paySuccess(it) }
        } else {
            baseEntity.error?.message?.let { toast(it) }
            loadingView.dismiss()
        }
    }

    override fun setPayOrderAlipay(baseEntity: BaseEntity<PayResultBean>) {
        // Same handling as setPayOrderWeixin, for Alipay responses.
        if (true == baseEntity.success) {
            baseEntity.result?.payResult?.let { paySuccess(it) }
        } else {
            baseEntity.error?.message?.let { toast(it) }
            loadingView.dismiss()
        }
    }



    /**
     * Android calls this for every key and touch sent to the activity, so each scanned character
     * also resets the countdown.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        time = 60L;
    }

    override fun showLoading() {
        loadingView.show()
    }

    /**
     * Only dismisses the spinner; the presenter calls it on both error and completion.
     */
    override fun showSuccess() {
        loadingView.dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qrcode
    }

}
