/*
 * Shows an order preview for a customer and lets them pick order-level and per-item promotions
 * before submitting. initView builds previewOrderMap from the injected customerBean and the
 * product list parsed from productItemListJson. getData sends that map as JSON to the presenter,
 * which answers through setPreviewOrder. Each successful answer replaces previewBean, rewrites the
 * map's Items from the server's lines, refreshes the list, totals and promotion header, and
 * rewires submit to pass customer, preview and map to OrderPreviewResultActivity. Choosing a
 * promotion edits the map and calls getData again, so every change costs one more round trip.
 */
package com.lanbedex.selfserviceorder.ui.activity.preview

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.adapter.delivery.ShopGoodsOrderListAdapter
import com.lanbedex.selfserviceorder.base.BaseActivity
import com.lanbedex.selfserviceorder.bean.CustomerBean
import com.lanbedex.selfserviceorder.bean.OrderPreviewBean
import com.lanbedex.selfserviceorder.bean.ProductItem
import com.lanbedex.selfserviceorder.bean.PromotionBean
import com.lanbedex.selfserviceorder.entity.OrderPreviewEntity
import com.lanbedex.selfserviceorder.extenstion.loadCircleImage
import com.lanbedex.selfserviceorder.extenstion.toast
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.ui.activity.previewresult.OrderPreviewResultActivity
import com.lanbedex.selfserviceorder.ui.popupwindow.selectpromotion.SelectPromotionPopup
import com.lanbedex.selfserviceorder.ui.popupwindow.selectpromotion.adapter.OrderPromotionAdapter
import com.lanbedex.selfserviceorder.utils.SoftKeyboardUtils
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import kotlinx.android.synthetic.main.activity_order_confirm.*
import kotlinx.android.synthetic.main.header_order_confirm_order_promotion.view.*

