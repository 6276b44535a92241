/*
 * Shows an ordering screen built from one InfoBean that arrives as JSON in the launching intent:
 * an ad banner, a menu column of hot-sale, promotion and category entries, and a vertical pager
 * with one fragment per entry. ShoppingCartViewModel is the shared state: its LiveData drives the
 * bottom bar totals and copies cart counts onto infoBean.productItemList, while the detail and
 * cart popups write to it. Checkout branches on two flags. A guest goes through getSankeInfo to
 * setSankeInfo; a member goes through GoodsSettleActivity, onActivityResult and getCustomerInfo to
 * setCustomerInfo. Both paths open the order preview with the last serialized cart.
 */
package com.lanbedex.selfserviceorder.ui.activity.goods

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.adapter.dialog.ChildGoodsListAdapter
import com.lanbedex.selfserviceorder.adapter.goods.FirstGoodsCategoryAdapter
import com.lanbedex.selfserviceorder.base.BaseActivity
import com.lanbedex.selfserviceorder.base.adapter.CommandBannerAdapter
import com.lanbedex.selfserviceorder.bean.ActionAndImageBean
import com.lanbedex.selfserviceorder.bean.Cate
import com.lanbedex.selfserviceorder.bean.CustomerBean
import com.lanbedex.selfserviceorder.bean.InfoBean
import com.lanbedex.selfserviceorder.db.room.viewmodel.ShoppingCartViewModel
import com.lanbedex.selfserviceorder.entity.HomeGroupEntity
import com.lanbedex.selfserviceorder.extenstion.keepToDecimals
import com.lanbedex.selfserviceorder.extenstion.loadImage
import com.lanbedex.selfserviceorder.extenstion.toast
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.ui.activity.goods.adapter.ViewPagerAdapter
import com.lanbedex.selfserviceorder.ui.activity.preview.OrderPreviewActivity
import com.lanbedex.selfserviceorder.ui.activity.settle.GoodsSettleActivity
import com.lanbedex.selfserviceorder.ui.popupwindow.gooddetailpopup.GoodsDetailPopup
import com.lanbedex.selfserviceorder.ui.popupwindow.gooddetailpopup.adapter.GoodsDetailAdapter
import com.lanbedex.selfserviceorder.ui.popupwindow.selectgoods.SelectGoodsPopup
import com.lanbedex.selfserviceorder.ui.popupwindow.selectgoods.adapter.ShopCartGoodsListAdapter
import com.lanbedex.selfserviceorder.ui.popupwindow.selectsettletype.SelectSettleTypePopup
import com.lanbedex.selfserviceorder.widget.divider.SpacesItemDecoration
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.youth.banner.Banner
import com.youth.banner.transformer.AlphaPageTransformer
import com.youth.banner.transformer.ScaleInTransformer
import com.zengqiang.counterview.StepperValueChangeListener
import com.zengqiang.counterview.StepperView
import kotlinx.android.synthetic.main.activity_home_goods_list.*

