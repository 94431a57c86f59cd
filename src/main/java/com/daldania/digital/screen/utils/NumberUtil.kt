/*
 * Formats a double with at most two decimals, dropping trailing zeros: 2.50 gives 2.5.
 */
package com.daldania.digital.screen.utils

import java.text.DecimalFormat

class NumberUtil {

    companion object{
        //使用DecimalFormat保留最多两位小数
        fun getTwoDecimal(value : Double): String {
            val df = DecimalFormat("#.##")
            return df.format(value)
        }
    }



}
