/*
 * This CheckoutTest gives the later checkout tests their fixtures: two customers, cart products
 * that carry only an id and a count, and launchers that start OrderPreviewActivity with the two
 * JSON extras. preview waits until the list has rows, toResult submits and waits for the
 * confirmation's adapter, and row forces a measure and layout so that view holders exist
 * off-screen. OrderPreviewActivityTest then checks the per-line and order promotions and that the
 * chosen total carries over to the confirmation.
 */
package com.lanbedex.selfserviceorder.ui.activity.preview

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lanbedex.selfserviceorder.KioskTest
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.bean.CustomerBean
import com.lanbedex.selfserviceorder.bean.ProductItem
import com.lanbedex.selfserviceorder.ui.activity.previewresult.OrderPreviewResultActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.java.KoinJavaComponent

/** Shared checkout steps: the cart and customer HomeGoodsListActivity hands on, the preview, rows and popups. */
abstract class CheckoutTest : KioskTest() {
    /**
     * The Gson comes from Koin, so the extras are written with the same instance the app uses.
     */
    val gson: Gson get() = KoinJavaComponent.get(Gson::class.java)
    val walkIn = CustomerBean("avatar-guest.png", "CU0", "Walk-in", true)
    val alice = CustomerBean("avatar-alice.png", "CU1001", "Alice", false)

    /**
     * Only the product id and the count are set; every other field is null.
     */
    fun product(id: String, count: Int) =
        ProductItem(null, null, null, null, null, null, null, null, null, null, null, null, null, id, null, null, count)

    fun preview(customer: CustomerBean, vararg cart: ProductItem): OrderPreviewActivity =
        launch<OrderPreviewActivity>(Intent(app, OrderPreviewActivity::class.java)
            .putExtra("SANKE_INFO_JSON", gson.toJson(customer))
            .putExtra("PRODUCT_ITEM_LIST_JSON", gson.toJson(cart.toList())))
            .also { a -> idleUntil { a.list().adapter?.itemCount ?: 0 > 0 } }

    fun toResult(customer: CustomerBean, vararg cart: ProductItem): OrderPreviewResultActivity {
        preview(customer, *cart).view<View>(R.id.tv_submit).performClick()
        return follow(OrderPreviewResultActivity::class.java).also { a -> idleUntil { a.list().adapter != null } }
    }

    fun Activity.list(): RecyclerView = view(R.id.rv_cart_goods_list)

    /** The view of adapter row [position] (headers included), laid out as the screen would. */
    fun RecyclerView.row(position: Int): View {
        // A fixed 1080 x 4000 size lays out enough rows for the positions these tests use; a row
        // that was not laid out has no view holder and the !! throws.
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Shifts a data index past the adapter's headers: with one header, item(1) is row 2.
     */
    fun RecyclerView.item(index: Int) = row(index + (adapter as BaseQuickAdapter<*, *>).headerLayoutCount)

    /** The popup shown last over the activity's content. */
    fun Activity.popup(): ViewGroup = view<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) as ViewGroup }

    fun TextView.shows(expected: String) {
        // If the wait gives up, runCatching lets assertEquals report the text actually shown.
        runCatching { idleUntil(5_000) { text.toString() == expected } }
        assertEquals(expected, text.toString())
    }
}

/** The preview of the cart, per-line and order promotions, submit to the confirmation. */
class OrderPreviewActivityTest : CheckoutTest() {
    @Test
    fun previewAppliesChosenPromotionsAndSubmits() {
        // The cart is 2 Latte at 18, 2 green tea and 1 Cheesecake at 28.
        val screen = preview(walkIn, product("P1", 2), product("P3", 2), product("P4", 1))
        val total = screen.view<TextView>(R.id.tv_total_price)
        total.shows("合计：￥75.4") // 36 - 10% + 24 - 2 x 2 + 28, then "50 -> 5 off"
        // 5件 is 2 + 2 + 1 items.
        screen.view<TextView>(R.id.tv_total).shows("共计：5件")
        assertEquals("您好，Walk-in", screen.view<TextView>(R.id.tv_show_name).text.toString())
        val header = screen.list().row(0).findViewById<TextView>(R.id.tv)
        // Row 0 is the header showing the chosen order promotion.
        assertEquals("订单促销：Spend 50, 5 off", header.text.toString())

        // green tea: "buy 2, get a cookie" instead of "2 off each"; the cookie is not counted
        val spinner = screen.list().item(1).findViewById<TextView>(R.id.spinner)
        assertEquals("Green tea 2 off each", spinner.text.toString())
        spinner.performClick()
        val lines = screen.popup().findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(3, lines.adapter!!.itemCount)
        lines.row(1).performClick()
        assertEquals("Buy 2 green tea, get a cookie", spinner.text.toString())
        // With the gift instead of 2 off each, green tea costs 24: 32.4 + 24 + 28 = 84.4, less 5
        // gives 79.4, and the gift cookie leaves the count at 5.
        total.shows("合计：￥79.4")
        screen.view<TextView>(R.id.tv_total).shows("共计：5件")

        // no order promotion
        header.performClick()
        val choices = screen.popup().findViewById<RecyclerView>(R.id.recyclerview)
        // Row 1 is the no-promotion choice, as the header text below confirms.
        assertEquals(2, choices.adapter!!.itemCount)
        choices.row(1).performClick()
        // The choice takes effect only once iv_sure confirms it.
        screen.popup().findViewById<View>(R.id.iv_sure).performClick()
        // 84.4 is the same lines without the 5 off.
        total.shows("合计：￥84.4")
        screen.list().row(0).findViewById<TextView>(R.id.tv).shows("订单促销：暂不使用优惠")

        screen.view<View>(R.id.tv_submit).performClick()
        val result = follow(OrderPreviewResultActivity::class.java)
        // The confirmation keeps the total chosen here.
        result.view<TextView>(R.id.tv_total_price).shows("合计：￥84.4")
    }
}
