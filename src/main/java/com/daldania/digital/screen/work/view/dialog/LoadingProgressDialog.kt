/*
 * Shows a small loading dialog whose ProgressWheel is driven either by direct setProgress() calls
 * or by UpdateProgressEvent posts on EventBus. It registers in show() and unregisters in
 * dismiss(), so events move the wheel only while the dialog is showing. Each event stores the
 * latest value for its id, and the wheel shows the average over every id seen.
 */
package com.daldania.digital.screen.work.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldania.digital.screen.R
import com.daldania.digital.screen.event.UpdateProgressEvent
import com.daldania.digital.screen.utils.DensityUtil
import com.daldania.digital.screen.work.view.ProgressWheel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoadingProgressDialog(
    val activity: AppCompatActivity,
    themeResId: Int = R.style.compose_dialog,
    val text: String,
    val hideProgress: Boolean? = false,
    val canceledOnTouchOutside: Boolean? = false,
) : Dialog(activity, themeResId) {

    /**
     * Holds the latest percent for each event id. It is never cleared, so ids from an earlier
     * showing still count in the average.
     */
    private val progressMap: HashMap<Int, Float> = HashMap()

    init {
        val dialogView = LayoutInflater.from(context)
            .inflate(
                R.layout.dialog_loading_progress,
                ConstraintLayout(context), false
            )
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(dialogView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.CENTER)
        val params = window!!.attributes
        params.width = DensityUtil.dp2px(150)
        params.height = DensityUtil.dp2px(60)
        window!!.attributes = params
        // Back cancels it, and Dialog.cancel() goes through dismiss(), so the EventBus unregister
        // still happens.
        setCancelable(true)
        setCanceledOnTouchOutside(canceledOnTouchOutside == true)
        findViewById<TextView>(R.id.tv_loading).text = text
        if (hideProgress == true) {
            hideProgress()
        }
    }

    override fun show() {
        super.show()
        // EventBus throws when the same subscriber registers twice, so a repeated show() checks
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun setProgress(progress: Float?) {
        // Scales a percent by 3.6, so 100 gives 360, and a null value counts as 0. The label
        // truncates, so 42.9 shows "42%".
        findViewById<ProgressWheel>(R.id.progressWheel).progress = 3.6f * (progress ?: 0.0f)
        findViewById<ProgressWheel>(R.id.progressWheel).text = "${(progress ?: 0.0f).toInt()}%"
    }

    fun hideProgress() {
        findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.GONE
    }

    fun setContent(content: String) {
        findViewById<TextView>(R.id.tv_loading).text = content
    }

    fun setContentColor(color: Int) {
        findViewById<TextView>(R.id.tv_loading).setTextColor(color)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateProgressEvent) {
        progressMap[event.id] = event.progress ?: 0f
        var totalProgress = 0f
        for (entry in progressMap) {
            totalProgress += entry.value
        }
        // With id 1 at 100 and id 2 at 50, the total is 150 over 2 entries, so the wheel gets 270
        // and the label reads "75%". The label truncates the total before dividing, so 99.5 and 50
        // show "74%".
        findViewById<ProgressWheel>(R.id.progressWheel).progress =
            3.6f * (totalProgress / progressMap.size)
        findViewById<ProgressWheel>(R.id.progressWheel).text =
            "${totalProgress.toInt() / progressMap.size}%"

    }
}
