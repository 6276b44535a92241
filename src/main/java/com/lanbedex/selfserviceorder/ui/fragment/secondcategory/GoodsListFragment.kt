/*
 * Shows a two-column grid of products decoded from a JSON string, and keeps each product's count
 * matched to the shopping cart records. The list is parsed lazily, so productItemListJson must be
 * set before the list is first read. The same ProductItem objects are given to the grid adapter,
 * and both the cart observer and the detail popup change them, so both views see every count
 * change. Tapping a card opens a detail popup whose stepper writes to the cart view model: a zero
 * deletes the record, and any other value inserts it. The view model is scoped to the activity, so
 * cart changes made by other fragments in that activity also reach the observer.
 */
package com.lanbedex.selfserviceorder.ui.fragment.secondcategory

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.adapter.dialog.ChildGoodsListAdapter
import com.lanbedex.selfserviceorder.base.BaseFragment
import com.lanbedex.selfserviceorder.bean.ProductItem
import com.lanbedex.selfserviceorder.db.room.viewmodel.ShoppingCartViewModel
import com.lanbedex.selfserviceorder.extenstion.dp2px
import com.lanbedex.selfserviceorder.extenstion.keepToDecimals
import com.lanbedex.selfserviceorder.extenstion.loadImage
import com.lanbedex.selfserviceorder.ui.CommonContract
import com.lanbedex.selfserviceorder.ui.CommonPresenter
import com.lanbedex.selfserviceorder.ui.popupwindow.gooddetailpopup.adapter.GoodsDetailAdapter
import com.lanbedex.selfserviceorder.ui.popupwindow.gooddetailpopup.GoodsDetailPopup
import com.lanbedex.selfserviceorder.widget.divider.GridSpaceItemDecoration
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.zengqiang.counterview.StepperValueChangeListener
import com.zengqiang.counterview.StepperView
import kotlinx.android.synthetic.main.fragment_goods_list.*

class GoodsListFragment : BaseFragment<CommonContract.View, CommonPresenter>(), CommonContract.View {

    // The plain JVM field lets the injector assign the argument value directly, under the same key
    // it reads from the bundle.
    @JvmField
    @Autowired(name = "PRODUCT_ITEM_LIST_JSON")
    var productItemListJson: String? = null
    // The string is parsed only once, on first access, and the TypeToken keeps the ArrayList
    // element type; changing productItemListJson after that has no effect.
    private val productItemList by lazy {
        gson.fromJson<ArrayList<ProductItem>>(
            productItemListJson,
            object : TypeToken<ArrayList<ProductItem>>() {
            }.type
        )
    }

