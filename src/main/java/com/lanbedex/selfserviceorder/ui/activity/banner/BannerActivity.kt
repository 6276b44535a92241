/*
 * Runs the idle screen of a self-service order device. On each resume it clears the shopping cart
 * records, and if a tenant name is stored it asks BannerPresenter for page content, which comes
 * back through setPageContent. That callback saves the device name and scan-login image to shared
 * preferences, then shows an image banner when the image list is non-empty and otherwise a looping
 * video. The video is kept as one file in the external download folder, and its source URL and
 * download sizes are stored in preferences so a later resume can play it without downloading
 * again. Tapping the banner or the video opens the goods list and passes the page content as JSON.
 */
package com.lanbedex.selfserviceorder.ui.activity.banner

import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.base.BaseActivity
import com.lanbedex.selfserviceorder.base.adapter.ImageBannerAdapter
import com.lanbedex.selfserviceorder.bean.InfoBean
import com.lanbedex.selfserviceorder.db.room.viewmodel.ShoppingCartViewModel
import com.lanbedex.selfserviceorder.extenstion.toast
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.ui.popupwindow.loginpopup.LoginPopup
import com.lanbedex.selfserviceorder.utils.RxUtils
import com.lanbedex.selfserviceorder.widget.videoview.MyVideoView
import com.lxj.xpopup.XPopup
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 轮播页
 */
