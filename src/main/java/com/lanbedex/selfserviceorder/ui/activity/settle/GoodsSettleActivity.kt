/*
 * Shows a stored QR code image and an animated guide, then builds a code from key-down events.
 * When Enter arrives, it returns the collected characters as the CustomerNo extra and closes. The
 * back text closes the activity without setting a result.
 */
package com.lanbedex.selfserviceorder.ui.activity.settle

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.base.BaseActivity
import com.lanbedex.selfserviceorder.extenstion.loadImage
import com.lanbedex.selfserviceorder.glide.GlideApp
import com.lanbedex.selfserviceorder.ui.CommonContract
import com.lanbedex.selfserviceorder.ui.CommonPresenter

/**
 * 会员扫码结算页
 */
class GoodsSettleActivity : BaseActivity<CommonContract.View, CommonPresenter>(),
    CommonContract.View {

    /**
     * Collects the characters typed since the last Enter; it is cleared after each result is
     * returned.
     */
    private var barcode: String = ""
    override fun initPresenter(): CommonPresenter {
        return CommonPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_settle
    }

    override fun initView() {
        // If SCAN_QRCODE is not stored, iv_code is left without an image.
        val code = sharedPreferencesInfo.getString("SCAN_QRCODE", null)
        if (code != null) {
            findViewById<ImageView>(R.id.iv_code).loadImage(code)
        }

        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }

        GlideApp.with(mContext).asGif().load(R.raw.ic_qrcode_customer)
            .into(findViewById(R.id.iv_show_code_guide))
    }

    override fun getData() {
    }

    override fun initToolBar(): View? {
        return null
    }

    /**
     * Every key-down but a control character appends its character; Enter returns the result.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val char = event.unicodeChar.toChar()
            // Only the code's own characters go in: not the Enter that ends it, nor Shift's 0.
            if (!char.isISOControl()) barcode += char
        }
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            // Result code 1 carries the code: for keys 1, 2, 3 then Enter, CustomerNo is "123".
            setResult(1, Intent().putExtra("CustomerNo", barcode))
            finish()
            // Cleared so that any key that is still dispatched before the activity closes starts a
            // fresh code.
            barcode = ""
        }
        // Every event still reaches the default dispatch, including the Enter that ended the code.
        return super.dispatchKeyEvent(event)
    }
}