class OrderPreviewActivity : BaseActivity<OrderPreviewContract.View, OrderPreviewPresenter>(),
    OrderPreviewContract.View {
    // Filled by the injector from the SANKE_INFO_JSON extra and may stay null. In that case the
    // request map carries null CustomerId and IsSanke, and no avatar or greeting is set.
    @JvmField
    var customerBean: CustomerBean? = null

    // Assigned only by a successful setPreviewOrder. initRecyclerView and the submit click read
    // it, and both are reached only after that assignment.
    private lateinit var previewBean: OrderPreviewBean//订单预览实体类

    // The request body for the preview call. It is built in initView and then changed in place by
    // promotion choices and by each server answer, so getData must not run before initView has
    // created it.
    lateinit var previewOrderMap: MutableMap<String, Any?>//订单预览参数

    @JvmField
    var productItemListJson: String? = null

    // Parsed once, on first access. If productItemListJson is null, Gson's fromJson returns null,
    // so the first request carries null Items.
    private val productItemList: MutableList<ProductItem>? by lazy {
        return@lazy gson.fromJson<MutableList<ProductItem>>(
            productItemListJson,
            object : TypeToken<MutableList<ProductItem>>() {}.type
        )
    }

    override fun initPresenter() = OrderPreviewPresenter()
    override fun getLayoutId(): Int = R.layout.activity_order_confirm


    // Handles the presenter's answer to getData. On failure only the server's error message is
    // toasted, and the screen keeps its previous data and listeners.
    override fun setPreviewOrder(baseEntity: BaseEntity<OrderPreviewBean>) {
        if (baseEntity.success == true) {
            baseEntity.result?.let {
                previewBean = it
                // From here on, Items mirror the server's lines, each with its current
                // promotionId, so a per-item choice made later by list position hits the matching
                // entry. Lines lacking productId or quantity become null entries rather than being
                // dropped, which keeps positions aligned with the shown list.
                previewOrderMap["Items"] = previewBean.order?.items?.map { item ->
                    if (item.productId != null && item.quantity != null) {
                        OrderPreviewEntity(
                            item.productId!!,
                            item.quantity!!.toInt(), item.promotionId
                        )
                    } else {
                        null
                    }
                }
                initRecyclerView()
                val adapter =
                    rv_cart_goods_list.adapter as ShopGoodsOrderListAdapter
                adapter.setList(it.order?.items)
                tv_total_price.text = "合计：￥${it.order?.payableMoney}"
                it.order?.let { order ->
                    val totalCount = order.totalQuantity
                    val presentCount = order.presentQuantity
                    if (totalCount != null && presentCount != null) {
                        // Counts only items that are not presents: a total of 5 with 2 presents
                        // shows 3. Nothing is written if either count is missing.
                        tv_total.text = "共计：${(totalCount - presentCount).toInt()}件"
                    }
                }

                it.order?.promotion?.apply {
                    headerViewOrderPromotion.tv.text = "订单促销：${name}"
                } ?: run {
                    headerViewOrderPromotion.tv.text = "订单促销：暂不使用优惠"
                }
                // Set again on every answer, replacing the earlier listener, so the extras always
                // hold the latest previewBean and map.
                tv_submit.setOnClickListener {
                    startActivity(
                        Intent(
                            this,
                            OrderPreviewResultActivity::class.java
                        )
                            .putExtra("SANKE_INFO_JSON", gson.toJson(customerBean))
                            .putExtra("ORDER_PREVIEW_BEAN", gson.toJson(previewBean))
                            .putExtra("ORDER_PREVIEW_PARAM", gson.toJson(previewOrderMap))
                    )
                }
            }
        } else {
            baseEntity.error?.message?.let { toast(it) }
        }

    }

    // Without customerBean, the avatar and greeting keep whatever the layout shows.
    private fun initSanKeData() {
        customerBean?.let {
            sdv_header.loadCircleImage(it.avatarUrl, R.mipmap.img_head_icon_defult)
            tv_show_name.text = "您好，${it.nickName}"
        }

    }

    override fun initView() {
        tv_detail_switcher.visibility = View.GONE

        // PromotionId starts null. Items start from the locally parsed cart, using item.count as
        // quantity and no promotion. Products without a productId become null entries.
        previewOrderMap = mutableMapOf(
            "CustomerId" to (customerBean?.customerId),
            "IsSanke" to (customerBean?.isSanKe),
            "PromotionId" to null,
            "CouponId" to "",
            "PaidAccountMoney" to "",
            "Items" to productItemList?.map { item ->
                item.productId?.let { OrderPreviewEntity(it, item.count, null) }
            }
        )
        initSanKeData()
        tv_cancel.setOnClickListener {
            // The toggle is called only while the keyboard is showing, so it closes the keyboard
            // before the activity finishes.
            if (SoftKeyboardUtils.isSoftShowing(this)) {
                SoftKeyboardUtils.showOrHideSoftKeyboard(this)
            }
            finish()
        }


    }


    override fun getData() {
        // Does nothing when no presenter is attached. Otherwise the whole current map is
        // serialized, so every edited key is sent on each call.
        mPresenter?.previewOrder(gson.toJson(previewOrderMap))
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        // Called on every successful answer. The adapter and its promotion listener are created
        // only once, but the header is rebuilt each time from the latest availablePromotions.
        rv_cart_goods_list.layoutManager = LinearLayoutManager(this)

        if (rv_cart_goods_list.adapter == null) {
            val adapter = ShopGoodsOrderListAdapter()
            // position indexes the server's lines as copied into Items by setPreviewOrder. The
            // chosen promotion id is written into that entry, and the preview is requested again.
            adapter.setSelectPromotionListener { position, bean ->
                (previewOrderMap["Items"] as List<OrderPreviewEntity>)[position].promotionId = bean.id
                getData()

            }
            rv_cart_goods_list.adapter = adapter
        }
        (rv_cart_goods_list.adapter as ShopGoodsOrderListAdapter).apply {
            previewBean.order?.availablePromotions.also { promotionList ->
                if (!promotionList.isNullOrEmpty()) {
                    this.removeAllHeaderView()
                    setHeaderView(headerViewOrderPromotion.apply {
                        setOnClickListener {
                            headerViewOrderPromotion.apply {
                                // Keeps a second popup from opening while one is already showing.
                                if (!promotionPopup.isShown) {
                                    XPopup.Builder(mContext)
                                        .hasStatusBar(false)
                                        .offsetY(0)
                                        .autoOpenSoftInput(false)
                                        .autoFocusEditText(false)
                                        .setPopupCallback(object : SimpleCallback() {
                                            // Wires the popup's buttons and list when the popup is
                                            // created. The list is filled from the
                                            // availablePromotions captured by this header refresh.
                                            override fun onCreated(popupView: BasePopupView?) {
                                                with(promotionPopup) {
                                                    findViewById<TextView>(R.id.iv_sure).setOnClickListener {
                                                        val adapter =
                                                            findViewById<RecyclerView>(R.id.recyclerview).adapter as OrderPromotionAdapter
                                                        // With no row chosen (position -1) the order
                                                        // promotion stays as it is.
                                                        adapter.data.getOrNull(adapter.mCurrentPosition)?.let {
                                                            previewOrderMap["PromotionId"] = it.id
                                                            getData()
                                                        }
                                                        dismiss()
                                                    }
                                                    findViewById<TextView>(R.id.iv_cancel).setOnClickListener {
                                                        dismiss()
                                                    }
                                                    val recyclerview =
                                                        findViewById<RecyclerView>(R.id.recyclerview)
                                                    recyclerview.layoutManager =
                                                        LinearLayoutManager(mContext)

                                                    val adapter: OrderPromotionAdapter =
                                                        OrderPromotionAdapter().apply {
                                                            promotionList.add(
                                                                PromotionBean(
                                                                    "00000000-0000-0000-0000-000000000000",
                                                                    false,
                                                                    false,
                                                                    "暂不使用优惠"
                                                                )
                                                            )
                                                            setList(promotionList)
                                                            // Preselects the row whose id matches the order's
                                                            // current promotionId. If none matches, find gives
                                                            // null and indexOf returns -1, which the sure button
                                                            // treats as no choice.
                                                            val index = this.data.indexOf(
                                                                this.data.find { item ->
                                                                    item.id == previewBean.order?.promotionId
                                                                })
                                                            this.setCurrentPosition(index)
                                                            // Tapping a row only moves the selection. Nothing is
                                                            // sent until the sure button is pressed.
                                                            setOnItemClickListener { _, _, position ->
                                                                this.setCurrentPosition(position)
                                                            }

                                                        }
                                                    recyclerview.adapter = adapter

                                                }
                                            }
                                        })
                                        .asCustom(promotionPopup)
                                        .show()
                                }
                            }
                        }
                    }) //订单促销

                } else {
                    // With no available promotions the header is removed, so the order promotion
                    // picker cannot be opened.
                    this.removeHeaderView(headerViewOrderPromotion)
                }
            }
        }
    }

    // A single popup instance is reused for every opening of the promotion picker.
    internal val promotionPopup: SelectPromotionPopup by lazy {
        SelectPromotionPopup(mContext)
    }

    // Inflated once against the list's parent to get layout params, without being attached. The
    // same view is then reused as the header on each refresh.
    private val headerViewOrderPromotion: View by lazy {
        with(rv_cart_goods_list.parent as ViewGroup) {
            layoutInflater
                .inflate(R.layout.header_order_confirm_order_promotion, this, false)
        }
    }

    var time: Long = 60

    // Android calls this for every touch, key or trackball event sent to the activity, so each
    // interaction sets time back to 60.
    override fun onUserInteraction() {
        super.onUserInteraction()
        time = 60

    }

    override fun initToolBar(): View? = null
}
