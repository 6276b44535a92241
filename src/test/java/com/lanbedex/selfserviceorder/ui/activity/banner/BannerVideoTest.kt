/*
 * Runs the idle screen for tenant 2, whose screen content is a video. The video is downloaded to
 * download/video.mp4 under external storage and played from there. The completion listener
 * restarts playback, and a tap opens the goods screen only once. A later pause and resume plays
 * the existing file without fetching it again. Playback is read from Robolectric's ShadowVideoView
 * state.
 */
package com.lanbedex.selfserviceorder.ui.activity.banner

import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.lanbedex.selfserviceorder.KioskTest
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.widget.videoview.MyVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView
import java.io.File

/** The idle screen on tenant 2 (screen video): download to download/video.mp4, loop it, keep a finished download. */
class BannerVideoTest : KioskTest() {
    @Test
    fun videoIsDownloadedLoopedAndReusedOnNextShowing() {
        setTenant(2, "Lanbedex Tea House")
        // buildActivity keeps the controller so that pause and resume can be driven later.
        val controller = Robolectric.buildActivity(BannerActivity::class.java).setup()
        val video = controller.get().view<MyVideoView>(R.id.videoView)
        val player = shadowOf(video)
        val file = File(Environment.getExternalStorageDirectory(), "download/video.mp4")
        idleUntil { player.currentVideoState == ShadowVideoView.START }
        assertEquals(View.VISIBLE, video.visibility)
        assertTrue(file.length() > 0)
        assertTrue(player.videoURIString.endsWith("video.mp4"))

        video.stopPlayback()
        // Calling the listener by hand ends the video; playback returning to START shows that it
        // loops.
        player.onCompletionListener.onCompletion(null)
        idleUntil { player.currentVideoState == ShadowVideoView.START }

        // The down event alone opens the goods screen; the move and up of the same gesture must
        // not open a second one.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idleUntil { nextScreen()?.getStringExtra("JSON")?.contains("screen.mp4") == true }
        video.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 2f, 2f, 0))
        video.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 2f, 2f, 0))
        // The sleep and the main-looper idle give any delayed click time to fire before the test
        // asserts that nothing opened.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("one tap opens one goods screen", null, nextScreen())

        // Overwriting the file with a marker shows whether the next showing downloads again,
        // because the text must still be "kept".
        file.writeText("kept")
        video.stopPlayback()
        controller.pause().resume()
        idleUntil { player.currentVideoState == ShadowVideoView.START }
        assertTrue("the finished download was fetched again", file.readText() == "kept")
    }
}
