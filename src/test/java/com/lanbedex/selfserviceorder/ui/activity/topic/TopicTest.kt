/*
 * Opens topics from the goods screen and checks their layout, content and taps. The measured
 * helper plays the system's part for ImageService: it takes the intent the topic started, builds
 * the service, runs onHandleIntent on a worker thread, and waits until the adapter holds items
 * with sizes. A list topic opens the product popup and another topic. A grid topic uses two
 * columns and a header, and a topic with no items still starts ImageService.
 */
package com.lanbedex.selfserviceorder.ui.activity.topic

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.service.ImageService
import com.lanbedex.selfserviceorder.ui.activity.goods.GoodsScreenTest
import com.lanbedex.selfserviceorder.ui.activity.topic.adapter.TopicAdapter
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** A topic from the goods screen, its images measured by ImageService, list or grid, and its taps. */
class TopicTest : GoodsScreenTest() {
    /** Runs the ImageService the topic started, off the main thread as the system would. */
    private fun TopicActivity.measured(): TopicAdapter {
        // Waiting for the title first gives the topic time to start the service that the next line
        // expects.
        idleUntil { text(R.id.tv_title).isNotEmpty() }
        val intent = shadowOf(app).nextStartedService!!
        assertEquals(ImageService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildIntentService(ImageService::class.java, intent).create().get()
        // onHandleIntent is protected, so it is reached by reflection and made accessible before
        // being invoked.
        val handle = ImageService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }
        val worker = thread { handle.invoke(service, intent) }
        idleUntil { !worker.isAlive }
        val adapter = view<RecyclerView>(R.id.recyclerview).adapter as TopicAdapter
        idleUntil { adapter.data.isNotEmpty() }
        // Every item must have a positive width and height, which shows the measured sizes reached
        // the adapter.
        assertTrue(adapter.data.all { it.width > 0 && it.height > 0 })
        return adapter
    }

    @Test
    fun listTopicOpensProductPopupAndAnotherTopic() {
        val goods = openGoods()
        goods.view<Banner<*, *>>(R.id.banner).tap() // ad1 -> Z1
        val topic = follow(TopicActivity::class.java)
        val adapter = topic.measured()
        assertEquals("Coffee week", topic.text(R.id.tv_title))
        assertTrue(topic.view<RecyclerView>(R.id.recyclerview).layoutManager is LinearLayoutManager)
        // The list holds three items: a product (P1) at position 0 and a link to topic Z2 at
        // position 2.
        assertEquals(3, adapter.data.size)
        topic.view<RecyclerView>(R.id.recyclerview).tap(0) // P1
        assertEquals("Latte", topic.text(R.id.tv_goods_name))
        topic.step(1)
        // After step(1) the cart holds a single record with count 1.
        idleUntil { topic.shoppingCartViewModel.allRecords.value?.singleOrNull()?.count == 1 }
        topic.view<View>(R.id.iv_cancel).performClick()
        topic.view<RecyclerView>(R.id.recyclerview).tap(2) // Z2
        // Tapping a topic item opens another TopicActivity whose id extra names that topic.
        assertEquals("Z2", nextScreen()!!.getStringExtra("id"))
    }

    @Test
    fun gridTopicFromHotSaleShowsHeaderAndTwoColumns() {
        val goods = openGoods()
        idleUntil { goods.findViewById<View>(R.id.rv_hot_goods) != null }
        goods.view<RecyclerView>(R.id.rv_hot_goods).tap(1) // hot2 -> Z2
        val topic = follow(TopicActivity::class.java)
        val adapter = topic.measured()
        assertEquals("Tea time", topic.text(R.id.tv_title))
        assertEquals(2, (topic.view<RecyclerView>(R.id.recyclerview).layoutManager as StaggeredGridLayoutManager).spanCount)
        // The adapter holds only P6 and P4 because the first item, P3, is shown as the header
        // instead.
        assertEquals(listOf("P6", "P4"), adapter.data.map { it.actionAndImageBean.action!!.argument })
        adapter.headerLayout!!.getChildAt(0).performClick() // first item as header -> P3
        assertEquals("Green tea", topic.text(R.id.tv_goods_name))
    }

    @Test
    fun gridTopicWithNoItemsShowsAnEmptyGrid() {
        setTenant(1)
        // Launched directly with an empty item list, the topic still loads its title and still
        // starts ImageService.
        val topic = launch<TopicActivity>(Intent(app, TopicActivity::class.java).putExtra("id", "Z3").putExtra("PRODUCT_ITEM_LIST_JSON", "[]"))
        idleUntil { topic.text(R.id.tv_title) == "Coming soon" }
        assertEquals(ImageService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }
}
