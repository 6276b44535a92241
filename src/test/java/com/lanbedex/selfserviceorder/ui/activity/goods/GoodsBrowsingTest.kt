/*
 * GoodsScreenTest holds the shared steps for reaching and using the goods screen, and
 * GoodsBrowsingTest checks browsing, the product and cart popups and the Room-backed cart.
 * openGoods sets tenant 1, waits for the idle carousel's images, taps the current page and follows
 * into HomeGoodsListActivity. addLatte opens the first hot item's popup and steps it up. The count
 * in tv_selected_num shows that a cart write has reached the screen, so tests poll it rather than
 * read right after a click.
 */
package com.lanbedex.selfserviceorder.ui.activity.goods

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.lanbedex.selfserviceorder.KioskTest
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.ui.activity.banner.BannerActivity
import com.lanbedex.selfserviceorder.ui.activity.topic.TopicActivity
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The goods screen as a customer reaches it: tenant 1's idle screen loads its page content, a tap opens the goods. */
abstract class GoodsScreenTest : KioskTest() {
    /**
     * Each poll advances the main looper by one 16 ms frame so the RecyclerView can lay out the
     * row before it is looked up. An id of 0 clicks the whole row; any other id clicks the child
     * with that id.
     */
    fun RecyclerView.tap(position: Int, id: Int = 0): View {
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); findViewHolderForAdapterPosition(position) != null }
        val item = findViewHolderForAdapterPosition(position)!!.itemView
        return (if (id == 0) item else item.findViewById(id)!!).also { it.performClick() }
    }

    /**
     * The page at the banner's currentItem is found in the RecyclerView that ViewPager2 keeps as
     * its first child.
     */
    fun Banner<*, *>.tap() = (viewPager2.getChildAt(0) as RecyclerView).tap(currentItem)

    fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    /** Taps the shown product popup's stepper: +1 or -1. */
    fun Activity.step(by: Int) {
        // Child 2 of the stepper is taken as plus and child 0 as minus; any by that is not
        // positive, zero included, presses minus.
        view<ViewGroup>(R.id.stepperView).getChildAt(if (by > 0) 2 else 0).performClick()
    }

    fun openGoods(): HomeGoodsListActivity {
        setTenant(1)
        val banner = launch<BannerActivity>()
        idleUntil { banner.view<Banner<*, *>>(R.id.banner).realCount > 0 } // visible from the start: wait for the images
        banner.view<Banner<*, *>>(R.id.banner).tap()
        return follow(HomeGoodsListActivity::class.java)
    }

    fun HomeGoodsListActivity.addLatte(count: Int) {
        idleUntil { findViewById<View>(R.id.rv_hot_goods) != null }
        view<RecyclerView>(R.id.rv_hot_goods).tap(0) // hot1 -> P1 Latte
        repeat(count) { step(1) }
        // The poll waits for the cart write: for example, a count of 2 waits until the text reads
        // "2".
        idleUntil { text(R.id.tv_selected_num) == "$count" }
    }
}

/** Browsing and the cart popup, with the cart's Room rules under them. */
class GoodsBrowsingTest : GoodsScreenTest() {
    @Test
    fun hotSaleProductPopupStepperFillsAndEmptiesItsCartRow() {
        val goods = openGoods()
        // hot, promotion (tenant 1 has no promotion images: an empty page), Drinks, Food
        assertEquals(4, goods.view<ViewPager2>(R.id.viewpager).adapter!!.itemCount)
        goods.addLatte(2)
        assertEquals("Latte", goods.text(R.id.tv_goods_name))
        assertEquals("￥18.0", goods.text(R.id.tv_style_price))
        // 36.0 is 2 x 18.0.
        assertEquals("36.0", goods.text(R.id.tv_total_price))
        // one row per product (insert replaces), the description images survive the store / load
        val rows = goods.shoppingCartViewModel.allRecords.value!!
        // count() is 1 while the row's count is 2, so stepping updates the row instead of adding
        // one.
        assertEquals(1, goods.shoppingCartViewModel.count())
        assertEquals(2, rows[0].count)
        assertEquals(listOf("p1-d1.png", "p1-d2.png"), rows[0].descriptionImageList!!.map { it.substringAfterLast('/') })
        // Inserting through the view model rather than the UI shows that the screen follows the
        // database: 2 Latte plus 1 Americano make 3.
        goods.shoppingCartViewModel.insertRecords(goods.infoBean.productItemList!![1].apply { count = 1 }) // Americano
        idleUntil { goods.text(R.id.tv_selected_num) == "3" }
        // Latte goes from 2 to 1 to 0 and its row is deleted, which leaves only Americano: a total
        // of 1 and one row.
        goods.step(-1)
        goods.step(-1) // zero removes the row
        idleUntil { goods.text(R.id.tv_selected_num) == "1" }
        assertEquals(1, goods.shoppingCartViewModel.count())
        goods.view<View>(R.id.iv_cancel).performClick()
        // Cancel removes the popup from the view hierarchy instead of only hiding it.
        assertNull(goods.findViewById(R.id.stepperView))
        goods.view<RecyclerView>(R.id.rv_hot_goods).tap(0) // Latte, out of the cart, counts 0 again
        goods.step(1)
        // 1 Americano plus 1 Latte make 2, so the Latte count starts again from 0.
        idleUntil { goods.text(R.id.tv_selected_num) == "2" }
    }

