/*
 * Shows an order preview for a customer, lets them pick a coupon or a 美币 deduction, and then
 * submits the order. initView parses the ORDER_PREVIEW_PARAM extra into previewOrderMap, and
 * getData sends that map as JSON to the presenter's previewOrder. The answer comes back in
 * setPreviewOrder, which stores previewBean, fills in the totals, rebuilds the goods list and its
 * headers, and binds the submit button. The coupon and 美币 popups edit CouponId or PaidAccountMoney
 * in previewOrderMap and call getData again, so every choice leads to a new preview round trip.
 * Submitting calls createOrder, and setCreateOrder opens one of two settle screens depending on
 * the payable amount.
 */
package com.lanbedex.selfserviceorder.ui.activity.previewresult

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.adapter.delivery.ShopGoodsOrderListAdapter
import com.lanbedex.selfserviceorder.base.BaseActivity
import com.lanbedex.selfserviceorder.bean.CreateOrderBean
import com.lanbedex.selfserviceorder.bean.CustomerBean
import com.lanbedex.selfserviceorder.bean.OrderPreviewBean
import com.lanbedex.selfserviceorder.entity.OrderPreviewEntity
import com.lanbedex.selfserviceorder.extenstion.keepToDecimals
import com.lanbedex.selfserviceorder.extenstion.loadCircleImage
import com.lanbedex.selfserviceorder.extenstion.toast
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.ui.activity.qrcode.SettleSuccessActivity
import com.lanbedex.selfserviceorder.ui.activity.qrcode.SettleTypeActivity
import com.lanbedex.selfserviceorder.ui.popupwindow.selectbeautifulicon.SelectBeautifulIconPopup
import com.lanbedex.selfserviceorder.ui.popupwindow.selectcoupon.SelectCouponPopup
import com.lanbedex.selfserviceorder.ui.popupwindow.selectcoupon.adapter.CouponAdapter
import com.lanbedex.selfserviceorder.utils.SoftKeyboardUtils
import com.lanbedex.selfserviceorder.widget.divider.SpacesItemDecoration
import com.lanbedex.selfserviceorder.widget.editfilter.InputFilterMinMax
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import kotlinx.android.synthetic.main.activity_order_preview_result.*
import kotlin.math.min

/**
 * Acts as the contract's View. The presenter's previewOrder and createOrder results come back
 * through setPreviewOrder and setCreateOrder.
 */
