/*
 * Shows a topic screen of images whose topic id and product list JSON arrive as route extras.
 * getData asks the presenter for the topic detail, and setZhuantiDetail picks a list or a
 * two-column grid by styleType. It then passes the topic items to ImageService together with this
 * screen's index, and the prepared TopicData list returns as a TopicEvent on EventBus, which fills
 * the adapter only when the index matches. Cart records from ShoppingCartViewModel are copied onto
 * the parsed product list as counts. Tapping an item runs jumpByCommand, which opens a goods
 * detail popup tied to the cart or routes to another topic screen; the TopicAdapter casts rely on
 * initView having set the adapter.
 */
package com.lanbedex.selfserviceorder.ui.activity.topic

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.adapter.dialog.ChildGoodsListAdapter
import com.lanbedex.selfserviceorder.application.MyApplication
import com.lanbedex.selfserviceorder.base.BaseActivity
import com.lanbedex.selfserviceorder.bean.ActionBean
import com.lanbedex.selfserviceorder.bean.ProductItem
import com.lanbedex.selfserviceorder.bean.TopicBean
import com.lanbedex.selfserviceorder.db.room.viewmodel.ShoppingCartViewModel
import com.lanbedex.selfserviceorder.extenstion.dp2px
import com.lanbedex.selfserviceorder.extenstion.keepToDecimals
import com.lanbedex.selfserviceorder.extenstion.loadImage
import com.lanbedex.selfserviceorder.service.ImageService
import com.lanbedex.selfserviceorder.service.ScaleImageView
import com.lanbedex.selfserviceorder.service.TopicData
import com.lanbedex.selfserviceorder.service.TopicEvent
import com.lanbedex.selfserviceorder.ui.activity.topic.adapter.TopicAdapter
import com.lanbedex.selfserviceorder.ui.popupwindow.gooddetailpopup.GoodsDetailPopup
import com.lanbedex.selfserviceorder.ui.popupwindow.gooddetailpopup.adapter.GoodsDetailAdapter
import com.lanbedex.selfserviceorder.widget.divider.GridSpaceItemDecoration
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.zengqiang.counterview.StepperValueChangeListener
import com.zengqiang.counterview.StepperView
import kotlinx.android.synthetic.main.topic_activity.*
import kotlinx.android.synthetic.main.topic_activity.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicActivity : BaseActivity<TopicContract.View, TopicPresenter>(),
    TopicContract.View {

    @JvmField
    var id: String? = null
    public override fun initPresenter(): TopicPresenter {
        return TopicPresenter()
    }

    override fun getLayoutId(): Int
        = R.layout.topic_activity

    override fun initToolBar(): View? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Raw JSON from the "PRODUCT_ITEM_LIST_JSON" extra; it is parsed below and also forwarded
     * unchanged when a nested topic is opened.
     */
    @JvmField
    var productItemListJson: String? = null

    /**
     * Parsed with the base class's gson on first access only, so it must not be read before the
     * extras are injected; later changes to productItemListJson are not picked up.
     */
    private val productItemList by lazy {
        gson.fromJson<ArrayList<ProductItem>>(
            productItemListJson,
            object :
                TypeToken<ArrayList<ProductItem>>() {}.type
        )
    }

    /**
     * Tags this screen's ImageService results so that events meant for other TopicActivity
     * instances can be told apart.
     */
    var index = 0

    override fun initView() {
        // Takes the shared counter and then bumps it, so each opened topic screen gets its own
        // index: the first gets 0 and one opened from it gets 1.
        index = MyApplication.index
        MyApplication.index += 1
        // Registered here and unregistered in onDestroy, so TopicEvents are received only while
        // this screen exists.
        EventBus.getDefault().register(this)
        // Runs on every cart change, resetting each product count so that items removed from the
        // cart drop back to zero before the adapter rebinds.
        shoppingCartViewModel.allRecords.observe(this, object : Observer<List<ProductItem>> {
            override fun onChanged(t: List<ProductItem>?) {
                if (t.isNullOrEmpty()) {
                    productItemList?.forEach { it.count = 0 }
                } else {
                    // Copies cart counts onto the list items by productId; items not in the cart
                    // count zero.
                    productItemList.forEach { shopMode ->
                        shopMode.count = 0
                        // Scans every cart record per product; if two records shared a productId,
                        // the later one's count would win.
                        t.forEach {
                            if (shopMode.productId == it.productId) {
                                shopMode.count = it.count
                            }
                        }
                    }
                }
                (recyclerview.adapter as TopicAdapter).notifyDataSetChanged()
            }
        })
        iv_back.setOnClickListener {
            finish()
        }
        // Without an item animator, the full rebinds triggered by cart changes redraw with no
        // change animation.
        recyclerview.itemAnimator = null
        val adapter = TopicAdapter()
        // Rows hold TopicData; a row whose image carries no action does nothing when tapped.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as TopicData
            val actionBean = data.actionAndImageBean.action
            actionBean?.let { jumpByCommand(it) }
        }
        recyclerview.adapter = adapter
    }

    override fun getData() {
        // The request body is JSON of the form {"id": id}; id may be null when the route had
        // no "id" extra.
        mPresenter?.getZhuantiDetail(gson.toJson((mapOf("id" to id))))
    }

    /**
     * Delivered on the main thread, so setList can touch the RecyclerView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dataEvent(data: TopicEvent) {
        // Events for other topic screens, such as one stacked on top through the topic command,
        // are dropped here.
        if (data.index == index) {
            recyclerview?.let {
                // Both layout managers get the same list; before setZhuantiDetail has set a
                // manager, the event is ignored.
                when (it.layoutManager) {
                    is LinearLayoutManager -> {
                        (it.recyclerview.adapter as TopicAdapter).setList(data.dataList)
                    }
                    is StaggeredGridLayoutManager -> {
                        (it.recyclerview.adapter as TopicAdapter).setList(data.dataList)
                    }
                }
            }
        }
    }

    /**
     * A null topic leaves the title and list empty.
     */
    override fun setZhuantiDetail(topicBean: TopicBean?) {
        topicBean?.let {
            tv_title.text = it.title
            // styleType "2" gives a two-column staggered grid with 10dp spacing; any other value,
            // including null, gives a single vertical list.
            recyclerview.layoutManager = when (it.styleType) {
                "2" -> {
                    StaggeredGridLayoutManager(2, RecyclerView.VERTICAL).apply {
                        // GAP_HANDLING_NONE keeps items in the column they were first laid out in
                        // instead of moving them to fill gaps.
                        gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                    }.apply {
                        recyclerview.addItemDecoration(
                            GridSpaceItemDecoration(
                                mContext.dp2px(10), false
                            ).apply {
                                this.startFrom = 0
                                this.endFromSize = 0
                            })
                    }
                }
                else -> {
                    LinearLayoutManager(mContext)
                }
            }

            (recyclerview.adapter as TopicAdapter).apply {
                when (it.styleType) {
                    "2" -> {
                        // Inflated against the RecyclerView's parent for layout params but not
                        // attached, since the adapter adds it as the header.
                        val inflate = (this@TopicActivity).layoutInflater.inflate(
                            R.layout.item_topic,
                            recyclerview.parent as ViewGroup, false
                        )
                        // The first item, if any, is shown as the header and removed from the list below
                        val headerBean = it.items?.firstOrNull()
                        // With no items, headerBean is null, so the header gets a null image URL
                        // and its click does nothing.
                        inflate.findViewById<ScaleImageView>(R.id.iv).loadImage(headerBean?.imageUrl)
                        inflate.setOnClickListener {
                            headerBean?.action?.let {
                                jumpByCommand(it)
                            }
                        }
                        this.setHeaderView(inflate)
                        // The apply removes the first item from the topic's own list before
                        // mapping, so the header image is not repeated in the grid: 5 items give 1
                        // header and 4 grid cells, and an empty list stays empty.
                        ImageService.startService(
                            this@TopicActivity, it.items?.apply { it.items?.removeFirstOrNull() }
                                ?.map { TopicData(it, 0, 0) },
                            index
                        )
                    }
                    else -> {
                        // In list style, every item, including the first, goes through
                        // ImageService.
                        ImageService.startService(this@TopicActivity, it.items?.map {
                            TopicData(
                                it, 0, 0
                            )
                        }, index)
                    }
                }
            }
        }
    }

    /**
     * Only the product-detail and topic-detail commands are handled; any other command is ignored.
     */
    fun jumpByCommand(action: ActionBean) {
        when (action.command) {
            "商品详情" -> {
                // The action argument is matched against productId in the route's product list;
                // with no match, nothing opens.
                val item = productItemList.firstOrNull { item -> item.productId == action.argument }
                item?.let {
                    // The single lazily built popup is reused, so a tap while it is already
                    // showing is ignored.
                    if (!goodsDetailPopup.isShown) {
                        XPopup.Builder(mContext).hasStatusBar(false).offsetY(0)
                            .autoOpenSoftInput(false).autoFocusEditText(false)
                            .setPopupCallback(object : SimpleCallback() {
                                // Sets up the popup's image list once, when XPopup creates the
                                // view; later shows only refresh its contents.
                                override fun onCreated(popupView: BasePopupView) {
                                    goodsDetailPopup.apply {
                                        with(this.recyclerview) {
                                            itemAnimator = null
                                            layoutManager =
                                                LinearLayoutManager(this@TopicActivity.mContext)
                                            adapter = GoodsDetailAdapter()
                                        }
                                    }
                                }
                                override fun beforeDismiss(popupView: BasePopupView) {
                                    super.beforeDismiss(popupView)
                                    (findViewById<RecyclerView>(R.id.rv_goods_list)?.adapter as ChildGoodsListAdapter?)?.notifyDataSetChanged()
                                }

                                override fun beforeShow(popupView: BasePopupView) {
                                    super.beforeShow(popupView)
                                    goodsDetailPopup.apply {
                                        // The stepper starts from the item's current cart count,
                                        // which the cart observer keeps in sync.
                                        with(findViewById<StepperView>(R.id.stepperView)) {
                                            value = item.count
                                            setOnValueChangeListener(object :
                                                StepperValueChangeListener {
                                                override fun onValueChange(view: View?, value: Int) {
                                                    // Zero removes the record; any other value stores
                                                    // the count on the shared item and inserts it, after
                                                    // which the cart observer copies counts back and
                                                    // rebinds the list.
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
                                        findViewById<ImageView>(R.id.iv_cover).loadImage(item.coverImage)
                                        findViewById<TextView>(R.id.tv_goods_name).text = item.name
                                        findViewById<TextView>(R.id.tv_style_count).text = "已售${item.totalSalesVolume}件"
                                        // salePrice goes through keepToDecimals; a null price
                                        // yields the text "null" after the currency sign.
                                        findViewById<TextView>(R.id.tv_style_price).text = "￥${item.salePrice?.keepToDecimals()}"
                                        (recyclerview.adapter as GoodsDetailAdapter).setList(item.descriptionImageList)
                                    }
                                }
                            })
                            .autoFocusEditText(false).asCustom(
                                goodsDetailPopup
                            ).show()
                    }
                }
            }
            "专题详情" -> {
                // Opens a nested topic with the action's argument as its id and the same product
                // JSON, so that screen can resolve product actions too.
                ARouter.getInstance().build("/ui/activity/topicdetail/TopicDetailActivity")
                    .withString("id", action.argument)
                    .withString(
                        "PRODUCT_ITEM_LIST_JSON", productItemListJson
                    ).navigation()
            }
        }
    }

    /**
     * Scoped to this activity and created on first use by the cart observer or the stepper
     * callbacks.
     */
    val shoppingCartViewModel: ShoppingCartViewModel by lazy {
        ViewModelProvider(this).get(
            ShoppingCartViewModel::class.java
        )
    }
    /**
     * Created once per activity and shared by every product tap, so the callbacks above rebind it
     * to the tapped item each time it is shown.
     */
    val goodsDetailPopup: GoodsDetailPopup by lazy {
        GoodsDetailPopup(mContext)
    }
}
