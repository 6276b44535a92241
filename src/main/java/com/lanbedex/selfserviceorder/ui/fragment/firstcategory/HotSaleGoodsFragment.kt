/*
 * Shows a list of hot-sale entries and keeps the counts in a separate product list in step with
 * the shopping cart. Both lists arrive as injected JSON strings and are parsed lazily, so
 * injection must happen before first use. initView registers a cart observer that rewrites the
 * counts, re-serializes the product list and redraws, then builds the RecyclerView. The click
 * listener and popup callback reach back here for the product list, its JSON, the shared popup and
 * the cart view model.
 */
package com.lanbedex.selfserviceorder.ui.fragment.firstcategory

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.adapter.goods.HotSaleGoodsAdapter
import com.lanbedex.selfserviceorder.base.BaseFragment
import com.lanbedex.selfserviceorder.bean.ActionAndImageBean
import com.lanbedex.selfserviceorder.bean.ProductItem
import com.lanbedex.selfserviceorder.db.room.viewmodel.ShoppingCartViewModel
import com.lanbedex.selfserviceorder.ui.CommonContract
import com.lanbedex.selfserviceorder.ui.CommonPresenter
import com.lanbedex.selfserviceorder.ui.popupwindow.gooddetailpopup.GoodsDetailPopup
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_hot_sale_goods.view.*

class HotSaleGoodsFragment : BaseFragment<CommonContract.View, CommonPresenter>(), CommonContract.View {

    override fun getLayoutId(): Int = R.layout.fragment_hot_sale_goods
    override fun initPresenter(): CommonPresenter = CommonPresenter()

    @JvmField
    @Autowired(name = "HOT_SALE_LIST_JSON")
    var hotSaleListJson: String? = null
    // Parsed on first access, which is the setList call in initRecyclerView; this list feeds the
    // adapter, not the product counts.
    private val actionAndImageBeanList: ArrayList<ActionAndImageBean> by lazy {
        gson.fromJson(
            hotSaleListJson, object : TypeToken<ArrayList<ActionAndImageBean>?>() {}.type
        ) as ArrayList<ActionAndImageBean>
    }

    @JvmField
    @Autowired(name = "PRODUCT_ITEM_LIST_JSON")
    var productItemListJson: String? = null
    val productItemList by lazy {
        gson.fromJson<ArrayList<ProductItem>>(
            productItemListJson, object : TypeToken<ArrayList<ProductItem>?>() {}.type
        )
    }

    val goodsDetailPopup: GoodsDetailPopup by lazy {
        GoodsDetailPopup(mContext)
    }
    val shoppingCartViewModel: ShoppingCartViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShoppingCartViewModel::class.java)
    }

    override fun initData() {

    }

    override fun getData() {

    }

    override fun initView() {
        // Delivered on each change of the cart records while the view lifecycle is active; the
        // adapter cast below relies on initRecyclerView having set it first.
        shoppingCartViewModel.allRecords.observe(viewLifecycleOwner){
            //盘点一下购物车
            if (it.isNullOrEmpty()){
                productItemList.onEach {
                    it.count = 0
                }
            }else{
                // Products absent from a non-empty cart count zero; matching productIds take the
                // cart's count.
                productItemList.forEach { it.count = 0 }
                // Example: the cart holds product A with count 3 and the list has A and B; both
                // were reset to 0, then A takes 3 and B stays 0.
                it.forEach {
                        shopListItem ->
                    productItemList.forEach {
                        if (shopListItem.productId == it.productId){
                            it.count = shopListItem.count
                        }
                    }

                }
            }
            // Re-serialized so the JSON passed on to the topic detail screen carries the current
            // counts.
            productItemListJson = gson.toJson(productItemList)
            (view!!.rv_hot_goods.adapter as HotSaleGoodsAdapter).notifyDataSetChanged()
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        view!!.rv_hot_goods.layoutManager = LinearLayoutManager(mContext)
        // The adapter holds the hot-sale entries; the click listener gets it to read the entry at
        // the clicked position.
        view!!.rv_hot_goods.adapter = HotSaleGoodsAdapter().apply {
            setOnItemClickListener(HotSaleGoodsItemClickListener(this, this@HotSaleGoodsFragment))
            setList(actionAndImageBeanList)
        }
    }
}