    @Test
    fun categoryMenuOpensCategoryPageWithSubCategoryTabs() {
        val goods = openGoods()
        // Position 3 in the category menu selects viewpager page 3.
        goods.view<RecyclerView>(R.id.rv_first_goods_category).tap(3) // Food
        assertEquals(3, goods.view<ViewPager2>(R.id.viewpager).currentItem)
        lateinit var food: Fragment
        // FragmentStateAdapter tags each page "f" plus its item id, so f3 is the Food page when
        // item ids equal positions.
        idleUntil { goods.supportFragmentManager.findFragmentByTag("f3")?.also { food = it }?.view != null }
        val tabs = food.requireView().findViewById<TabLayout>(R.id.tab_layout)
        // The 全部 (all) tab comes before the sub-categories.
        assertEquals(listOf("全部", "Cake", "Bread"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        lateinit var all: Fragment
        // The inner pager's first tab is f0 in the Food fragment's child fragment manager.
        idleUntil { food.childFragmentManager.findFragmentByTag("f0")?.also { all = it }?.view != null }
        val list = all.requireView().findViewById<RecyclerView>(R.id.rv_goods_list)
        assertEquals(3, list.adapter!!.itemCount) // P4, P5, P6
        // Clicking card_view in row 1 opens the popup for the second product under the all tab.
        list.tap(1, R.id.card_view)
        assertEquals("Croissant", goods.text(R.id.tv_goods_name))
        goods.step(1)
        // One step from an empty cart gives 9.5, the price of one Croissant.
        idleUntil { goods.text(R.id.tv_total_price) == "9.5" }
        goods.view<View>(R.id.iv_cancel).performClick()
        assertNull(goods.findViewById(R.id.stepperView))
    }

    @Test
    fun adBannerOpensTopicOrProductPopup() {
        val goods = openGoods()
        val ads = goods.view<Banner<*, *>>(R.id.banner)
        ads.tap() // ad1 -> topic Z1
        val topic = nextScreen()!!
        assertEquals(TopicActivity::class.java.name, topic.component!!.className)
        assertEquals("Z1", topic.getStringExtra("id"))
        // Moving without smooth scrolling changes the page at once, so the next tap reads the
        // second ad.
        ads.setCurrentItem(ads.currentItem + 1, false)
        ads.tap() // ad2 -> product P4
        assertEquals("Cheesecake", goods.text(R.id.tv_goods_name))
        goods.step(1)
        // 28.0 is one Cheesecake.
        idleUntil { goods.text(R.id.tv_total_price) == "28.0" }
        goods.view<View>(R.id.iv_cancel).performClick()
        assertNull(goods.findViewById(R.id.stepperView))
    }

    @Test
    fun cartPopupStepsItemsAndClearsTheCart() {
        val goods = openGoods()
        goods.view<View>(R.id.constraint_shopping_cart).performClick()
        // With an empty cart the cart button only toasts.
        assertEquals("购物车为空", lastToast())
        goods.addLatte(1)
        goods.view<View>(R.id.iv_cancel).performClick()
        goods.view<View>(R.id.constraint_shopping_cart).performClick()
        val items = goods.view<RecyclerView>(R.id.recyclerview)
        (items.tap(0, R.id.counter_view) as ViewGroup).getChildAt(2).performClick()
        idleUntil { goods.text(R.id.tv_selected_num) == "2" }
        assertEquals("36.0", goods.text(R.id.tv_total_price))
        goods.view<View>(R.id.tv_clear_cart).performClick()
        // Clearing hides the bottom bar and removes the popup, and the cart button stays enabled
        // for the next order.
        idleUntil { goods.view<View>(R.id.ll_bottom).visibility == View.GONE }
        assertNull(goods.findViewById(R.id.tv_clear_cart))
        assertEquals(true, goods.view<View>(R.id.constraint_shopping_cart).isEnabled)
    }
}
