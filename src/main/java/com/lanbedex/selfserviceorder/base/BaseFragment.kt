/*
 * Base for MVP-style fragments, parallel to the activity base. onAttach stores the context and
 * fills ARouter-injected fields, and onCreateView inflates the layout and returns it wrapped in a
 * Gloading holder. onViewCreated then creates and attaches the presenter and runs initView, and
 * onResume loads data once per view. The IView callbacks drive the holder's states, and a
 * connection failure opens the system Wi-Fi settings screen.
 */
package com.lanbedex.selfserviceorder.base

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.billy.android.loading.Gloading
import com.lanbedex.selfserviceorder.db.room.dao.ShoppingCartDao
import com.lanbedex.selfserviceorder.extenstion.toast
import com.example.meikuapp.net.exception.Errors
import com.google.gson.Gson
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent

abstract class BaseFragment<V : IView, P : IPresenter<in V>> : Fragment(), IView {

    protected var mPresenter: P? = null

    lateinit var mContext: Context
        protected set

    protected var mView: View? = null

    private var holder: Gloading.Holder? = null

    val sharedPreferencesInfo: SharedPreferences by KoinJavaComponent.inject(SharedPreferences::class.java, named("info"))

    val shoppingCartDao: ShoppingCartDao by inject()

    var mPosition = -1
    /**
     * Guards initData so data loads on the first onResume of each view, not on every return to the
     * fragment; onDestroyView sets it again for the next view.
     */
    private var isFirstLoad = true

    protected val gson: Gson by inject()

    abstract fun getLayoutId(): Int

    abstract fun initPresenter(): P?

    abstract fun initView()

    abstract fun getData()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set in onAttach, which comes before any view callback, so initView and getData can rely
        // on it.
        mContext = context
        ARouter.getInstance().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = initPresenter()
        // Unchecked cast because V is erased at runtime, so the concrete fragment itself has to
        // implement its V.
        mPresenter?.attachView(this as V)
        initView()
    }

    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            initData()
            isFirstLoad = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.detachView()
        mPresenter = null
        isFirstLoad = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is not attached to the container here because the holder's wrapper, not this
        // view, is returned and attached by the fragment manager.
        mView = inflater.inflate(getLayoutId(), container, false)
        mView?.let {
            holder = Gloading.getDefault()
                .wrap(it)
                .withRetry {
                    initData()//点击加载失败布局的重试回调
                }
        }

        // The wrapper holds the inflated layout together with the loading, empty and error states
        // the holder switches between.
        return holder?.wrapper
    }

    open fun initData() {
        getData()
    }


    override fun onDestroy() {
        super.onDestroy()
        // After onDestroyView has run, mPresenter is already null, so here this only detaches a
        // presenter that is still set.
        mPresenter?.detachView()
        mPresenter = null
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

    override fun showError(error: Throwable) {
        when (error) {
            is Errors.ConnectFailedException -> {
                // Only connection failures are handled, by opening the system Wi-Fi settings;
                // other errors leave the holder unchanged.
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)
            }
        }
    }

    override fun showMsg(msg: String) {
        toast(msg)
    }
}
