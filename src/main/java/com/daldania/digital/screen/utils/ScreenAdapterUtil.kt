/*
 * Rescales the display metrics of the application and of one activity so that the screen width in
 * pixels always equals DESIGN_STANDARD dp, letting layouts measured against a 375-dp-wide design
 * fill any device width. The first call captures the unmodified density and scaled density and
 * registers a callback that refreshes the stored scaled density when the configuration changes.
 * Every call then derives new values from the current pixel width and writes the same three values
 * into both metrics objects.
 */
package com.daldania.digital.screen.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.util.DisplayMetrics

object ScreenAdapterUtil {

    private val TAG = "ScreenAdapterUtil"

    /**
     * 设计图尺寸的宽度 dp
     */
    const val DESIGN_STANDARD = 375f

    /**
     * Zero means nothing has been captured yet. The first call stores the real values, and later
     * calls skip the capture because by then the metrics hold values this code has already
     * overwritten.
     */
    private var noncompatDensity: Float = 0f
    private var noncompatScaledDensity: Float = 0f

    @JvmStatic
    fun setCustomDensity(activity: Activity, application: Application) {
        val appDisplayMetrics = application.resources.displayMetrics
        if (noncompatDensity == 0f) {
            noncompatDensity = appDisplayMetrics.density
            noncompatScaledDensity = appDisplayMetrics.scaledDensity
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onLowMemory() {

                }

                override fun onConfigurationChanged(newConfig: Configuration) {
                    if (newConfig.fontScale > 0) {
                        // After a configuration change the value is re-read from the application
                        // metrics, so a new system font scale is picked up on the next call.
                        noncompatScaledDensity = application.resources.displayMetrics.scaledDensity
                    }
                }

            })
        }
        // A 1080-pixel-wide screen gives 1080 / 375 = 2.88 pixels per dp.
        val targetDensity: Float = appDisplayMetrics.widthPixels / DESIGN_STANDARD
        // Keeps the user's font scale. An original 3.3 scaled over 3.0 density (ratio 1.1) becomes
        // 1.1 × 2.88 = 3.168.
        val targetScaleDensity: Float = noncompatScaledDensity / noncompatDensity * targetDensity
        // DENSITY_DEFAULT (160) is the baseline dpi for density 1.0, so 2.88 becomes 460.
        val targetDensityDpi = (DisplayMetrics.DENSITY_DEFAULT * targetDensity).toInt()

        appDisplayMetrics.density = targetDensity
        appDisplayMetrics.scaledDensity = targetScaleDensity
        appDisplayMetrics.densityDpi = targetDensityDpi

        // The activity's resources carry their own metrics, so the same values are written there
        // too.
        val activityMetrics = activity.resources.displayMetrics
        activityMetrics.density = targetDensity
        activityMetrics.scaledDensity = targetScaleDensity
        activityMetrics.densityDpi = targetDensityDpi
    }

}
