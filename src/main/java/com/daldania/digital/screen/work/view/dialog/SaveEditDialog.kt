/*
 * Shows a centered dialog for publishing or saving a piece of work, using a view and a name
 * callback supplied by the caller. init inflates and sets the layout before onCreate runs.
 * onCreate sizes the window and wires the buttons. Publish passes the typed product name to the
 * callback, and save-out screenshots the supplied view and confirms with a toast. Save-other only
 * shows a toast.
 */
package com.daldania.digital.screen.work.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IEditProductNameCallback
import com.daldania.digital.screen.utils.DensityUtil
import com.daldania.digital.screen.utils.ScreenShotHelper
import com.daldania.digital.screen.utils.ToastUtil

class SaveEditDialog(
    val view: View,
    val activity: AppCompatActivity,
    themeResId: Int = R.style.compose_dialog,
    val callback: IEditProductNameCallback
) :
    Dialog(activity, themeResId) {

    init {
        // The temporary ConstraintLayout parent lets the root's layout params be resolved, and
        // attachToRoot false keeps the view detached so setContentView can own it.
        val dialogView = layoutInflater.inflate(
            R.layout.dialog_save_edit, ConstraintLayout(context), false
        )
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(dialogView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.CENTER)
        val lp = window!!.attributes
        lp.width = DensityUtil.dp2px(400)
        window!!.attributes = lp
        // The back key cannot close it, but a tap outside can, so the dialog may close without the
        // callback ever firing.
        setCancelable(false)
        setCanceledOnTouchOutside(true)
        findViewById<TextView>(R.id.tv_preview).setOnClickListener {

        }
        // A whitespace-only name such as "  " is not empty and is still passed on. On empty text
        // the dialog simply stays open.
        findViewById<TextView>(R.id.tv_publish).setOnClickListener {
            // only hand over a non-empty product name
            if (findViewById<EditText>(R.id.tv_content).text.toString()
                    .isNotEmpty()
            ) {
                callback.onEditProductName(findViewById<EditText>(R.id.tv_content).text.toString())
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tv_save_out).setOnClickListener {
            // This captures the view passed to the constructor, not the dialog's own layout.
            ScreenShotHelper.saveLocalityScreenshot(
                view, context
            )
            // The toast and the dismissal follow the screenshot call without checking any result
            // from it.
            ToastUtil.showToast("已保存到我的相册！")
            dismiss()
        }
        findViewById<TextView>(R.id.tv_save_other).setOnClickListener {
            // Unlike the other actions, this one leaves the dialog open.
            ToastUtil.showToast("保存到我的作品！")
        }
    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }

}