@Suppress("NAME_SHADOWING")
class BannerActivity : BaseActivity<BannerContract.View, BannerPresenter>(),
    BannerContract.View {
    /**
     * Built once on first use and reused, so the isShown check in initView always looks at the
     * same popup.
     */
    private val loginPopup by lazy { LoginPopup(mContext) }
    /**
     * Holds the page content serialized by setPageContent and is sent to the goods list on every
     * tap. Until the first successful response it stays empty, so an early tap sends an empty
     * string.
     */
    private var infoBeanJson: String = ""

    //购物车
    val shoppingCarViewmodel: ShoppingCartViewModel by lazy {
        ViewModelProvider(this).get(ShoppingCartViewModel::class.java)
    }


    /**
     * Binds the image URLs to the banner. It runs again each time content with images arrives, so
     * every such resume replaces the adapter and the click listener.
     */
    private fun initBanner(imageList: MutableList<String>) {
        val banner = findViewById<Banner<String?, ImageBannerAdapter>>(R.id.banner)
        //设置可以监听生命周期
        banner.addBannerLifecycleObserver(this)
        banner.setAdapter(ImageBannerAdapter(imageList))
        banner.setIndicator(CircleIndicator(mContext))
        banner.setOnBannerListener(object : OnBannerListener<String?> {
            // Every slide leads to the same goods list, and the clicked data and position are not
            // used.
            override fun OnBannerClick(data: String?, position: Int) {
                //跳转到商品界面
                ARouter.getInstance()
                    .build("/ui/activity/goods/HomeGoodsListActivity")
                    .withString("JSON", infoBeanJson)
                    .navigation()
            }
        })
    }

    override fun initView() {
        // The settings button opens the login popup, and the isShown check stops a second tap from
        // showing it again while it is open.
        findViewById<Button>(R.id.btn_setting).setOnClickListener {
            if (!loginPopup.isShown) {
                XPopup.Builder(mContext)
                    .asCustom(loginPopup)
                    .show()
            }
        }
    }


    override fun initPresenter(): BannerPresenter {
        return BannerPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_banner
    }


    override fun getData() {

    }

    override fun initToolBar() = null
    /**
     * Runs on every return to this screen, and the cart is emptied first so each visitor starts
     * with no records. The stored tenant name picks the mode: with a tenant the settings button is
     * made transparent and content is loaded; without one the button is shown in the primary color
     * and nothing is loaded.
     */
    override fun onResume() {
        super.onResume()
        shoppingCarViewmodel.deleteAllRecords()
        val tenant = sharedPreferencesInfo.getString("TENANT_NAME", "")
        if (!tenant.isNullOrEmpty()) {
            //已设置租户
            findViewById<Button>(R.id.btn_setting).apply {
                setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                setTextColor(ContextCompat.getColor(mContext, R.color.transparent))
            }


            // If mPresenter is null, the safe call skips the load without any message.
            mPresenter?.getPageContent()
        } else {
            findViewById<Button>(R.id.btn_setting).apply {
                setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                setTextColor(ContextCompat.getColor(mContext, R.color.blackBgColor))
            }
        }
    }

    /**
     * A null success flag counts as failure. On failure only a present error message is toasted,
     * followed by showSuccess; with no message nothing happens. On success with a null result
     * nothing is updated.
     */
    override fun setPageContent(baseEntity: BaseEntity<InfoBean>) {
        if (baseEntity.success ?: false) {
            baseEntity.result?.let { result ->

                infoBeanJson = gson.toJson(result);
                // Both keys are written through one editor and applied together, and a null field
                // leaves the earlier stored value in place.
                val edit = sharedPreferencesInfo.edit()
                //设置页面显示设备名
                result.deviceName?.let { edit.putString("DEVICE_NAME", it) }
                //设置扫码登录二维码
                result.scanLoginImage?.let { edit.putString("SCAN_QRCODE", it) };
                edit.apply()

                //图片轮播，没有图片时播放视频
                if (!result.screenImageList.isNullOrEmpty()) {
                    // Images take priority over video, so with both present only the banner is
                    // shown. With neither present, both views keep their current visibility.
                    findViewById<Banner<*, *>>(R.id.banner).visibility=View.VISIBLE
                    findViewById<MyVideoView>(R.id.videoView).visibility=View.GONE
                    initBanner(result.screenImageList as MutableList<String>)
                } else if (!result.screenVideoUrl.isNullOrEmpty()) {
                    findViewById<Banner<*, *>>(R.id.banner).visibility=View.GONE
                    findViewById<MyVideoView>(R.id.videoView).visibility=View.VISIBLE
                    initVideo(result.screenVideoUrl ?: "")
                }
            }
        } else {
            baseEntity.error?.message?.let {
                toast(it)
                showSuccess()
            }
        }
    }

    /**
     * 播放视频设置，具体包含，判断本地是否缓存，缓存大小是否和总大小相同
     */
    private fun initVideo(videoUrl: String) {

        // A cached file is reused only when the stored URL matches and the stored current and
        // total sizes are equal; every other case downloads again. Example: preferences hold
        // 4,000,000 of 10,000,000 bytes for the same URL, so the sizes differ and the file is
        // fetched again.
        if (sharedPreferencesInfo.getString("VIDEO_URl", "") == videoUrl) {//说明已经下载过一次，若没有下载完成则重新下载,否则直接播放下载的视频
            val filePaht =
                Environment.getExternalStorageDirectory().absolutePath + "/download/" + "video.mp4"
            val file = File(filePaht)
            // Once the check passes, the file is played through a FileProvider URI on API 24 and
            // above and through a plain file URI below that.
            if (file.exists() && sharedPreferencesInfo.getLong("VIDEO_CURRENT_SIZE", -1L)==  sharedPreferencesInfo.getLong("VIDEO_TOTAL_SIZE", -1L)) {
                //已下载完成，直接播放
                val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //7.0以上
                    FileProvider.getUriForFile(
                        applicationContext,
                        "com.lanbedex.selfserviceorder.provider",
                        file
                    )
                } else {
                    Uri.fromFile(file)
                }
                initVideoView(uri)
            } else {
                //重新下载新的视频
                downloadVideo(videoUrl)
            }
        } else {//当前是新的视频，进行下载，需要重新下载
            downloadVideo(videoUrl)
        }
    }

    /**
     * Set from the start of a download until OkGo reports that it has finished, so resumes during
     * that time do not start a second request for the same file.
     */
    private var videoDownloading = false

    private fun downloadVideo(videoUrl: String) {
        // A download still running when the screen resumes is left to finish, not restarted.
        if (videoDownloading) return
        videoDownloading = true
        // Must match the path that initVideo checks, or a finished download would never be found
        // and reused.
        val dir = Environment.getExternalStorageDirectory().absolutePath + "/download/"
        //先删除旧的视频文件
        val file = File("$dir" + "video.mp4")
        if (file.exists()) {
            // The old file is removed before the request, so the callback writes a fresh file
            // under the same name.
            file.delete()
        }
        OkGo.get<File>(videoUrl)
                .execute(object : FileCallback(dir, "video.mp4") {
                    // The URI is built from the local file object rather than from the response
                    // body. Both point to video.mp4 in dir because that name and folder were given
                    // to FileCallback.
                    override fun onSuccess(response: Response<File>) {
                        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //7.0以上
                            FileProvider.getUriForFile(
                                applicationContext,
                                "com.lanbedex.selfserviceorder.provider",
                                file
                            )
                        } else {
                            Uri.fromFile(file)
                        }
                        initVideoView(uri)
                    }

                    // Progress is saved on each callback. If a download is cut off, the stored
                    // sizes stay unequal and initVideo downloads again; once they match, the next
                    // resume plays the file.
                    override fun downloadProgress(progress: Progress) {
                        val edit = sharedPreferencesInfo.edit()
                        edit.putLong("VIDEO_CURRENT_SIZE", progress.currentSize)
                        edit.putLong("VIDEO_TOTAL_SIZE", progress.totalSize)
                        edit.putString("VIDEO_URl", videoUrl)
                        edit.apply()
                        edit.apply()
                    }

                    // Clears the flag after either success or failure, so a later resume can try
                    // the download again.
                    override fun onFinish() {
                        videoDownloading = false
                    }
                })
    }


    /**
     * Each call sets the URI, starts playback and registers the touch and completion listeners
     * again on the same view.
     */
    fun initVideoView(uri: Uri?) {
        findViewById<MyVideoView>(R.id.videoView)?.run {
            //向videoView加载本地资源
            setVideoURI(uri)
            //开始播放
            start()
            // Only a gesture's first touch navigates. Returning false leaves the touch unconsumed,
            // so the view goes on handling it after the navigation call.
            setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    ARouter.getInstance()
                        .build("/ui/activity/goods/HomeGoodsListActivity")
                        .withString("JSON",  infoBeanJson)
                        .navigation()
                }
                false
            }
            setOnCompletionListener {
                // After a clip ends, playback restarts 100 ms later, which makes the video loop.
                // AutoDispose drops a pending timer when the activity's lifecycle ends.
                Observable.timer(100L, TimeUnit.MILLISECONDS) //延时后重新播放
                    .compose(RxUtils.schedulerTransformer())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@BannerActivity)))
                    .subscribe(object : Consumer<Long> {
                        override fun accept(o: Long) {
                            start();
                        }

                    })
            }
        }
    }


}
