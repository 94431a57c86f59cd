/*
 * TextView that takes its typeface either from a font file in the font folder under
 * Constant.BASE_FILE_DIR or from the fonts folder in the APK assets.
 */
package com.daldania.digital.screen.work.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.daldania.digital.screen.work.constant.Constant
import java.io.File

class FontTextView

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setFont(fileName: String) {
        val fPath = Constant.BASE_FILE_DIR + "/font"
        val file = File(fPath)
        // Only the folder is created here. The font file named by fileName must already be in it.
        if (file.exists().not()) {
            file.mkdirs()
        }
        val typeface = Typeface.createFromFile("$fPath/$fileName")
        setTypeface(typeface)
    }

    // Reads from the assets of the context passed in, not from the view's own context.
    fun setFontFromAsset(context: Context, name: String) {
        val typeface = Typeface.createFromAsset(context.assets, "fonts/" + name)
        setTypeface(typeface)
    }

}
