/*
 * Rescales an activity's display metrics so the screen width always measures 540 dp while keeping
 * the system font scale ratio. The first call caches the application's original density and scaled
 * density and registers a callback that refreshes the cached scaled density when the font scale
 * changes. Later calls reuse that cache.
 */
package com.lanbedex.selfserviceorder.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics

import kotlin.jvm.JvmStatic

/**
 * 屏幕适配：按 540 宽的设计稿重新设置 Activity 的 density。
 */
object DensityUtils {
    private var appDensity: Float = 0f
    private var appScaleDensity: Float = 0f
    private const val WIDTH = 540f

    @JvmStatic
    @JvmName("setDensity")
    fun setDensity(application: Application, activity: Activity) {
        val displayMetrics = application.resources.displayMetrics
        // 0f marks an empty cache, so the original values are read only once.
        if (appDensity == 0f) {
            appDensity = displayMetrics.density
            appScaleDensity = displayMetrics.scaledDensity
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration?) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        appScaleDensity = application.resources.displayMetrics.scaledDensity
                    }
                }

                override fun onLowMemory() {

                }
            })
        }

        // Example: 1080 px wide gives 1080 / 540 = 2.0 density and 160 × 2.0 = 320 dpi.
        val targetDensity = displayMetrics.widthPixels / WIDTH
        // Keeps the font ratio: originals 3.0 and 3.3 with target 2.0 give 3.3 / 3.0 × 2.0 = 2.2.
        val targetScaledDensity = appScaleDensity / appDensity * targetDensity
        val targetDensityDpi = (160 * targetDensity).toInt()
        val activityDisplayMetrics = activity.resources.displayMetrics
        activityDisplayMetrics.density = targetDensity
        activityDisplayMetrics.scaledDensity = targetScaledDensity
        activityDisplayMetrics.densityDpi = targetDensityDpi
    }

}
