/*
 * Base for MVP-style activities: onCreate registers the activity in StackUtils, fills
 * ARouter-injected fields, applies density scaling, inflates the layout, creates and attaches the
 * presenter, styles the status bar and wraps the content in a Gloading holder, then calls initView
 * and initData. Subclasses supply the layout, presenter, toolbar, views and data loading through
 * the abstract methods. The IView callbacks map the loading, empty and success states onto the
 * holder, and a connection failure opens a Wi-Fi settings popup. onDestroy detaches the presenter
 * and removes the activity from the stack.
 */
package com.lanbedex.selfserviceorder.base

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.billy.android.loading.Gloading
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.base.popup.EnterWifiSettingPopup
import com.lanbedex.selfserviceorder.db.room.dao.ShoppingCartDao
import com.lanbedex.selfserviceorder.extenstion.toast
import com.lanbedex.selfserviceorder.utils.DensityUtils
import com.lanbedex.selfserviceorder.utils.StackUtils
import com.example.meikuapp.net.exception.Errors
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent

abstract class BaseActivity<V : IView, P : IPresenter<in V>> : AppCompatActivity(), IView {


    companion object {
        const val EMPTY_LAYOUT = -1
    }


    lateinit var mContext: Context
        protected set

    var mPresenter: P? = null
        protected set

    private var holder: Gloading.Holder? = null

    private var mStackUtils: StackUtils? = null

    private var toolbar: View? = null

    val sharedPreferencesInfo: SharedPreferences by KoinJavaComponent.inject(SharedPreferences::class.java, named("info"))

    val shoppingCartDao: ShoppingCartDao by inject()

    /**
     * Built on first use and reused for every later connection failure; it reads mContext, which
     * onCreate assigns before any view callback can run.
     */
    private val enterWifiSettingPopup: EnterWifiSettingPopup by lazy {
        EnterWifiSettingPopup(mContext)
    }

    val gson: Gson by inject()

    var mPosition = -1


    abstract fun getLayoutId(): Int

    abstract fun initPresenter(): P?

    abstract fun initToolBar(): View?

    abstract fun initView()

    abstract fun getData()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mStackUtils = StackUtils.getInstance()
        mStackUtils?.addActivityToStack(this)

        // Runs before initPresenter, initView and getData, so ARouter-injected fields are already
        // filled when subclasses read them.
        ARouter.getInstance().inject(this)

        //适配
        DensityUtils.setDensity(
            application, this
        )

        //设置布局内容
        if (getLayoutId() > 0) {
            // Only a positive id is inflated, so EMPTY_LAYOUT (-1) or 0 skips setContentView here.
            setContentView(getLayoutId())
        }

        mContext = this@BaseActivity
        // The presenter is created after mContext is set, and it is attached before initView and
        // initData run, so a data load started there already has a view to report to.
        mPresenter = initPresenter()
        // The cast is unchecked because V is erased at runtime, so the concrete activity itself
        // has to implement its V.
        mPresenter?.attachView(this as V)
        toolbar = initToolBar()

        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .titleBar(toolbar)
            .fitsLayoutOverlapEnable(true)
            .init()

        // Wraps the activity's content view. Its retry action runs initData again, which calls
        // getData.
        holder = Gloading.getDefault()
            .wrap(this)
            .withRetry {
                initData()//点击加载失败布局的重试回调
            }

        initView()
        initData()

    }

    open fun initData() {
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
        mPresenter = null
        mStackUtils?.removeActivityFrom(this@BaseActivity)
        holder?.showLoadSuccess()
    }

    override fun showLoading() {
        holder?.showLoading()
    }

    override fun showEmpty() {
        holder?.showEmpty()
    }

    override fun showSuccess() {
        holder?.showLoadSuccess()
    }

    /**
     * Only ConnectFailedException is handled, and any other error leaves the holder in its current
     * state. For a connection failure the loading view is cleared first, and the popup can't be
     * dismissed by tapping outside it or by pressing back.
     */
    override fun showError(error: Throwable) {
        when (error) {
            is Errors.ConnectFailedException -> {
                holder?.showLoadSuccess()
                XPopup.Builder( mContext )
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .hasStatusBar(false)
                    .asCustom(enterWifiSettingPopup)
                    .show()
            }
        }
    }

    override fun showMsg(msg: String) {
        toast(msg)
    }
}