class HomeGoodsListActivity : BaseActivity<HomeGoodsListContract.View, HomeGoodsListPresenter>(),
    HomeGoodsListContract.View {

    // Ties the GoodsSettleActivity launches in the settle click and the settle-type popup to the
    // branch in onActivityResult that reads the returned customer number.
    companion object {
        const val CUSTOMER_ID_REQUEST_CODE = 1
    }

    // Obtained lazily from the activity-scoped provider, so the banner detail popup, the cart
    // popup and its adapter all work on this same instance and its single allRecords LiveData.
    val shoppingCartViewModel by lazy {
        ViewModelProvider(this).get(ShoppingCartViewModel::class.java)
    }

    // Written by the ARouter injector from the "JSON" extra; it must be set before infoBean is
    // first read, because the lazy parse keeps whatever it saw on that first access.
    @JvmField
    var infoBeanJson: String? = ""

    // The three popups are created once and reused; isShown checks before each show keep a second
    // tap from stacking another copy.
    val selectGoodsPopup by lazy {
        SelectGoodsPopup(mContext)
    }

    val goodsDetailPopup by lazy {
        GoodsDetailPopup(mContext)
    }

    val selectSettleTypePopup by lazy {
        SelectSettleTypePopup(mContext)
    }

    // Last cart snapshot as JSON, refreshed by both allRecords observers and handed to the order
    // preview in setCustomerInfo and setSankeInfo; it stays "" until an observer has seen a record
    // list.
    private var productItemListJson: String = ""

    // Parsed once from infoBeanJson on first access; later changes to infoBeanJson are not seen.
    val infoBean by lazy {
        gson.fromJson<InfoBean>(infoBeanJson, object : TypeToken<InfoBean>() {}.type)
    }

    // The first two entries are the hot-sale and promotion menus, followed by the categories
    private val type by lazy {
        // The two menu entries are always present, even when their images are null, as are their
        // two pages.
        val result = mutableListOf(Cate(infoBean.rexiaoMenuImage), Cate(infoBean.cuxiaoMenuImage))
        // Categories follow the two menus, so menu position i from 2 upward is cateList[i - 2];
        // with no category list only the two menu entries remain.
        infoBean?.cateList?.let {
            result.addAll(it)
        }
        result
    }

    // Builds the menu column and the pager side by side; their entries are added in the same
    // order, which is what lets a menu position be used directly as a page index.
    private fun initRecyclerView() {
        val recyclerView = rv_first_goods_category
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        val adapter = FirstGoodsCategoryAdapter().apply {
            // Positions 0 and 1 get the first-level item type used for the two image menus; every
            // category after them gets the second-level type.
            val list = type.mapIndexed { index, cate ->
                if (index == 0 || index == 1) HomeGroupEntity(cate, HomeGroupEntity.TYPE_FIRST) else HomeGroupEntity(cate, HomeGroupEntity.TYPE_SECOND)
            }
            setList(list)
            // The tapped position is stored on the adapter as both mPosition and currentItem
            // before the page is switched; passing false jumps straight to the page with no scroll
            // animation.
            setOnItemClickListener { _, _, position ->
                mPosition = position
                currentItem = position
                // Page indexes follow the menu order: the hot-sale and promotion pages are always
                // there, an absent image list giving an empty page.
                viewpager?.setCurrentItem(mPosition, false)
            }
        }
        recyclerView.adapter = adapter

        val viewPager = viewpager
        // Swiping is turned off so the page only changes through menu clicks, which keeps the
        // highlighted menu entry and the visible page in step.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = ViewPagerAdapter(
            this, mutableListOf<Postcard>().apply {
                // orEmpty makes sure the hot-sale page is added even without an image list, so
                // pages 0 and 1 always exist to match the two menu entries; both menu pages get
                // the full product list.
                infoBean?.rexiaoImageList.orEmpty().let {
                    add(
                        ARouter.getInstance().build("/ui/fragment/firstcategory/HotSaleGoodsFragment")
                            .withString("PRODUCT_ITEM_LIST_JSON", gson.toJson(infoBean.productItemList))
                            .withString("HOT_SALE_LIST_JSON", gson.toJson(it))
                    )
                }
                infoBean?.cuxiaoImageList.orEmpty().let {
                    add(
                        ARouter.getInstance().build("/ui/fragment/firstcategory/HotSaleGoodsFragment")
                            .withString("PRODUCT_ITEM_LIST_JSON", gson.toJson(infoBean.productItemList))
                            .withString("HOT_SALE_LIST_JSON", gson.toJson(it))
                    )
                }
                // Each category page receives only the products whose cateName equals that
                // category's name; for example, a category named X gets just the items with
                // cateName X, so menu position 2 shows the first category's products.
                infoBean?.cateList?.forEach {
                    add(
                        ARouter.getInstance().build("/ui/fragment/firstcategory/SaleGoodsFragment").withParcelable("CATE", it)
                            .withString(
                                "PRODUCT_ITEM_LIST_JSON",
                                gson.toJson(infoBean.productItemList?.filter { productItem -> it.name == productItem.cateName })
                            )
                    )
                }
            }
        )
        viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL

    }

    // Nothing is loaded here; all content comes from the intent extra parsed into infoBean.
    override fun getData() {

    }

    override fun initPresenter(): HomeGoodsListPresenter {
        return HomeGoodsListPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home_goods_list
    }

    override fun initToolBar(): View? {
        return null
    }

    // Runs the screen setup in order: payment flags, cart observer, banner, menu and pager, then
    // the cart, settle and cancel buttons.
    override fun initView() {
        // Each payment flag is written only when the bean carries it; a missing flag leaves
        // whatever value was stored earlier. apply writes asynchronously, so later readers in this
        // process still see the new values at once.
        val edit = sharedPreferencesInfo.edit()
        infoBean?.aplipayEnabled?.let { aplipayEnabled ->
            edit.putBoolean("ALIPAY_ENABLE", aplipayEnabled)
        }

        infoBean?.weixinPayEnabled?.let { weixinPayEnabled ->
            edit.putBoolean("WECHAT_PAY_ENABLE", weixinPayEnabled)
        }

        edit.apply()

        // Fires on every cart change. For example, records of 2 × 3.5 and 1 × 4.0 show 3 selected
        // and a total of 11.0 before keepToDecimals; a record with no salePrice adds 0.0.
        shoppingCartViewModel.allRecords.observe(this) {
            if (!it.isNullOrEmpty()) {
                ll_bottom.visibility = View.VISIBLE
                productItemListJson = gson.toJson(it)
                tv_selected_num.text = it.sumBy { item -> item.count }.toString()
                tv_total_price.text = it.sumByDouble { item ->
                    item.salePrice?.times(item.count) ?: 0.0
                }.keepToDecimals().toString()

                // Counts are reset to 0 before copying, so a product removed from the cart falls
                // back to zero; matching is by productId and checks every cart record for every
                // product.
                infoBean?.productItemList?.forEach { productItem ->
                    productItem.count = 0
                    it.forEach { productItemVo ->
                        if (productItem.productId == productItemVo.productId) {
                            productItem.count = productItemVo.count
                        }
                    }
                }
            } else {

                // An empty or null record list zeroes every product count, shows zero totals and
                // hides the bottom bar.
                infoBean?.productItemList?.forEach {
                    it.count = 0
                }

                tv_selected_num.text = "0"
                tv_total_price.text = "0.00"
                ll_bottom.visibility = View.GONE
            }
        }

        // The banner is only set up when the bean has an ad list. A tap is dispatched on the ad
        // action's command: one command opens the topic detail route with the action argument as
        // id, and the other looks up a product whose productId equals the argument and shows its
        // detail popup. Any other command, or a product id with no match, does nothing.
        infoBean.adImageList?.let { adImageList ->
            (banner as Banner<ActionAndImageBean, CommandBannerAdapter>).apply {
                setBannerGalleryEffect(18, 10)
                addPageTransformer(AlphaPageTransformer())
                addPageTransformer(ScaleInTransformer())
                // Ties the banner to this activity's lifecycle.
                addBannerLifecycleObserver(this@HomeGoodsListActivity)
                setAdapter(CommandBannerAdapter(adImageList))
                setOnBannerListener { _, position ->
                    when (adImageList[position].action?.command) {
                        "专题详情" -> ARouter.getInstance().build("/ui/activity/topicdetail/TopicDetailActivity")
                            .withString("id", adImageList[position].action?.argument)
                            .withString("PRODUCT_ITEM_LIST_JSON", gson.toJson(infoBean.productItemList)).navigation()
                        "商品详情" -> adImageList[position].action?.let { action ->
                            infoBean.productItemList?.let {
                                it.find { productItem -> productItem.productId == action.argument }?.let { item ->
                                    if (!goodsDetailPopup.isShown) {
                                        XPopup.Builder(mContext)
                                            .hasStatusBar(false)
                                            .offsetY(0)
                                            .autoOpenSoftInput(false)
                                            .autoFocusEditText(false)
                                            .setPopupCallback(object : SimpleCallback() {
                                                // Runs once when the popup view is created, so the
                                                // description list gets its layout manager and
                                                // adapter a single time; removing the item animator
                                                // stops the list from animating its updates.
                                                override fun onCreated(popupView: BasePopupView?) {
                                                    goodsDetailPopup.findViewById<RecyclerView>(R.id.recyclerview).apply {
                                                        itemAnimator = null
                                                        layoutManager = LinearLayoutManager(mContext)
                                                        adapter = GoodsDetailAdapter()
                                                    }
                                                }

                                                // Runs before every show, filling the reused popup
                                                // with the tapped item. A stepper value of 0 deletes
                                                // the record; any other value is written to
                                                // item.count and inserted, after which the cart
                                                // observer recomputes totals and counts.
                                                override fun beforeShow(popupView: BasePopupView?) {
                                                    super.beforeShow(popupView)
                                                    goodsDetailPopup.findViewById<StepperView>(R.id.stepperView).apply {
                                                        value = item.count
                                                        setOnValueChangeListener(object : StepperValueChangeListener {
                                                            override fun onValueChange(v: View?, value: Int) {
                                                                if (value == 0) {
                                                                    shoppingCartViewModel.deleteRecord(item)
                                                                } else {
                                                                    item.count = value
                                                                    shoppingCartViewModel.insertRecords(item)
                                                                }
                                                            }

                                                            override fun onUp() {

                                                            }
                                                        })
                                                    }

                                                    goodsDetailPopup.findViewById<ImageView>(R.id.iv_cover).loadImage(item.coverImage)
                                                    goodsDetailPopup.findViewById<TextView>(R.id.tv_goods_name).text = item.name
                                                    goodsDetailPopup.findViewById<TextView>(R.id.tv_style_count).text =
                                                        "已售${item.totalSalesVolume}件"
                                                    goodsDetailPopup.findViewById<TextView>(R.id.tv_style_price).text =
                                                        "￥${item.salePrice?.keepToDecimals()}"

                                                    (goodsDetailPopup.findViewById<RecyclerView>(R.id.recyclerview).adapter as GoodsDetailAdapter).setList(
                                                        item.descriptionImageList
                                                    )
                                                }

                                                // Refreshes a goods list with id rv_goods_list
                                                // inside the activity's view tree so counts changed
                                                // in the popup appear there; when no such list is
                                                // found the safe calls do nothing.
                                                override fun beforeDismiss(popupView: BasePopupView?) {
                                                    super.beforeDismiss(popupView)
                                                    (findViewById<RecyclerView>(R.id.rv_goods_list)?.adapter as ChildGoodsListAdapter?)?.notifyDataSetChanged()
                                                }
                                            })
                                            .autoFocusEditText(false)
                                            .asCustom(goodsDetailPopup)
                                            .show()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        initRecyclerView()

        // Opens the cart popup only when the view model reports more than zero records; otherwise
        // it shows a toast.
        constraint_shopping_cart.setOnClickListener {
            if (shoppingCartViewModel.count() > 0) {
                showShoppingCartPopup()
            } else {
                toast("购物车为空")
            }
        }


        // Does nothing while the settle-type popup is open. With both guest and scan login enabled
        // the user chooses; with only guest enabled the presenter fetches guest info, answered in
        // setSankeInfo; with only scan login the member settle screen opens. With neither flag
        // set, a non-empty cart leads nowhere.
        tv_settle.setOnClickListener {
            val count = shoppingCartViewModel.count()
            if (count > 0) {
                if (selectSettleTypePopup.isShown) return@setOnClickListener

                if (infoBean?.sankeCustomerEnabled == true && infoBean?.scanLoginEnabled == true) {
                    showSettleTypePopup()
                } else if (infoBean?.sankeCustomerEnabled == true) {
                    mPresenter?.apply {
                        getSankeInfo()
                    }
                } else if (infoBean?.scanLoginEnabled == true) {
                    val intent = Intent(this@HomeGoodsListActivity, GoodsSettleActivity::class.java)
                    startActivityForResult(intent, CUSTOMER_ID_REQUEST_CODE)
                }
            } else {
                toast("购物车为空")
            }
        }


        // A first press closes the cart popup when it is open; otherwise the press leaves the
        // screen.
        tv_cancel.setOnClickListener {
            if (selectGoodsPopup.isShown) {
                selectGoodsPopup.dismiss()
            } else {
                finish()
            }
        }
    }

    // The cart button is disabled for as long as the popup is open and is enabled again in
    // onDismiss, which keeps a quick second tap from opening it twice; the popup is anchored to
    // the bottom bar, lets touches pass through and ignores outside taps.
    private fun showShoppingCartPopup() {
        constraint_shopping_cart.isEnabled = false
        if (!selectGoodsPopup.isShown) {
            XPopup.Builder(mContext)
                .hasStatusBar(false)
                .enableDrag(true)
                .offsetY(0)
                .autoOpenSoftInput(false)
                .autoFocusEditText(false)
                .dismissOnTouchOutside(false)
                .isClickThrough(true)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onCreated(popupView: BasePopupView?) {
                        // Clearing deletes every record the adapter currently holds in one vararg
                        // call, then closes the popup; the cart observers then empty the list and
                        // totals.
                        selectGoodsPopup.findViewById<TextView>(R.id.tv_clear_cart).setOnClickListener {
                            val array = (selectGoodsPopup.findViewById<RecyclerView>(R.id.recyclerview).adapter as ShopCartGoodsListAdapter)
                                .data
                                .toTypedArray()
                            shoppingCartViewModel.deleteRecord(*array)
                            selectGoodsPopup.dismiss()
                        }
                        selectGoodsPopup.findViewById<RecyclerView>(R.id.recyclerview).apply {
                            val spaceItemDecoration = SpacesItemDecoration(mContext, 1, 0, 0)
                            spaceItemDecoration.setParam(R.color.FFE1E1E1, 1, 20f, 20f)
                            addItemDecoration(spaceItemDecoration)
                            layoutManager = LinearLayoutManager(context)
                            adapter = ShopCartGoodsListAdapter(shoppingCartViewModel).apply {
                                // A count changed in the cart list is also copied to the product
                                // with the same productId in infoBean, so category pages show the
                                // new count at once.
                                setOnValueListener { _, productItem ->
                                    infoBean.productItemList?.find { productItem.productId == it.productId }?.count =
                                        productItem.count
                                }
                            }
                            val adapter = adapter as ShopCartGoodsListAdapter
                            // One observer, added when the popup is created and tied to the
                            // activity lifecycle, keeps this list in step with the cart.
                            adapter.shoppingCartViewModel.allRecords.observe(this@HomeGoodsListActivity) {
                                // A null list is skipped; any other list, including an empty one,
                                // replaces the adapter data and refreshes productItemListJson.
                                if (it != null) {
                                    productItemListJson = gson.toJson(it)
                                    adapter.setList(it)
                                }
                            }
                        }
                    }

                    override fun onDismiss(popupView: BasePopupView?) {
                        constraint_shopping_cart.isEnabled = true
                    }
                })
                .atView(ll_bottom)
                .asCustom(selectGoodsPopup)
                .show()
        }
    }

    // Offers the two checkout paths: the member entry starts GoodsSettleActivity for a customer
    // number, and the guest entry asks the presenter for guest info. The popup stays open until
    // setCustomerInfo or setSankeInfo succeeds and dismisses it.
    private fun showSettleTypePopup() {
        XPopup.Builder(mContext)
            .setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    selectSettleTypePopup.findViewById<ConstraintLayout>(R.id.constraint_vip).setOnClickListener {
                        val intent = Intent(this@HomeGoodsListActivity, GoodsSettleActivity::class.java)
                        startActivityForResult(intent, CUSTOMER_ID_REQUEST_CODE)
                    }
                    selectSettleTypePopup.findViewById<TextView>(R.id.tv_tourist).setOnClickListener {
                        mPresenter?.apply {
                            getSankeInfo()
                        }
                    }
                }
            }).hasStatusBar(false)
            .autoFocusEditText(false)
            .autoOpenSoftInput(false)
            .offsetY(0)
            .hasNavigationBar(false)
            .asCustom(selectSettleTypePopup)
            .show()
    }


    // Member path, reached through onActivityResult and getCustomerInfo. On success the customer
    // is marked as not a guest and passed with withObject, which ARouter turns into a string
    // through its SerializationService, along with the last cart JSON. On failure the server error
    // message is toasted if there is one.
    override fun setCustomerInfo(baseEntity: BaseEntity<CustomerBean>) {
        if (baseEntity.success == true) {
            selectSettleTypePopup.dismiss()

            ARouter.getInstance().build("/ui/activity/preview/OrderPreviewActivity")
                .withObject("SANKE_INFO_JSON", baseEntity.result?.apply {
                    isSanKe = false
                })
                .withString(
                    "PRODUCT_ITEM_LIST_JSON", productItemListJson
                )
                .navigation()

        } else {
            baseEntity.error?.message?.let {
                toast(it)
            }
        }
    }

    // Guest path. On success the result is marked as a guest, serialized with Gson and passed with
    // the cart JSON straight through an Intent to the order preview; on failure the error message
    // is toasted if present.
    override fun setSankeInfo(baseEntity: BaseEntity<CustomerBean>) {
        if (baseEntity.success == true) {
            selectSettleTypePopup.dismiss()

            val intent = Intent(this@HomeGoodsListActivity, OrderPreviewActivity::class.java)
            intent.putExtra("SANKE_INFO_JSON", gson.toJson(baseEntity.result?.apply {
                isSanKe = true
            }))
            intent.putExtra("PRODUCT_ITEM_LIST_JSON", productItemListJson)
            startActivity(intent)
        } else {
            baseEntity.error?.message?.let {
                toast(it)
            }
        }
    }

    // Handles only the settle request code. The returned CustomerNo is wrapped as a JSON object
    // with a single CustomerNo key and sent to the presenter, whose reply arrives in
    // setCustomerInfo; a result without that extra does nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CUSTOMER_ID_REQUEST_CODE) {
            data?.getStringExtra("CustomerNo")?.let {
                mPresenter?.apply {
                    getCustomerInfo(gson.toJson(mutableMapOf("CustomerNo" to it)))
                }
            }
        }
    }
}
