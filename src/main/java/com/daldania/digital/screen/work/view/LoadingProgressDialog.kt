/*
 * Shows a small loading dialog with a label and a ProgressWheel that follows UpdateProgressEvent
 * posts on the default EventBus. show registers the dialog as a subscriber and dismiss unregisters
 * it, so events only move the wheel while the dialog is showing. Each event stores its task's
 * progress by id, and the wheel shows the average over all ids seen.
 */
package com.daldania.digital.screen.work.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldania.digital.screen.R
import com.daldania.digital.screen.event.UpdateProgressEvent
import com.daldania.digital.screen.utils.DensityUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class LoadingProgressDialog(val activity: AppCompatActivity, style: Int = R.style.compose_dialog, val text: String, val hideProgress: Boolean? = false, val canceledOnTouchOutside: Boolean? = false) : Dialog(activity, style) {
    init {
        val view = this.layoutInflater.inflate(R.layout.dialog_loading_progress, ConstraintLayout(this.context), false)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
    }

    /**
     * Holds the latest progress for each event id. Nothing clears it, so ids from an earlier
     * showing still count after a later show.
     */
    private val progressMap = HashMap<Int, Float>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window!!.setGravity(Gravity.CENTER)
        val lp = this.window!!.attributes
        lp.width = DensityUtil.dp2px(150)
        lp.height = DensityUtil.dp2px(60)
        this.window!!.attributes = lp
        setCancelable(true)
        // Back always cancels the dialog. A touch outside cancels it only when
        // canceledOnTouchOutside is true; null counts as false.
        setCanceledOnTouchOutside(canceledOnTouchOutside == true)

        findViewById<TextView>(R.id.tv_loading).text = text
        if (hideProgress == true) {
            hideProgress()
        }
    }

    override fun show() {
        super.show()
        // EventBus throws if the same subscriber is registered twice, so a repeated show checks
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
        // Progress is on a 0 to 100 scale and is multiplied by 3.6, so 100 maps to 360 on the
        // wheel; null counts as 0.
        findViewById<ProgressWheel>(R.id.progressWheel).setProgress((progress ?: 0f) * 3.6f)
        findViewById<ProgressWheel>(R.id.progressWheel).setText((progress ?: 0f).toInt().toString() + "%")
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
        progressMap.entries.forEach {
            totalProgress += it.value
        }
        // With id 1 at 50 and id 2 at 100, the total is 150 and the average is 75, so the wheel
        // gets 270 and the text reads "75%". The current event is always stored first, so the size
        // is never zero.
        findViewById<ProgressWheel>(R.id.progressWheel).setProgress(totalProgress / progressMap.size * 3.6f)
        findViewById<ProgressWheel>(R.id.progressWheel).setText((totalProgress.toInt() / progressMap.size).toString() + "%")
    }
}