    // One popup instance is reused for every tap, with only its contents rebound in beforeShow.
    private val goodsDetailPopup by lazy { GoodsDetailPopup(mContext) }
    // Because this uses the activity as the owner, every fragment of that activity gets the same
    // ShoppingCartViewModel.
    private val shoppingCartViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            ShoppingCartViewModel::class.java
        )
    }

    override fun initPresenter(): CommonPresenter {
        return CommonPresenter()
    }

    override fun getLayoutId(): Int = R.layout.fragment_goods_list

    // Left empty because all data comes from the argument, not from the presenter.
    override fun getData() {
    }

    override fun initView() {
        // The adapter has to exist before the observer runs, because the observer casts
        // rv_goods_list.adapter to ChildGoodsListAdapter.
        initRecyclerView()
        // Keep the displayed counts in step with the shopping cart records, while this view lives
        shoppingCartViewModel.allRecords.observe(viewLifecycleOwner, Observer {
            // An empty or null cart resets every count to zero; otherwise an item not found in the
            // cart counts zero and the others take the cart's count.
            productItemList.forEach { productItem ->
                if (it == null || it.isEmpty()) {
                    productItem.count = 0
                }
                else {
                    // The count is reset first so that a product taken out of the cart falls back
                    // to zero instead of keeping its old value.
                    productItem.count = 0
                    // Example: the cart holds productId 5 with count 3, so product 5 shows 3,
                    // while product 6, which has no record, stays at 0.
                    it.forEach { shoppingCartItem ->
                        if (productItem.productId == shoppingCartItem.productId) {
                            productItem.count = shoppingCartItem.count
                        }
                    }
                }
            }
            // The observer is tied to this view's lifecycle, so the list is there whenever it runs.
            rv_goods_list?.let { (it.adapter as ChildGoodsListAdapter).notifyDataSetChanged() }
        })
    }

    private fun initRecyclerView() {
        rv_goods_list.apply {
            addItemDecoration(GridSpaceItemDecoration(mContext.dp2px(20), true).apply {
                setEndFromSize(0)
            })
            // Two columns, with 20dp spacing from the decoration above.
            layoutManager = GridLayoutManager(mContext, 2)
            adapter =
                ChildGoodsListAdapter(shoppingCartViewModel).apply {
                    setList(productItemList)
                    // Only taps on the card_view child reach the listener below.
                    addChildClickViewIds(R.id.card_view)
                    setOnItemChildClickListener { _, _, position ->
                        if (!goodsDetailPopup.isShown) {
                            XPopup.Builder(mContext)
                                .hasStatusBar(false)
                                .offsetY(0)
                                .autoOpenSoftInput(false)
                                .autoFocusEditText(false)
                                .setPopupCallback(object : SimpleCallback() {
                                    override fun onCreated(popupView: BasePopupView?) {
                                        // This installs the GoodsDetailAdapter that beforeShow
                                        // later casts to when it binds the description images.
                                        goodsDetailPopup.findViewById<RecyclerView>(R.id.recyclerview)
                                            .apply {
                                                itemAnimator = null
                                                layoutManager = LinearLayoutManager(mContext)
                                                adapter = GoodsDetailAdapter()
                                            }
                                    }

                                    // The grid is refreshed on dismiss so it shows counts the
                                    // stepper changed directly on the product objects.
                                    override fun beforeDismiss(popupView: BasePopupView?) {
                                        super.beforeDismiss(popupView)
                                        (rv_goods_list.adapter as ChildGoodsListAdapter).notifyDataSetChanged()
                                    }

                                    override fun beforeShow(popupView: BasePopupView?) {
                                        super.beforeShow(popupView)
                                        // The stepper starts at the tapped product's count, and
                                        // its listener is then replaced so that changes go to the
                                        // item at this tap's position.
                                        goodsDetailPopup.findViewById<StepperView>(R.id.stepperView)
                                            .apply {
                                                productItemList?.get(position)?.let {
                                                    setValue(it.count)
                                                }
                                                setOnValueChangeListener(object :
                                                    StepperValueChangeListener {
                                                    override fun onValueChange(
                                                        view: View?,
                                                        value: Int
                                                    ) {
                                                        // A value of 0 deletes the cart record without
                                                        // touching the product's count; the cart observer
                                                        // then sets the count to 0 because no matching
                                                        // record is left.
                                                        if (value == 0) {
                                                            productItemList?.get(position)?.let {
                                                                shoppingCartViewModel.deleteRecord(
                                                                    it
                                                                )
                                                            }
                                                        } else {
                                                            // The count is set before the insert so the stored
                                                            // record carries the new value, for example 2 after
                                                            // one step up from 1.
                                                            productItemList?.get(position)?.count = value
                                                            productItemList?.get(position)?.let {
                                                                shoppingCartViewModel.insertRecords(
                                                                    it
                                                                )
                                                            }
                                                        }
                                                    }

                                                    // Nothing happens when the stepper button is
                                                    // released.
                                                    override fun onUp() {
                                                    }
                                                })
                                            }

                                        goodsDetailPopup.findViewById<ImageView>(R.id.iv_cover)
                                            .loadImage(productItemList?.get(position)?.coverImage)
                                        goodsDetailPopup.findViewById<TextView>(R.id.tv_goods_name).text =
                                            productItemList?.get(position)?.name
                                        // The sales volume sits between fixed prefix and suffix
                                        // text.
                                        goodsDetailPopup.findViewById<TextView>(R.id.tv_style_count).text =
                                            "已售" + productItemList?.get(position)?.totalSalesVolume + "件"
                                        // The price is formatted by keepToDecimals and shown after
                                        // a yuan sign.
                                        goodsDetailPopup.findViewById<TextView>(R.id.tv_style_price).text =
                                            "￥" + productItemList?.get(position)?.salePrice?.keepToDecimals()
                                        // The detail image list is replaced with the tapped
                                        // product's description images.
                                        goodsDetailPopup.findViewById<RecyclerView>(R.id.recyclerview).apply {
                                            (this.adapter as GoodsDetailAdapter).setList(
                                                productItemList[position].descriptionImageList
                                            )
                                        }
                                    }
                                }).autoFocusEditText(false)
                                .asCustom(goodsDetailPopup)
                                .show()
                        }
                    }
                }
        }
    }

}