class OrderPreviewResultActivity :
    BaseActivity<OrderPreviewResultContract.View, OrderPreviewResultPresenter>(),
    OrderPreviewResultContract.View {

    /**
     * Supplies the presenter. The calls above reach it through mPresenter, and each of those calls
     * skips itself when mPresenter is null.
     */
    override fun initPresenter(): OrderPreviewResultPresenter {
        return OrderPreviewResultPresenter()
    }

    /**
     * Created on first use and kept for the life of the activity. Because the same instance is
     * shown again and again, its texts, filter and click listeners are rebound in beforeShow on
     * every show.
     */
    internal val beautifulIconPopup: SelectBeautifulIconPopup by lazy {
        SelectBeautifulIconPopup(mContext)
    }

    /**
     * Created once and reused for every coupon click, so the list it shows is refreshed in
     * beforeShow rather than rebuilt.
     */
    internal val couponPopup: SelectCouponPopup by lazy {
        SelectCouponPopup(mContext)
    }

    /**
     * Parsed once from the SANKE_INFO_JSON extra. It is null when the extra is missing or empty.
     * In that case the submit click does nothing and the coupon and 美币 header is never added,
     * because null == false is false.
     */
    private val customerBean: CustomerBean? by lazy {
        if (intent.getStringExtra("SANKE_INFO_JSON").isNullOrEmpty()) {
            null
        } else {
            gson.fromJson<CustomerBean>(
                intent.getStringExtra("SANKE_INFO_JSON"),
                object : TypeToken<CustomerBean>() {}.type
            )
        }
    }

    /**
     * Holds the latest successful preview and stays null until the first one arrives. The popups
     * and the submit click read it when they run, not when they are bound, so they always see the
     * newest preview.
     */
    var previewBean: OrderPreviewBean? = null

    /**
     * Inflated against the list's parent with attachToRoot false, so layout params resolve without
     * attaching it. The same view instance is reused across list rebuilds, and setPreviewOrder
     * rewrites its texts.
     */
    private val headerViewCouponAndBeautifulIcon by lazy {
        layoutInflater
            .inflate(
                R.layout.header_order_confirm_beautiful_icon_and_coupon,
                rv_cart_goods_list.parent as ViewGroup,
                false
            )
    }

    /**
     * Handles each preview response, both the first one and each one that follows a coupon or 美币
     * change. Nothing is updated unless success is exactly true and result is not null.
     */
    override fun setPreviewOrder(baseEntity: BaseEntity<OrderPreviewBean>) {
        if (baseEntity.success == true) {
            baseEntity.result?.also {
                previewBean = it
                // The 美币 balance is cut to an Int for display, so a balance of 12.8 shows as 12.
                headerViewCouponAndBeautifulIcon.findViewById<TextView>(R.id.tv_beautiful_icon_value).text =
                    "可用美币${it.currentAccountMoney?.toInt()}个"
                headerViewCouponAndBeautifulIcon.findViewById<TextView>(R.id.tv_coupon_value).text =
                    "有${it.availableCouponList?.size}张优惠券可用"
                // Runs after previewBean is assigned, because initRecyclerView reads the items and
                // coupon list from it.
                initRecyclerView()
                tv_goods_amount_value.text = "￥${it.order?.productMoney?.keepToDecimals()}"
                tv_order_promotion_value.text = "-￥${it.order?.discountDisparity?.keepToDecimals()}"
                tv_order_beautiful_icon_value.text =
                    "-￥${it.order?.paidAccountMoney?.keepToDecimals()}"
                // The grand total comes straight from the server's payableMoney and is not
                // computed from the lines above it.
                val totalAmount = it.order?.payableMoney?.keepToDecimals()
                tv_total_price.text = "合计：￥$totalAmount"
                // The count excludes presented items. For example, totalQuantity 5 with
                // presentQuantity 1 shows 4. If either value is null, the previous text stays.
                it.order?.also { order ->
                    order.totalQuantity?.also { totalQuantity ->
                        order.presentQuantity?.also { presentQuantity ->
                            tv_total.text = "共计：${(totalQuantity - presentQuantity).toInt()}件"
                        }
                    }
                }

                // The run block fires only when there is no promotion, because also returns the
                // non-null promotion otherwise.
                it.order?.promotion?.also { promotion ->
                    headerViewOrderPromotion.findViewById<TextView>(R.id.tv).text =
                        "订单促销：${promotion.name}"
                } ?: run {
                    headerViewOrderPromotion.findViewById<TextView>(R.id.tv).text = "订单促销：暂不使用优惠"
                }
                // The listener is replaced on every preview. Values are read from previewBean at
                // click time, so the server's latest applied promotion, coupon and 美币 amount are
                // sent. They are not taken from previewOrderMap.
                tv_submit.setOnClickListener {
                    //下单
                    customerBean?.also { customerBean ->
                        mPresenter?.createOrder(gson.toJson(mutableMapOf<String, Any?>().also { map ->
                            map["CustomerId"] = customerBean.customerId
                            // The keys here are the ones createOrder's JSON body expects, built
                            // from the customer extra plus the preview's order.
                            map["IsSanke"] = customerBean.isSanKe
                            map["PromotionId"] = previewBean?.order?.promotionId
                            map["CouponId"] = previewBean?.order?.useCouponId
                            map["PaidAccountMoney"] = previewBean?.order?.paidAccountMoney
                            // Each preview line maps to one entry in order. A line's quantity is
                            // cut to an Int, so 2.0 becomes 2.
                            map["Items"] = previewBean?.order?.items?.map {
                                //缺少商品ID或数量的明细传 null
                                if (it.productId == null || it.quantity == null) {
                                    return@map null
                                }
                                return@map OrderPreviewEntity(
                                    it.productId ?: "",
                                    it.quantity?.toInt() ?: 0,
                                    it.promotionId
                                )
                            }
                        }))
                    }
                }
            }
        } else {
            // On failure, a toast appears only when the error carries a message. Otherwise the
            // response is ignored without any sign to the user.
            baseEntity.error?.message?.also { toast(it) }
        }
    }

    /**
     * Routes the newly created order to a settle screen. Nothing happens when result or
     * payableMoney is null.
     */
    @SuppressLint("SetTextI18n")
    override fun setCreateOrder(baseEntity: BaseEntity<CreateOrderBean>) {
        if (baseEntity.success == true) {
            baseEntity.result?.payableMoney?.also {
                // A payable amount of exactly zero skips payment. For example, if a coupon and 美币
                // cover the whole order, payableMoney is 0 and the success screen opens directly.
                if (it.toDouble() == 0.0) {
                    // Both beans are passed as JSON strings on this path.
                    startActivity(Intent(this, SettleSuccessActivity::class.java).also { intent ->
                        intent.putExtra("ORDER_PREVIEW_BEAN", gson.toJson(previewBean))
                        intent.putExtra(
                            "CREATE_ORDER_BEAN",
                            gson.toJson(baseEntity.result)
                        )
                    })
                } else {
                    startActivity(Intent(this, SettleTypeActivity::class.java).also { intent ->
                        intent.putExtra("CREATE_ORDER_BEAN", baseEntity.result)
                        intent.putExtra("ORDER_PREVIEW_BEAN", gson.toJson(previewBean))
                    })
                }
            }
        } else {
            baseEntity.error?.message?.also { toast(it) }
        }
    }
    /**
     * The header that shows the order promotion. Its TextView's compound drawables are cleared so
     * it shows only text.
     */
    private val headerViewOrderPromotion by lazy {
        layoutInflater
            .inflate(
                R.layout.header_order_confirm_order_promotion,
                rv_cart_goods_list.parent as ViewGroup,
                false
            ).also { view ->
                view.findViewById<TextView>(R.id.tv)
                    .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
    }

    /**
     * Rebuilt after every preview, so it must cope with being called many times on the same
     * adapter and header views.
     */
    @SuppressLint("SetTextI18n")
    private fun initRecyclerView() {
        rv_cart_goods_list.also { rv_cart_goods_list ->
            rv_cart_goods_list.layoutManager = LinearLayoutManager(this)
            // The adapter is created only on the first call. Later calls reuse it and only swap
            // its data and headers.
            if (rv_cart_goods_list.adapter == null) {
                rv_cart_goods_list.adapter = ShopGoodsOrderListAdapter(false)
            }
            (rv_cart_goods_list.adapter as ShopGoodsOrderListAdapter).also { adapter ->
                adapter.setList(previewBean?.order?.items)
                // The headers are cleared before being added again, so repeated previews don't
                // stack duplicate headers.
                adapter.removeAllHeaderView()
                //散客不显示优惠券和美币入口
                if (customerBean?.isSanKe == false) {
                    // The header view is shared, so setting this listener again replaces the one
                    // bound by the previous rebuild.
                    headerViewCouponAndBeautifulIcon.findViewById<TextView>(R.id.tv_coupon_value)
                        .setOnClickListener {
                            XPopup.Builder(mContext)
                                .hasStatusBar(false)
                                .hasNavigationBar(false)
                                .offsetY(0)
                                .autoOpenSoftInput(false)
                                .autoFocusEditText(false)
                                .setPopupCallback(object : SimpleCallback() {
                                    // Sets up the popup's RecyclerView, with its spacing, layout
                                    // manager, footer and item clicks, and installs the
                                    // CouponAdapter that beforeShow later casts to.
                                    override fun onCreated(popupView: BasePopupView?) {
                                        couponPopup.findViewById<RecyclerView>(R.id.recyclerview).also { recyclerview ->
                                            val decoration =
                                                SpacesItemDecoration(
                                                    mContext,
                                                    1, 0, 0
                                                )
                                            // Gives the decoration a transparent colour and a
                                            // spacing of 20, as passed to SpacesItemDecoration's
                                            // setParam.
                                            decoration.setParam(
                                                R.color.transparent,
                                                20
                                            )
                                            recyclerview.addItemDecoration(decoration)
                                            recyclerview.layoutManager =
                                                LinearLayoutManager(mContext)
                                            CouponAdapter().also { adapter ->
                                                adapter.setFooterView(
                                                    layoutInflater
                                                        .inflate(
                                                            R.layout.item_coupon_footer_no_use,
                                                            recyclerview.parent as ViewGroup,
                                                            false
                                                        ).also {
                                                            // Choosing "no coupon" closes the popup, drops
                                                            // CouponId from the map and asks for a fresh
                                                            // preview, so the server drops the coupon.
                                                            it.setOnClickListener {
                                                                couponPopup.dismiss()
                                                                //不使用优惠券
                                                                previewOrderMap.also { previewOrderMap ->
                                                                    previewOrderMap.remove("CouponId")
                                                                }
                                                                // The new response runs setPreviewOrder again, which
                                                                // refreshes the totals and the submit payload.
                                                                getData()
                                                            }
                                                        }
                                                )
                                                // Seeds the list with the coupons from the preview
                                                // that was current when the popup was created.
                                                // beforeShow refreshes it later.
                                                adapter.setList(previewBean?.availableCouponList)
                                                // The chosen coupon's id overwrites any earlier
                                                // CouponId. The position indexes adapter.data, which
                                                // matches because the footer is not part of data.
                                                adapter.setOnItemClickListener { _, _, position ->
                                                    previewOrderMap.also { previewOrderMap ->
                                                        previewOrderMap["CouponId"] =
                                                            adapter.data[position].id
                                                    }
                                                    getData()
                                                    // Dismissing after getData is fine because the
                                                    // request only reads previewOrderMap, not the popup.
                                                    couponPopup.dismiss()
                                                }
                                                recyclerview.adapter = adapter
                                            }
                                        }
                                    }

                                    // The popup is reused, so each show lists the latest preview's coupons.
                                    override fun beforeShow(popupView: BasePopupView?) {
                                        // The cast depends on onCreated having installed the
                                        // CouponAdapter before the first show.
                                        super.beforeShow(popupView)
                                        (couponPopup.findViewById<RecyclerView>(R.id.recyclerview).adapter as CouponAdapter)
                                            .setList(previewBean?.availableCouponList)
                                    }
                                })
                                .asCustom(couponPopup)
                                .show()
                        }
                    // Opens the 美币 popup. Its callback rebinds everything in beforeShow, because
                    // the popup instance is reused between shows.
                    headerViewCouponAndBeautifulIcon.findViewById<TextView>(R.id.tv_beautiful_icon_value)
                        .setOnClickListener {
                            XPopup.Builder(mContext)
                                .setPopupCallback(object : SimpleCallback() {
                                    // Runs before each show, so the texts, input filter and
                                    // buttons reflect the newest previewBean.
                                    override fun beforeShow(popupView: BasePopupView?) {
                                        super.beforeShow(popupView)
                                        // The first text shows the balance cut to an Int. The
                                        // second shows how much of this order the 美币 can cover, at
                                        // one yuan each.
                                        beautifulIconPopup.findViewById<TextView>(R.id.tv_beautiful_icon_count).text =
                                            "可用美币数 ${previewBean?.currentAccountMoney?.toInt()}个"
                                        beautifulIconPopup.findViewById<TextView>(R.id.tv_protocol).text =
                                            "*当前订单可抵扣美币数${previewBean?.order?.productDealMoney?.keepToDecimals()}个，每个美币可抵扣1元"
                                        //最多可抵扣订单额度
                                        previewBean?.also { previewBean ->
                                            previewBean.currentAccountMoney?.also { currentAccountMoney ->
                                                previewBean.order?.productDealMoney?.also { productDealMoney ->
                                                    beautifulIconPopup.findViewById<AppCompatEditText>(
                                                        R.id.edt_beautiful_icon_count
                                                    ).also {
                                                        // Caps the input at the smaller of the deductible
                                                        // order amount and the 美币 balance. For example, a
                                                        // deductible of 35.5 with a balance of 20 gives a
                                                        // range of 0.0 to 20. If any of the three values is
                                                        // null, the filter from the previous show is kept.
                                                        it.filters =
                                                            arrayOf(
                                                                InputFilterMinMax(
                                                                    0.0,
                                                                    min(
                                                                        productDealMoney.keepToDecimals(),
                                                                        currentAccountMoney
                                                                    )
                                                                )
                                                            )
                                                    }
                                                }
                                            }
                                        }
                                        // The "use all" button fills in the same cap as the
                                        // filter. When the balance is larger, the deductible
                                        // amount is used. Otherwise, including when the two are
                                        // equal, the balance cut to an Int is used. For example, a
                                        // balance of 12.0 with a deductible of 30 fills in "12".
                                        beautifulIconPopup.findViewById<TextView>(R.id.tv_discount_all)
                                            .setOnClickListener {
                                                previewBean?.also { previewBean ->
                                                    previewBean.currentAccountMoney?.also { currentAccountMoney ->
                                                        previewBean.order?.productDealMoney?.also { productDealMoney ->
                                                            if (currentAccountMoney > productDealMoney.keepToDecimals()) {
                                                                beautifulIconPopup.findViewById<AppCompatEditText>(
                                                                    R.id.edt_beautiful_icon_count
                                                                ).also {
                                                                    it.setText(
                                                                        Editable.Factory.getInstance()
                                                                            .newEditable(
                                                                                productDealMoney.keepToDecimals().toString()
                                                                            )
                                                                    )
                                                                    // Moves the cursor to the end of the filled-in text
                                                                    // so the user can keep editing from there.
                                                                    it.setSelection(it.text.toString().length)
                                                                }
                                                            } else {
                                                                beautifulIconPopup.findViewById<AppCompatEditText>(
                                                                    R.id.edt_beautiful_icon_count
                                                                ).also {
                                                                    it.setText(
                                                                        Editable.Factory.getInstance()
                                                                            .newEditable(
                                                                                currentAccountMoney.toInt().toString()
                                                                            )
                                                                    )
                                                                    it.setSelection(it.text.toString().length)
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        // On confirm, an empty field shows a toast and the popup
                                        // stays open. Otherwise the text is parsed as a Double and
                                        // stored as PaidAccountMoney, a new preview is requested,
                                        // and the popup closes.
                                        beautifulIconPopup.findViewById<TextView>(R.id.iv_sure)
                                            .setOnClickListener {
                                                if (beautifulIconPopup.findViewById<AppCompatEditText>(
                                                        R.id.edt_beautiful_icon_count
                                                    ).text?.toString().isNullOrEmpty()
                                                ) {
                                                    toast("请输入使用美币数")
                                                } else {
                                                    previewOrderMap.also { previewOrderMap ->
                                                        previewOrderMap["PaidAccountMoney"] =
                                                            beautifulIconPopup.findViewById<AppCompatEditText>(
                                                                R.id.edt_beautiful_icon_count
                                                            ).text.toString().toDouble()
                                                    }
                                                    getData()
                                                    beautifulIconPopup.dismiss()
                                                }
                                            }
                                        // Cancelling closes the popup and leaves previewOrderMap
                                        // as it was, so the current deduction stays in force.
                                        beautifulIconPopup.findViewById<TextView>(R.id.iv_cancel)
                                            .setOnClickListener {
                                                beautifulIconPopup.dismiss()
                                            }
                                    }
                                })
                                .autoOpenSoftInput(true)
                                .asCustom(beautifulIconPopup)
                                .show()
                        }
                    // The coupon and 美币 header goes at index 0, ahead of the promotion header
                    // added at index 1.
                    adapter.addHeaderView(headerViewCouponAndBeautifulIcon, 0)
                }
                // The promotion header is always added, even when the order has no promotion. In
                // that case it says no promotion is used.
                adapter.addHeaderView(headerViewOrderPromotion, 1)
            }
        }
    }

    /**
     * Fills in the greeting area from the customer extra and does nothing when there is no
     * customer. The nested also repeats the null check so the lambda gets a non-null value.
     */
    @SuppressLint("SetTextI18n")
    private fun initSanKeData() {
        if (customerBean != null) {
            customerBean?.also { customerBean ->
                sdv_header.loadCircleImage(
                    customerBean.avatarUrl,
                    R.mipmap.img_head_icon_defult
                )
                tv_show_name.text = "您好，${customerBean.nickName}"
                // commit = true writes the nickname synchronously, so it is stored before this
                // call returns.
                sharedPreferencesInfo.edit(commit = true) {
                    putString("NICK_NAME", customerBean.nickName)
                }
            }
        }
    }

    /**
     * Sends the whole map every time, so each popup change is added on top of the earlier ones.
     * For example, a chosen CouponId is still sent after the user later sets PaidAccountMoney.
     */
    override fun getData() {
        mPresenter?.previewOrder(gson.toJson(previewOrderMap))
    }

    /**
     * previewOrderMap is assigned first, because getData and the popup handlers read and mutate
     * it.
     */
    override fun initView() {
        // Parsed from the ORDER_PREVIEW_PARAM extra. The coupon and 美币 handlers edit this map in
        // place to change the next preview request.
        previewOrderMap = gson.fromJson(
            intent.getStringExtra("ORDER_PREVIEW_PARAM"),
            object : TypeToken<MutableMap<String, Any>>() {}.type
        )
        initSanKeData()
        // Toggles the detail group. The label and arrow are then chosen from the new visibility,
        // so they always match what is on screen.
        tv_detail_switcher.setOnClickListener {
            group_detail.visibility = if (group_detail.visibility == View.GONE) {
                View.VISIBLE
            } else {
                View.GONE
            }
            when (group_detail.visibility) {
                View.GONE -> {
                    tv_detail_switcher.text = "查看明细"
                    tv_detail_switcher.setCompoundDrawables(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.drawable.ic_down)?.also {
                            // setCompoundDrawables uses the drawable's own bounds, so the bounds
                            // are set explicitly here. Without them, the arrow would have empty
                            // bounds.
                            it.setBounds(
                                0,
                                0,
                                it.minimumWidth,
                                it.minimumHeight
                            )
                        },
                        null
                    )
                }
                View.VISIBLE -> {
                    tv_detail_switcher.text = "收起明细"
                    tv_detail_switcher.setCompoundDrawables(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.drawable.ic_up)?.also {
                            it.setBounds(
                                0,
                                0,
                                it.minimumWidth,
                                it.minimumHeight
                            )
                        },
                        null
                    )
                }
            }
        }
        // Hides the soft keyboard first if it is showing, then finishes the activity. The keyboard
        // may be up from the 美币 popup, which opens with autoOpenSoftInput(true).
        tv_cancel.setOnClickListener {
            if (SoftKeyboardUtils.isSoftShowing(this)) {
                SoftKeyboardUtils.showOrHideSoftKeyboard(this)
            }
            finish()
        }
    }

    /**
     * Reading this before initView assigns it throws UninitializedPropertyAccessException, because
     * it is lateinit.
     */
    lateinit var previewOrderMap: MutableMap<String, Any?>
    override fun getLayoutId(): Int {
        return R.layout.activity_order_preview_result
    }

    /**
     * Returning null tells BaseActivity that this screen has no toolbar.
     */
    override fun initToolBar(): View? {
        return null
    }

}
