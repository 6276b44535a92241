/*
 * Sets up process-wide services at startup: utility libraries, routing, toast styling, crash
 * handling, the default loading view, the face-payment SDK and the Koin dependency graph.
 * attachBaseContext runs before onCreate and installs MultiDex, so classes in secondary dex files
 * can be loaded before any of this setup runs. The face SDK starts asynchronously, and rawdata is
 * requested only inside its success callback. The result is stored in Constant.rawdata for later
 * payment requests. Koin singles are built lazily on first injection.
 */
package com.lanbedex.selfserviceorder.application

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.billy.android.loading.Gloading
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.crash.CrashHandler
import com.lanbedex.selfserviceorder.db.room.SelfOrderDatabase
import com.lanbedex.selfserviceorder.db.room.dao.ShoppingCartDao
import com.lanbedex.selfserviceorder.net.ApiRepo
import com.lanbedex.selfserviceorder.widget.loading.LoadingAdapter
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tencent.wxpayface.IWxPayfaceCallback
import com.tencent.wxpayface.WxPayFace
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

class MyApplication : Application() {
    companion object {
        var index = 0
    }

    /**
     * 网络
     */
    private  val netModel = module {
        single { ApiRepo.api }
    }

    /**
     * sharePreference
     */
    private val sharedPreferencesModule = module {
        // Consumers must ask for this with the same named("info") qualifier, or Koin cannot
        // resolve it.
        single(named("info")) {
            getSharedPreferences(
                "config",
                Context.MODE_PRIVATE
            )
        }

    }

    /**
     * Room
     */
    private  val roomModule = module {
        // get() resolves the Context registered by androidContext, and bind lets the DAO also be
        // injected by its ShoppingCartDao type.
        single { SelfOrderDatabase.getInstance(get()).shoppingCartDao() } bind ShoppingCartDao::class
    }


    override fun onCreate() {
        super.onCreate()
    // Utils.init comes first because the LogUtils and ToastUtils calls below rely on the
    // application context it records.
    Utils.init(this)
    ARouter.init(this)
    LogUtils.getConfig().setConsoleSwitch(true)
    ToastUtils.getDefaultMaker().setBgColor(ContextCompat.getColor(this, R.color.blackHighColor))
    ToastUtils.getDefaultMaker().setTextColor(ContextCompat.getColor(this, R.color.white))
    ToastUtils.getDefaultMaker().setTextSize(28)
        CrashHandler.getInstance().init(this)

        Gloading.initDefault(LoadingAdapter())

        /**初始化刷脸SDK*/
        WxPayFace.getInstance().initWxpayface(this, object: IWxPayfaceCallback() {
            override fun response(info: Map<*,  *>?) {
                // A null map stops the chain here, so Constant.rawdata is never assigned.
                if (info != null) {

                    //SDK初始化成功后，即可获取rawdata，用于后续刷脸支付请求
                    WxPayFace.getInstance().getWxpayfaceRawdata(object: IWxPayfaceCallback() {
                        override fun response(info: Map<*,  *>?) {
                            if (info != null) {
                                // toString on a missing key yields the text "null", so an absent
                                // rawdata is stored as "null", not as a Kotlin null.
                                val return_code = info["return_code"].toString()
                                val return_msg = info["return_msg"].toString()
                                val rawdata = info["rawdata"].toString()
                                Constant.rawdata = rawdata
                            }
                        }
                    })
                }
            }
        })

        //初始化koin
        startKoin {  androidContext(this@MyApplication)
            // Resolution happens later on injection, which is why get<Context>() inside these
            // modules works once androidContext has run.
            modules(
                listOf(
            roomModule,
                    netModel,
                    sharedPreferencesModule,
                    // json
                    module {
                        // UPPER_CAMEL_CASE maps a field such as orderId to the JSON key OrderId,
                        // both when writing and when reading.
                        single { GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create() } bind Gson::class
                        // The PackageInfo is fetched only once, and GET_ACTIVITIES makes its
                        // activities array filled in.
                        single {get<Context>().packageManager.getPackageInfo(get<Context>().packageName, PackageManager.GET_ACTIVITIES) }
                    }

                )

            )
        }
    }




    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This must happen here rather than in onCreate, because classes outside the primary dex
        // may be needed before onCreate runs.
        MultiDex.install(this)
    }


}
