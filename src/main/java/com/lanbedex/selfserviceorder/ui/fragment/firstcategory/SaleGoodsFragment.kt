/*
 * Shows one category's products as swipeable tabs. The arguments supply the category and a JSON
 * product list, which is parsed lazily on first use. initView builds one GoodsListFragment route
 * per tab, each carrying a filtered JSON slice, and passes them to a ViewPager2 adapter.
 * TabLayoutMediator then labels the tabs in the same order. Both fields must be set before
 * initView runs.
 */
package com.lanbedex.selfserviceorder.ui.fragment.firstcategory

import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.base.BaseFragment
import com.lanbedex.selfserviceorder.bean.Cate
import com.lanbedex.selfserviceorder.bean.ProductItem
import com.lanbedex.selfserviceorder.ui.CommonContract
import com.lanbedex.selfserviceorder.ui.CommonPresenter
import com.lanbedex.selfserviceorder.ui.activity.goods.adapter.ViewPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.reflect.TypeToken

class SaleGoodsFragment : BaseFragment<CommonContract.View, CommonPresenter>(), CommonContract.View {

    /**
     * Its name filters products, and its subList defines every tab after the first.
     */
    @JvmField
    var cate: Cate? = null

    @JvmField
    var productItemListJson: String? = null

    /**
     * Parsed once, on first access. A null JSON string makes Gson return null, so the list can be
     * null.
     */
    val productItemList: ArrayList<ProductItem>? by lazy {
        gson.fromJson<ArrayList<ProductItem>>(productItemListJson, TypeToken.getParameterized(ArrayList::class.java, ProductItem::class.java).type)
    }

    override fun getData() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_sale_goods
    }

    override fun initData() {
    }


    override fun initPresenter(): CommonPresenter {
        return CommonPresenter()
    }

    override fun initView() {
        val tabLayout: TabLayout = requireView().findViewById(R.id.tab_layout)
        val viewPager: ViewPager2 = requireView().findViewById(R.id.viewpager)

        // First page holds every product of this category, one page per sub category follows
        val list = ArrayList<Postcard>()
        // The first page gets products whose cateName equals the category name. A null list
        // serializes as the string "null".
        ARouter.getInstance().build("/ui/fragment/secondcategory/GoodsListFragment").withString("PRODUCT_ITEM_LIST_JSON", gson.toJson(productItemList?.filter { it.cateName == cate?.name })).also {
            list.add(it)
        }

        cate?.subList?.forEach {
            // A product appears on a sub-category page only if both its category and sub-category
            // names match. For example, subList [A, B] gives the pages all, A and B.
            ARouter.getInstance().build("/ui/fragment/secondcategory/GoodsListFragment").withString("PRODUCT_ITEM_LIST_JSON", gson.toJson(productItemList?.filter { item -> item.cateName == cate?.name && it == item.cateSubName })).also { postcard ->
                list.add(postcard)
            }
        }
        val adapter = ViewPagerAdapter(this, list)
        viewPager.adapter = adapter
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL

        // Tab 0 gets "全部", and tab n gets subList[n-1], matching the page order built above.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = if (position == 0) "全部" else cate?.subList?.let { it[position - 1] }

        }.attach()

    }
}
