/*
 * Checks the idle banner screen for tenant 1 and with no tenant set. With a tenant, the carousel
 * loads two images, the video view stays hidden, the cart is emptied when the screen shows and the
 * device name is stored. Tapping the first page then sends HomeGoodsListActivity an intent whose
 * JSON extra names the image. Without a tenant nothing loads, and the settings button's text
 * colour is checked.
 */
package com.lanbedex.selfserviceorder.ui.activity.banner

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lanbedex.selfserviceorder.KioskTest
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.bean.ProductItem
import com.lanbedex.selfserviceorder.db.room.viewmodel.ShoppingCartViewModel
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The idle screen on tenant 1 (screen images): carousel, cart cleared on each showing, a tap opens the goods screen. */
class BannerTest : KioskTest() {
    private val cart by lazy { ShoppingCartViewModel() }

    @Test
    fun imagesCarouselClearsCartAndTapOpensGoods() {
        setTenant()
        // A row is stored before launch, so the count of 0 below shows that the screen cleared it.
        cart.insertRecords(Gson().fromJson("""{"productId":"P1","count":1}""", ProductItem::class.java))
        assertEquals(1, cart.count())
        val banner = launch<BannerActivity>()
        val carousel = banner.view<Banner<*, *>>(R.id.banner)
        idleUntil { carousel.realCount == 2 }
        assertEquals(View.GONE, banner.view<View>(R.id.videoView).visibility)
        assertEquals(0, cart.count())
        assertEquals("Kiosk 1", prefs.getString("DEVICE_NAME", null))

        // The carousel's pages live in the RecyclerView that ViewPager2 keeps as its first child,
        // and they exist only after idling.
        val pages = carousel.viewPager2.getChildAt(0) as RecyclerView
        idleUntil { pages.childCount > 0 }
        pages.getChildAt(0).performClick()
        var next: Intent? = null
        // also keeps the intent found by the poll, so the test does not have to fetch it a second
        // time.
        idleUntil { nextScreen()?.also { next = it } != null }
        assertEquals("com.lanbedex.selfserviceorder.ui.activity.goods.HomeGoodsListActivity", next!!.component!!.className)
        assertTrue(next!!.getStringExtra("JSON")!!.contains("screen1.png"))
    }

    @Test
    fun withoutTenantSettingsButtonShowsAndNothingLoads() {
        val banner = launch<BannerActivity>()
        val button = banner.view<Button>(R.id.btn_setting)
        // The assertion pins the button's text colour to blackBgColor.
        assertEquals(banner.getColor(R.color.blackBgColor), button.currentTextColor)
        assertEquals(0, banner.view<Banner<*, *>>(R.id.banner).realCount)
    }
}
